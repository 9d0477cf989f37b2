/* The stand-in server's health news: listArticleData pages through the articles of one item code. */
package standin;

import static standin.StandInServer.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class NewsRoutes {

    static void register(StandInServer server) {
        server.route("/release/app/listArticleData", request -> list(server.table("articles"), request));
    }

    /** {"total": articles of the item code, "rows": up to limit of them from offset}, newest first as stored. */
    private static String list(JsonArray articles, StandInServer.Request request) {
        int offset = num(request.param("offset"), 0), limit = num(request.param("limit"), 10);
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonElement element : articles) {
            JsonObject article = element.getAsJsonObject();
            if (!article.get("itemCode").getAsString().equals(request.param("itemCode"))
                    || "1".equals(article.get("isDel").getAsString())) {
                continue;
            }
            if (total >= offset && rows.size() < limit) {
                rows.add(article);
            }
            total++;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", total);
        reply.add("rows", rows);
        return reply.toString();
    }
}
