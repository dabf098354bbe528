// Stand-in for the app's HTTP API server: cartoons, new videos (education classes, ladder, emotional-intelligence tags), video play URLs and video sharing.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Videos are made from the series in data/videos.json (a series of count videos, each of episodes files); ids are unique over all videos. */
final class VideoRoutes {
    static final Map<String, Map<String, String>> BY_ID = new LinkedHashMap<>();
    static final List<Map<String, String>> CARTOONS = new ArrayList<>(), NEW = new ArrayList<>();
    static int qsTurn; // 换一换: the next tag cloud starts further on
    private static int nextId = 1000;

    static void register() {
        JsonObject d = StubServer.data("videos");
        series(d.getAsJsonArray("cartoons"), CARTOONS);
        series(d.getAsJsonArray("newVideos"), NEW);
        series(d.getAsJsonArray("laterCartoons"), CARTOONS); // after the new videos, so the ids above stay as they were
        route("main", "get_book_lists_by_type", "age", r -> "videocategory".equals(r.p("type"))
                ? list(find(CARTOONS, "codevalue", r.p("codevalue"), "age", r.p("age")), r, VideoRoutes::cartoon) : status("005"));
        route("main", "get_video_new_class", "class2", r -> {
            JsonElement tags = d.getAsJsonObject("classes").get(String.valueOf(r.p("class2")));
            return tags == null ? status("005") : ok(tags);
        });
        route("main", "get_video_new_byclass", "class1", r -> list(find(NEW, "class1", r.p("class1"), "class2", r.p("class2")), r, VideoRoutes::newVideo));
        route("main", "get_video_new_byladder", "age", r -> list(find(NEW, "ladder", r.p("ladder"), "age", r.p("age")), r, VideoRoutes::newVideo));
        route("main", "get_video_new_qstaglist", "page", r -> list(find(NEW, "qstag", r.p("tag")), r, VideoRoutes::newVideo));
        route("main", "get_video_play_qs", "page", r -> {
            List<Map<String, String>> all = new ArrayList<>();
            for (Map<String, String> v : NEW) if (v.containsKey("qstag")) all.add(v);
            return list(all, r, VideoRoutes::newVideo);
        });
        route("main", "get_video_new_qstag", "tag", r -> {
            JsonArray all = d.getAsJsonArray("qsTags"), some = new JsonArray();
            synchronized (VideoRoutes.class) {
                for (int k = 0; k < 6; k++) some.add(all.get((qsTurn * 6 + k) % all.size()));
                qsTurn++;
            }
            return ok(some);
        });
        route("main", "book_video_url_by_bid", "bid", r -> urls(BY_ID.get(r.p("bid")), true));
        route("main", "book_video_get", "=action", r -> urls(BY_ID.get(r.p("bookid")), false));
        route("sys", "share_download", "bid", r -> {
            Map<String, String> v = BY_ID.get(r.p("bid"));
            if (v == null) return status("005");
            List<Object> one = new ArrayList<>();
            one.add(obj("shareurl", StubServer.url("share/" + r.p("type") + "/" + v.get("id") + ".html"),
                    "sharetext", "小笨熊：" + v.get("name"), "imageurl", v.get("cover")));
            return ok(one);
        });
    }

    /** Each series in the data becomes count videos with the series' fields and their own id, name, cover and length. */
    static void series(JsonArray data, List<Map<String, String>> into) {
        for (JsonElement e : data) {
            JsonObject s = e.getAsJsonObject();
            int count = s.has("count") ? s.get("count").getAsInt() : 1;
            for (int n = 1; n <= count; n++) {
                Map<String, String> v = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : s.entrySet()) v.put(f.getKey(), f.getValue().getAsString());
                String id = String.valueOf(nextId++);
                v.put("id", id);
                v.put("series", s.get("name").getAsString());
                if (count > 1) v.put("name", v.get("series") + " " + n);
                v.put("cover", StubServer.url("img/video" + id + ".png"));
                v.put("time", String.format("%02d:%02d", 2 + n % 5, n * 7 % 60));
                into.add(v);
                BY_ID.put(id, v);
            }
        }
    }

    /** The videos whose fields equal the given name/value pairs. */
    static List<Map<String, String>> find(List<Map<String, String>> all, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> v : all) {
            boolean ok = true;
            for (int k = 0; k < kv.length; k += 2) ok &= kv[k + 1] != null && kv[k + 1].equals(v.get(kv[k]));
            if (ok) out.add(v);
        }
        return out;
    }

    /** One page (page, page_size); an empty page is "005". */
    static Object list(List<Map<String, String>> all, StubServer.Req r, Function<Map<String, String>, Object> item) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> v : StubServer.page(all, r.i("page", 0), r.i("page_size", 10))) rows.add(item.apply(v));
        return rows.isEmpty() ? obj("status", "005", "data", rows) : ok(rows);
    }

    static Object cartoon(Map<String, String> v) {
        return obj("bookid", v.get("id"), "bookname", v.get("name"), "setname", v.get("series"),
                "img_cover", Des.encode(v.get("cover")), "isCenterPic", "1", "isPicOrVideo", "1");
    }

    static Object newVideo(Map<String, String> v) {
        return obj("VideoId", v.get("id"), "VideoName", v.get("name"), "VideoTime", v.get("time"),
                "CoverImg", Des.encode(v.get("cover")), "VideoPlayPath", file(v, 1));
    }

    static String file(Map<String, String> v, int episode) {
        return StubServer.url("video/v" + v.get("id") + "_" + episode + ".mp4");
    }

    /** The video's files, DES-encoded (all episodes, or the first only); "222" for an unknown video. */
    static Object urls(Map<String, String> v, boolean episodes) {
        if (v == null) return status("222");
        int n = episodes && v.containsKey("episodes") ? Integer.parseInt(v.get("episodes")) : 1;
        List<Object> rows = new ArrayList<>();
        for (int e = 1; e <= n; e++)
            rows.add(obj("videoPlayUrl", Des.encode(file(v, e)), "videoName", v.get("name") + (n > 1 ? " 第" + e + "集" : "")));
        return ok(rows);
    }
}
