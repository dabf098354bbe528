// Stand-in for the app's HTTP API server: parenting articles and live shows (data/discover.json); pictures and pages are served here.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class DiscoverRoutes {
    private DiscoverRoutes() {}

    static void register() {
        StubServer.route("main", "get_zhfm_list_by_type", "page", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : list("articles", r.p("type"))) {
                String id = e.getAsJsonObject().get("Id").getAsString();
                l.add(obj("Id", id, "Title", e.getAsJsonObject().get("Title"), "UrlLink", url("article/" + id + ".html"),
                        "UrlPic", url("img/article_" + id + ".png")));
            }
            return paged(l, r.i("page", 0), r.i("page_size", 3), true);
        });
        // vtype in the query is the category; in an item it is "1" live, "2" ended
        StubServer.route("main", "zb_list", "=action", r -> paged(shows(r.p("vtype"), false), r.i("page", 0), r.i("page_size", 12), false));
        StubServer.route("main", "zb_home", "=action", r -> ok(shows(null, true)));
    }

    private static JsonArray list(String kind, String key) {
        JsonElement l = key == null ? null : StubServer.data("discover").getAsJsonObject(kind).get(key);
        return l == null ? new JsonArray() : l.getAsJsonArray();
    }

    /** A page of rows; an empty page is "005" (no more), except an empty first page where the screen wants "200". */
    private static Object paged(List<Object> all, int page, int size, boolean emptyFirstOk) {
        List<Object> pg = StubServer.page(all, page, size);
        return pg.isEmpty() && !(page == 0 && emptyFirstOk) ? obj("status", "005", "data", pg) : ok(pg);
    }

    /** The shows of one category, or the live ones of all categories. */
    private static List<Object> shows(String cate, boolean liveOnly) {
        List<Object> l = new ArrayList<>();
        for (String c : cate != null ? new String[] { cate } : new String[] { "1", "2", "3" })
            for (JsonElement e : list("shows", c)) {
                JsonObject s = e.getAsJsonObject();
                String id = s.get("id").getAsString();
                if (!liveOnly || s.get("vtype").getAsString().equals("1"))
                    l.add(obj("id", id, "vname", s.get("vname"), "vpic", url("img/show_" + id + ".png"), "urllink", url("live/" + id + ".html"),
                            "vtype", s.get("vtype")));
            }
        return l;
    }
}
