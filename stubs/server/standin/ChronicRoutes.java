/*
 * The stand-in server's chronic-disease statistics (data report): a doctor's hospitals, and a
 * hospital's yearly figures for one kind (104 blood pressure, 105 blood sugar), computed from the
 * test-result records in data.json (chronicTestResults), in the shapes ChronicHospitalBean and
 * ChronicBean document.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

class ChronicRoutes {
    static final String BASE = "/chronic-management/testprojectitemmonitor/";
    /** The two cards of each kind, in the order the app titles them. */
    static final String[] PRESSURE_ITEMS = {"血压", "脉搏"};
    static final String[] SUGAR_ITEMS = {"空腹血糖", "餐后2小时血糖"};
    static final String[] AGE_BANDS = {"0-20岁", "20-30岁", "30-40岁", "40-50岁", "50-60岁", "60-70岁", "70岁以上"};

    static void register(StandInServer server) {
        server.route(BASE + "queryByDrId", request -> hospitals(server, request));
        server.route(BASE + "showList", request -> showList(server, request));
    }

    private static String hospitals(StandInServer server, StandInServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.table("chronicHospitals")) {
            JsonObject hospital = element.getAsJsonObject().deepCopy();
            JsonArray doctors = hospital.remove("doctorIds").getAsJsonArray();
            for (JsonElement doctor : doctors) {
                if (doctor.getAsString().equals(request.param("drId"))) {
                    list.add(hospital);
                }
            }
        }
        return list.size() == 0 ? fail("暂无关联的医院") : ok(list);
    }

    private static String showList(StandInServer server, StandInServer.Request request) {
        String year = request.param("year");
        String kind = request.param("testKindCode");
        String hospId = request.param("hospId");
        JsonArray entities = new JsonArray();
        for (String item : "104".equals(kind) ? PRESSURE_ITEMS : SUGAR_ITEMS) {
            // Per patient: [tests, high, low, sex is man, age]
            Map<String, int[]> people = new LinkedHashMap<>();
            int tests = 0, testUpper = 0, testLower = 0;
            for (JsonElement element : server.table("chronicTestResults")) {
                JsonObject r = element.getAsJsonObject();
                if (!r.get("hospId").getAsString().equals(hospId) || !r.get("kind").getAsString().equals(kind)
                        || !r.get("item").getAsString().equals(item) || !r.get("date").getAsString().startsWith(year + "-")) {
                    continue;
                }
                String state = r.get("state").getAsString();
                int[] p = people.computeIfAbsent(r.get("patientId").getAsString(), id -> new int[]{0, 0, 0,
                        "男".equals(r.get("sex").getAsString()) ? 1 : 0, r.get("age").getAsInt()});
                p[0]++;
                tests++;
                if ("high".equals(state)) {
                    p[1]++;
                    testUpper++;
                } else if ("low".equals(state)) {
                    p[2]++;
                    testLower++;
                }
            }
            // A person counts as high (low) when more than 60% of their tests are high (low).
            int personUpper = 0, personLower = 0, man = 0;
            int[] bands = new int[AGE_BANDS.length];
            for (int[] p : people.values()) {
                personUpper += p[1] * 10 > p[0] * 6 ? 1 : 0;
                personLower += p[2] * 10 > p[0] * 6 ? 1 : 0;
                man += p[3];
                bands[Math.max(0, Math.min(p[4] / 10 - 1, AGE_BANDS.length - 1))]++;
            }
            int persons = people.size();
            JsonObject e = new JsonObject();
            JsonObject ages = new JsonObject();
            for (int i = 0; i < AGE_BANDS.length; i++) {
                ages.addProperty(AGE_BANDS[i], bands[i] + "人/" + percent(bands[i], persons));
            }
            e.add("ageDistribution", ages);
            e.addProperty("ageDistributionTitle", "检测人年龄分布");
            e.addProperty("manCount", man);
            e.addProperty("manPercent", "受检测总人数占比: " + percent(man, persons));
            e.addProperty("womanCount", persons - man);
            e.addProperty("womanPercent", "受检测总人数占比: " + percent(persons - man, persons));
            e.addProperty("percentTitle", "占比");
            e.addProperty("personTitle", "检测人数");
            e.addProperty("personTotal", String.valueOf(persons));
            e.addProperty("personTotalTitle", "流动人口");
            e.addProperty("personUpper", String.valueOf(personUpper));
            e.addProperty("personUpperTitle", "高于检测总人数: " + percent(personUpper, persons));
            e.addProperty("personLower", String.valueOf(personLower));
            e.addProperty("personLowerTitle", "低于检测总人数: " + percent(personLower, persons));
            e.addProperty("testTitle", "检测次数");
            e.addProperty("testTotal", String.valueOf(tests));
            e.addProperty("testTotalTitle", "检测总人数");
            e.addProperty("testUpper", String.valueOf(testUpper));
            e.addProperty("testUpperPercent", percent(testUpper, tests));
            e.addProperty("testUpperTitle", "高于检测总次数: " + percent(testUpper, tests));
            e.addProperty("testLower", String.valueOf(testLower));
            e.addProperty("testLowerPercent", percent(testLower, tests));
            e.addProperty("testLowerTitle", "低于检测总次数: " + percent(testLower, tests));
            entities.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("slowDiseaseStatisticsEntitys", entities);
        return ok(data);
    }

    /** "13.1%", "13%" (one decimal at most); "0%" when the total is 0. */
    static String percent(int part, int total) {
        if (total == 0) {
            return "0%";
        }
        return new BigDecimal(part * 100.0 / total).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%";
    }
}
