// Stand-in for the app's HTTP API server: picture books (lists by class and age, search, free zone, new categories, pages, size, collection, book video, share).
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.StubServer.status;
import static stubserver.StubServer.url;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The catalogue is stubs/server/data/books.json; each user's collected book ids are kept in {@link #COLLECTED}. */
final class BookRoutes {
    /** userid -> collected book ids, oldest first (book_collect_get adds; book_collect_get_list reads). */
    static final Map<String, Set<String>> COLLECTED = new LinkedHashMap<>();

    private BookRoutes() {}

    static void register() {
        route("main", "get_book_lists_by_type", "age", BookRoutes::lists);
        route("main", "free_zone", "=free", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject b : all("books", "videos"))
                if (b.has("free")) out.add(item(b, b.get("free").getAsString(), plain(b)));
            return out.isEmpty() ? status("005") : ok(out);
        });
        route("main", "get_book_new_cate", "class1", r -> {
            JsonElement c = StubServer.data("books").getAsJsonObject("cates").get(String.valueOf(r.p("class1")));
            return c == null ? status("005") : ok(c);
        });
        route("main", "get_book_new", "codevalue", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject b : all("books"))
                if (s(b, "cate").equals(r.p("codevalue")))
                    out.add(obj("BookId", s(b, "id"), "BookName", s(b, "name"), "CoverImg", Des.encode(plain(b))));
            return paged(out, r);
        });
        route("main", "get_book_url_by_bid", "bid", r -> {
            JsonObject b = book(r.p("bid"));
            if (b == null) return status("005");
            List<String> pages = new ArrayList<>();
            for (int i = 1; i <= b.get("pages").getAsInt(); i++)
                pages.add(Des.encode(url("book/" + s(b, "id") + "/" + i + ".jpg")));
            return ok(pages);
        });
        route("main", "get_mb_bid", "bid", r -> {
            JsonObject b = book(r.p("bid"));
            return b == null ? status("005") : ok(Arrays.asList(obj("bookpicsize", s(b, "size"))));
        });
        route("main", "book_collect_get", "=action", r -> {
            String user = r.p("userid"), id = r.p("bookid");
            if (user == null || user.trim().isEmpty() || book(id) == null) return status("005");
            synchronized (COLLECTED) {
                COLLECTED.computeIfAbsent(user, u -> new LinkedHashSet<>()).add(id);
            }
            return obj("status", "200", "data", "1");
        });
        route("main", "book_video_url_frombook_by_bid", "bid", r -> {
            JsonObject b = book(r.p("bid"));
            if (b == null || !b.has("video")) return status("222");
            return ok(Arrays.asList(obj("videoPlayUrl", Des.encode(url("video/book" + s(b, "id") + ".mp4")), "videoName", s(b, "name"))));
        });
        route("sys", "share_download", "bid", r -> {
            JsonObject b = book(r.p("bid"));
            if (b == null || !"share".equals(r.p("type"))) return status("005");
            return ok(Arrays.asList(obj("shareurl", "http://media.example/share/book?bid=" + s(b, "id"),
                    "sharetext", "我在小笨熊读《" + s(b, "name") + "》，一起来读吧！", "imageurl", plain(b))));
        });
    }

    /** type bookcategory / videocategory: by codevalue (-1 = all) and age; type search: keyword in the name or set name. */
    private static Object lists(StubServer.Req r) {
        String type = String.valueOf(r.p("type")), key = r.p("keyword");
        boolean search = type.equals("search");
        // the search screens decode the cover twice (the list on open comes from interface.service), the grids once
        boolean twice = search || r.host.startsWith("interface.service");
        List<Object> out = new ArrayList<>();
        for (JsonObject b : search ? all("books", "videos") : all(type.equals("videocategory") ? "videos" : "books")) {
            boolean hit = search ? key != null && !key.trim().isEmpty() && (s(b, "name").contains(key.trim()) || s(b, "set").contains(key.trim()))
                    : ("-1".equals(r.p("codevalue")) || s(b, "code").equals(r.p("codevalue")))
                            && Arrays.asList(s(b, "ages").split(",")).contains(r.p("age"));
            String cover = Des.encode(plain(b));
            if (hit) out.add(item(b, null, twice ? Des.encode(cover) : cover));
        }
        return paged(out, r);
    }

    private static Object paged(List<Object> rows, StubServer.Req r) {
        List<Object> p = page(rows, r.i("page", 0), r.i("page_size", 20));
        return p.isEmpty() ? status("005") : ok(p);
    }

    private static Map<String, Object> item(JsonObject b, String centre, String cover) {
        boolean video = StubServer.data("books").getAsJsonArray("videos").contains(b);
        return obj("bookid", s(b, "id"), "bookname", s(b, "name"), "setname", s(b, "set"), "img_cover", cover,
                "isCenterPic", centre, "isPicOrVideo", video ? "1" : "0", "screenState", "0");
    }

    private static String plain(JsonObject b) {
        return url("cover/" + s(b, "id") + ".png");
    }

    /** A book of the catalogue by id, or null. */
    static JsonObject book(String id) {
        for (JsonObject b : all("books"))
            if (s(b, "id").equals(id)) return b;
        return null;
    }

    static List<JsonObject> all(String... lists) {
        List<JsonObject> out = new ArrayList<>();
        for (String l : lists)
            for (JsonElement e : StubServer.data("books").getAsJsonArray(l)) out.add(e.getAsJsonObject());
        return out;
    }

    private static String s(JsonObject b, String k) {
        return b.has(k) ? b.get(k).getAsString() : "";
    }
}
