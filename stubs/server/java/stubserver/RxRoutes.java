// Stand-in for the app's HTTP API server: the Retrofit lane's video and picture-book endpoints (notes/server-protocol.md 4), catalogue in data/rx.json.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.url;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class RxRoutes {
    private RxRoutes() {}

    static void register() {
        video("get_video_by_rid", r -> v -> v.get("rid").getAsInt() == r.i("class1", -1));
        video("new_video_age", r -> v -> has(v, "ages", r.p("type")));
        video("new_video_cate_all", r -> v -> has(v, "tags", r.p("cate")));
        video("new_video_xbxjiangtang", r -> v -> has(v, "jt", r.p("type")));
        video("new_video_home_more", r -> v -> v.get("floor").getAsString().equals(r.p("type")));
        video("new_video_home_search", r -> v -> r.p("keywords") != null && name(v).contains(r.p("keywords")));
        // related: the other videos of the same category
        video("get_video_tuijian", r -> {
            JsonObject of = video(r.p("videoid"));
            return v -> of != null && v != of && v.get("rid").equals(of.get("rid"));
        });
        // the home floors 1..15
        route("new_video_home", r -> ok(videos(v -> Integer.parseInt(v.get("floor").getAsString()) <= 15)));
        route("new_video_banner", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement b : data().getAsJsonArray("banners")) {
                out.add(obj("title", b.getAsJsonObject().get("title"), "image", url(b.getAsJsonObject().get("image").getAsString())));
            }
            return ok(out);
        });
        route("new_video_share", r -> {
            JsonObject v = video(r.p("bid"));
            List<Object> out = new ArrayList<>();
            if (v != null) {
                out.add(obj("shareurl", url("share/video_" + id(v) + ".html"), "sharetext", name(v), "imageurl", cover(v)));
            }
            return ok(out);
        });

        route("new_book_get_home", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement home : data().getAsJsonArray("homes")) {
                out.add(obj("CateName", home, "BookList", books(b -> has(b, "homes", home.getAsString()))));
            }
            return ok(out);
        });
        route("new_book_get", r -> bookList(r.p("type"), books(b -> b.has(r.p("type")) && b.get(r.p("type")).getAsString().equals(r.p("cate")))));
        // the book home's 图书推荐 row shows the 精品推荐 books
        route("new_book_get_home_more", r -> bookList(r.p("catename"), books(b -> has(b, "homes",
                "图书推荐".equals(r.p("catename")) ? "精品推荐" : r.p("catename")))));
        route("new_book_cate_more", r -> bookList(r.p("catename"), books(b -> has(b, "homes", r.p("catename")))));
        route("new_book_get_home_search", r -> bookList(r.p("keywords"), books(b -> r.p("keywords") != null
                && BookRoutes.book(id(b)).get("name").getAsString().contains(r.p("keywords")))));
        // 我的收藏: what the user collected in the book reader (BookRoutes' book_collect_get), oldest first
        route("book_collect_get_list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (BookRoutes.COLLECTED) {
                for (String id : BookRoutes.COLLECTED.getOrDefault(r.p("userid"), Collections.emptySet())) out.add(book(id));
            }
            return bookList("我的收藏", out);
        });
    }

    private interface Filter { Predicate<JsonObject> of(StubServer.Req r); }

    private static void route(String action, StubServer.Handler h) {
        StubServer.route("main", action, "=action", h);
    }

    /** A video list endpoint: the matching videos, paged by page/page_size when given. */
    private static void video(String action, Filter f) {
        route(action, r -> ok(StubServer.page(videos(f.of(r)), r.i("page", 0), r.i("page_size", 400))));
    }

    private static JsonObject data() { return StubServer.data("rx"); }

    private static String id(JsonObject v) { return v.get("id").getAsString(); }

    private static String name(JsonObject v) { return v.get("name").getAsString(); }

    private static String cover(JsonObject v) { return url("img/video_" + id(v) + ".png"); }

    private static boolean has(JsonObject v, String list, String value) {
        for (JsonElement e : v.getAsJsonArray(list)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static JsonObject video(String id) {
        for (JsonElement e : data().getAsJsonArray("videos")) if (id(e.getAsJsonObject()).equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static List<Map<String, Object>> videos(Predicate<JsonObject> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (p.test(v)) {
                out.add(obj("VideoId", id(v), "VideoName", name(v), "VideoTime", v.get("time"), "CoverImg", cover(v),
                        "VideoPlayPath", url("video/" + id(v) + ".mp4"), "VideoFloor", v.get("floor")));
            }
        }
        return out;
    }

    /** The books of the catalogue (BookRoutes, data/books.json) whose home-page classification (rx.json) matches. */
    private static List<Map<String, Object>> books(Predicate<JsonObject> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("books")) {
            if (p.test(e.getAsJsonObject())) out.add(book(id(e.getAsJsonObject())));
        }
        return out;
    }

    private static Map<String, Object> book(String id) {
        JsonObject b = BookRoutes.book(id);
        return obj("BookId", id, "BookName", b.get("name"), "BookImg", BookRoutes.plain(b), "BookCateName", b.get("set"));
    }

    /** One category named cateName with the matching books; no category when none match. */
    private static Map<String, Object> bookList(String cateName, List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        if (!list.isEmpty()) out.add(obj("CateName", cateName, "BookList", list));
        return ok(out);
    }
}
