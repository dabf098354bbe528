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
        // the videos' parts of the two shared paths stay with the video routes
        StubServer.Handler cartoons = StubServer.handler("main", "get_book_lists_by_type"), videoShare = StubServer.handler("sys", "share_download");
        route("main", "get_book_lists_by_type", "age", r -> "videocategory".equals(r.p("type")) && cartoons != null ? cartoons.handle(r) : lists(r));
        route("sys", "share_download", "bid", r -> {
            if (!"share".equals(r.p("type"))) return videoShare == null ? status("005") : videoShare.handle(r);
            JsonObject b = book(r.p("bid"));
            return b == null ? status("005") : ok(Arrays.asList(obj("shareurl", "http://media.example/share/book?bid=" + s(b, "id"),
                    "sharetext", "我在小笨熊读《" + s(b, "name") + "》，一起来读吧！", "imageurl", plain(b))));
        });
        // a book's video is a video with the book's id (book_video_url_by_bid plays it)
        for (JsonObject b : all())
            if (b.has("video")) {
                Map<String, String> v = new LinkedHashMap<>();
                v.put("id", s(b, "id"));
                v.put("name", s(b, "name"));
                v.put("series", s(b, "set"));
                v.put("cover", plain(b));
                VideoRoutes.BY_ID.put(s(b, "id"), v);
            }
        route("main", "book_video_url_frombook_by_bid", "bid", r -> VideoRoutes.urls(book(r.p("bid")) == null ? null : VideoRoutes.BY_ID.get(r.p("bid")), false));
        route("main", "free_zone", "=free", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject b : all())
                if (b.has("free")) out.add(item(s(b, "id"), s(b, "name"), s(b, "set"), plain(b), b.get("free").getAsString(), "0"));
            // the first video of each of five cartoon series; the first is in the centre
            Set<String> series = new LinkedHashSet<>();
            for (Map<String, String> v : VideoRoutes.CARTOONS)
                if (series.size() < 5 && series.add(v.get("series")))
                    out.add(item(v.get("id"), v.get("name"), v.get("series"), v.get("cover"), series.size() == 1 ? "0" : "1", "1"));
            return ok(out);
        });
        route("main", "get_book_new_cate", "class1", r -> {
            JsonElement c = StubServer.data("books").getAsJsonObject("cates").get(String.valueOf(r.p("class1")));
            return c == null ? status("005") : ok(c);
        });
        route("main", "get_book_new", "codevalue", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject b : all())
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
    }

    /** type bookcategory: by codevalue (-1 = all) and age; type search: keyword in the name or set name of a book or cartoon. */
    private static Object lists(StubServer.Req r) {
        String key = r.p("keyword") == null ? "" : r.p("keyword").trim();
        boolean search = "search".equals(r.p("type"));
        // the search screen decodes the cover twice (its list on open comes from interface.service), the grids once
        boolean twice = search || r.host.startsWith("interface.service");
        List<Object> out = new ArrayList<>();
        for (JsonObject b : all()) {
            boolean hit = search ? !key.isEmpty() && (s(b, "name").contains(key) || s(b, "set").contains(key))
                    : ("-1".equals(r.p("codevalue")) || s(b, "code").equals(r.p("codevalue")))
                            && Arrays.asList(s(b, "ages").split(",")).contains(r.p("age"));
            String cover = Des.encode(plain(b));
            if (hit) out.add(item(s(b, "id"), s(b, "name"), s(b, "set"), twice ? Des.encode(cover) : cover, null, "0"));
        }
        if (search && !key.isEmpty())
            for (Map<String, String> v : VideoRoutes.CARTOONS)
                if (v.get("name").contains(key) || v.get("series").contains(key))
                    out.add(item(v.get("id"), v.get("name"), v.get("series"), Des.encode(Des.encode(v.get("cover"))), null, "1"));
        return paged(out, r);
    }

    private static Object paged(List<Object> rows, StubServer.Req r) {
        List<Object> p = page(rows, r.i("page", 0), r.i("page_size", 20));
        return p.isEmpty() ? status("005") : ok(p);
    }

    private static Map<String, Object> item(String id, String name, String set, String cover, String centre, String video) {
        return obj("bookid", id, "bookname", name, "setname", set, "img_cover", cover, "isCenterPic", centre, "isPicOrVideo", video, "screenState", "0");
    }

    static String plain(JsonObject b) {
        return url("cover/" + s(b, "id") + ".png");
    }

    /** A book of the catalogue by id, or null. */
    static JsonObject book(String id) {
        for (JsonObject b : all())
            if (s(b, "id").equals(id)) return b;
        return null;
    }

    static List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StubServer.data("books").getAsJsonArray("books")) out.add(e.getAsJsonObject());
        return out;
    }

    private static String s(JsonObject b, String k) {
        return b.has(k) ? b.get(k).getAsString() : "";
    }
}
