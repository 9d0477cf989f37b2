/* The stand-in server's lab report endpoints (commonbusness, under /report-view/): the report list
 * with its filters and paging, and a report's details (its test items, or its image path). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

class ReportRoutes {
    static final String REPORT = "/report-view/report/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    static void register(StandInServer server) {
        server.route(REPORT + "kind/listPatient", request -> list(server.table("reports"), request));
        server.route(REPORT + "item/detail", request -> detail(server.table("reports"), request));
    }

    /** Matching reports, newest first as stored; one page when pageSize is given (pageIndex from 1). */
    private static String list(JsonArray reports, StandInServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : reports) {
            JsonObject report = element.getAsJsonObject();
            if (matches(report, request)) {
                JsonObject row = report.deepCopy();
                row.remove("hospitalCode");
                row.remove("items");
                row.remove("image");
                rows.add(row);
            }
        }
        if (request.param("pageSize").isEmpty()) {
            return ok(rows);
        }
        int size = Integer.parseInt(request.param("pageSize"));
        int index = request.param("pageIndex").isEmpty() ? 1 : Integer.parseInt(request.param("pageIndex"));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            page.add(rows.get(i));
        }
        return ok(page);
    }

    private static boolean matches(JsonObject report, StandInServer.Request request) {
        String day = report.get("reportTime").getAsString().split(" ")[0];
        String begin = request.param("reportTimeBegin"), end = request.param("getReportTimeEnd");
        return same(report, "hospitalCode", request.param("hospitalCode"))
                && same(report, "statusID", request.param("statusID"))
                && contains(report, "patientName", request.param("patientName"))
                && contains(report, "testAims", request.param("testAims"))
                && contains(report, "barcode", request.param("barcode"))
                && (begin.isEmpty() || !LocalDate.parse(day, DAY).isBefore(LocalDate.parse(begin, DAY)))
                && (end.isEmpty() || !LocalDate.parse(day, DAY).isAfter(LocalDate.parse(end, DAY)));
    }

    private static boolean same(JsonObject report, String key, String wanted) {
        return wanted.isEmpty() || report.get(key).getAsString().equals(wanted);
    }

    private static boolean contains(JsonObject report, String key, String wanted) {
        return wanted.isEmpty() || report.get(key).getAsString().contains(wanted);
    }

    /** The report's test items, or the path of its image for a report kept as a picture. */
    private static String detail(JsonArray reports, StandInServer.Request request) {
        for (JsonElement element : reports) {
            JsonObject report = element.getAsJsonObject();
            if (report.get("id").getAsString().equals(request.param("id"))
                    && same(report, "barcode", request.param("barcode"))) {
                return report.has("image") ? ok(report.get("image").getAsString()) : ok(report.get("items"));
            }
        }
        return fail("报告不存在");
    }
}
