// Stand-in for the app's HTTP API server: the parents' forum (posts, replies, board counters; data/forum.json).
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.status;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ForumRoutes {
    /** Posts (ParentId "0") and replies, oldest first; each a row of the JSON keys the app reads. */
    private static final List<Map<String, String>> rows = new ArrayList<>();
    /** Board -> page-0 reads of its list. */
    private static final Map<String, Integer> looks = new LinkedHashMap<>();

    private ForumRoutes() {}

    static void register() {
        load();
        StubServer.route("main", "get_tiezi_list_by_type", "page", ForumRoutes::board);
        StubServer.route("main", "get_hot_tiezi", "=all", r -> hot());
        StubServer.route("main", "get_backtiezi_list_by_type", "page", ForumRoutes::thread);
        StubServer.route("main", "get_me_tiezi", "type", ForumRoutes::mine);
        StubServer.route("main", "send_tiezi_by_type", "context", ForumRoutes::send);
    }

    private static synchronized void load() {
        if (!rows.isEmpty()) return;
        JsonObject d = StubServer.data("forum");
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("lookcounts").entrySet())
            looks.put(e.getKey(), e.getValue().getAsInt());
        for (JsonElement p : d.getAsJsonArray("posts")) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) row.put(e.getKey(), e.getValue().getAsString());
            rows.add(row);
        }
    }

    private static Map<String, String> find(String id) {
        for (Map<String, String> p : rows) if (p.get("Id").equals(id) && p.get("ParentId").equals("0")) return p;
        return null;
    }

    private static int count(String key, String value) {
        int n = 0;
        for (Map<String, String> p : rows) if (!p.get("ParentId").equals("0") && p.get(key).equals(value)) n++;
        return n;
    }

    /** A row as the app reads it: the stored keys (the board, received as qzuid, under Qzid) and the reply count. */
    private static Map<String, Object> item(Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.put("RelplayCounts", String.valueOf(count("ParentId", p.get("Id"))));
        return m;
    }

    /** Posts (not replies) that pass the filter, newest first. */
    private static List<Map<String, String>> posts(Predicate<Map<String, String>> f) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> p : rows) if (p.get("ParentId").equals("0") && f.test(p)) l.add(0, p);
        return l;
    }

    private static List<Object> items(List<Map<String, String>> l) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> p : l) out.add(item(p));
        return out;
    }

    /** A board's posts, page by page; page 0 counts a look. An empty later page is "005" (no more). */
    private static synchronized Object board(StubServer.Req r) {
        String type = r.p("type");
        int page = r.i("page", 0);
        if (!looks.containsKey(type)) return status("005");
        if (page == 0) looks.put(type, looks.get(type) + 1);
        List<Map<String, String>> pg = StubServer.page(posts(p -> p.get("Qzid").equals(type)), page, r.i("page_size", 20));
        if (pg.isEmpty() && page > 0) return status("005");
        return obj("status", "200", "lookcounts", looks.get(type), "replaycounts", count("Qzid", type), "data", items(pg));
    }

    /** The most replied posts of all boards. */
    private static synchronized Object hot() {
        List<Map<String, String>> l = posts(p -> true);
        l.sort(Comparator.comparingInt((Map<String, String> p) -> -count("ParentId", p.get("Id"))));
        return ok(items(StubServer.page(l, 0, StubServer.hotPosts)));
    }

    /** The post itself, then its replies oldest first, page by page. */
    private static synchronized Object thread(StubServer.Req r) {
        Map<String, String> post = find(r.p("tzid"));
        if (post == null) return status("005");
        List<Map<String, String>> l = new ArrayList<>();
        l.add(post);
        for (Map<String, String> p : rows) if (p.get("ParentId").equals(post.get("Id"))) l.add(p);
        List<Map<String, String>> pg = StubServer.page(l, r.i("page", 0), r.i("page_size", 40));
        return pg.isEmpty() ? status("005") : ok(items(pg));
    }

    /** type "1": the user's posts; else the posts the user replied to, latest reply first. */
    private static synchronized Object mine(StubServer.Req r) {
        String uid = r.p("userid");
        if (uid == null || uid.isEmpty()) return ok(new ArrayList<>());
        if ("1".equals(r.p("type"))) return ok(items(posts(p -> p.get("UserId").equals(uid))));
        LinkedHashSet<Map<String, String>> l = new LinkedHashSet<>();
        for (int k = rows.size() - 1; k >= 0; k--) {
            Map<String, String> p = rows.get(k);
            if (!p.get("ParentId").equals("0") && p.get("UserId").equals(uid) && find(p.get("ParentId")) != null) l.add(find(p.get("ParentId")));
        }
        return ok(items(new ArrayList<>(l)));
    }

    /** type "1" a new post, "2" a reply to parentid; the board comes as qzuid. */
    private static synchronized Object send(StubServer.Req r) {
        String title = r.p("title"), text = r.p("context"), board = r.p("qzuid"), type = r.p("type"), uid = r.p("userid");
        String parent = "2".equals(type) ? r.p("parentid") : "0";
        if (title == null || title.isEmpty() || text == null || text.isEmpty() || !looks.containsKey(board)) return status("111");
        if (!"1".equals(type) && !("2".equals(type) && find(parent) != null)) return status("111");
        if (uid == null || uid.isEmpty()) uid = "0";
        int id = 0;
        for (Map<String, String> p : rows) id = Math.max(id, Integer.parseInt(p.get("Id")));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("Id", String.valueOf(id + 1));
        row.put("Qzid", board);
        row.put("Title", title);
        row.put("Context", text);
        row.put("ParentId", parent);
        row.put("UserId", uid);
        AccountRoutes.User u;
        synchronized (AccountRoutes.class) { u = AccountRoutes.byUid.get(uid); }
        row.put("UserName", uid.equals("0") ? "游客" : u != null ? u.username : "用户" + uid);
        row.put("PublicTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.put("ImageTouXiang", "");
        rows.add(row);
        return status("200");
    }
}
