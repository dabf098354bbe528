// Stand-in for the app's HTTP API server: lessons (famous-teacher classes, home-made programmes), their play URLs, teacher search, per-video counts and per-user votes.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Lessons are made from the series in data/lessons.json as the videos are (ids shared with VideoRoutes); a series with a typeid is a teacher class (mingshiketang), one with edu zizhijiemu a home-made programme. */
final class LessonRoutes {
    static final List<Map<String, String>> LESSONS = new ArrayList<>();
    /** "share"/"save"/"toupiao" -> video id -> count; who did what: type/video/user. */
    static final Map<String, Map<String, Integer>> COUNTS = new HashMap<>();
    static final Set<String> DONE = new HashSet<>(), VOTED_USERS = new HashSet<>(), VOTED_IMEIS = new HashSet<>();
    static final Map<String, String> IMEI_OF = new HashMap<>();

    static void register() {
        VideoRoutes.series(StubServer.data("lessons").getAsJsonArray("lessons"), LESSONS);
        for (Map<String, String> v : LESSONS) {
            if (!v.containsKey("edu")) v.put("edu", "mingshiketang");
            v.put("teacherPic", StubServer.url("img/teacher" + StubServer.md5(v.get("teacher")).substring(0, 8) + ".png"));
        }
        route("main", "get_education_list", "page", r -> VideoRoutes.list(VideoRoutes.find(LESSONS, "edu", r.p("type")), r, LessonRoutes::item));
        route("main", "get_msvideo_by_type", "page", r -> VideoRoutes.list(VideoRoutes.find(LESSONS, "typeid", r.p("typeid")), r, LessonRoutes::item));
        route("main", "get_teacher_pic", "page", r -> VideoRoutes.list(VideoRoutes.find(LESSONS, "teacher", r.p("type")), r, LessonRoutes::item));
        route("main", "get_msvideo_by_type_new", "=all", r -> { // the first of each teacher class
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> v : LESSONS)
                if (v.containsKey("typeid") && (v.get("name").equals(v.get("series")) || v.get("name").equals(v.get("series") + " 1")))
                    rows.add(item(v));
            return rows.isEmpty() ? status("005") : ok(rows);
        });
        route("main", "get_play_video_url_by_bid", "type", r -> VideoRoutes.urls(VideoRoutes.BY_ID.get(r.p("vid")), false));
        route("main", "get_video_play", "vid", r -> VideoRoutes.urls(VideoRoutes.BY_ID.get(r.p("vid")), false));
        route("main", "get_playvideo_list", "idorname", r -> {
            String key = String.valueOf(r.p("idorname"));
            List<Map<String, String>> all = "teacher".equals(r.p("type")) ? new ArrayList<>()
                    : "zizhi".equals(r.p("type")) ? VideoRoutes.find(LESSONS, "edu", "zizhijiemu")
                    : "12".equals(key) ? VideoRoutes.find(LESSONS, "edu", "mingshiketang") : VideoRoutes.find(LESSONS, "typeid", key);
            if ("teacher".equals(r.p("type"))) // the lessons of the first teacher with that picture, each once
                for (Map<String, String> v : LESSONS) if (key.equals(v.get("teacherPic")) || key.equals(v.get("cover"))) {
                    all.addAll(VideoRoutes.find(LESSONS, "teacher", v.get("teacher")));
                    break;
                }
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> v : all) rows.add(obj("videoPlayUrl", Des.encode(VideoRoutes.file(v, 1)), "videoName", v.get("name")));
            return rows.isEmpty() ? status("222") : ok(rows);
        });
        route("main", "search_video_ms", "videoid", r -> {
            String key = r.p("videoid") == null ? "" : r.p("videoid").trim();
            for (Map<String, String> v : LESSONS)
                if (!key.isEmpty() && v.containsKey("typeid") && v.get("teacher").contains(key))
                    return obj("status", "200", "Id", v.get("id"), "NurseryName", v.get("nursery"), "TearchName", v.get("teacher"),
                            "VideoImgUrl", v.get("cover"), "VideoName", v.get("name"));
            // a teacher with no class videos: no data; no such teacher: no teacher in the answer
            return VideoRoutes.find(LESSONS, "teacher", key).isEmpty() ? status("005")
                    : obj("status", "005", "Id", "", "NurseryName", "", "TearchName", "", "VideoImgUrl", "", "VideoName", "");
        });
        route("main", "update_video_counts", "type", r -> {
            String type = r.p("type"), user = r.p("userid"), vid = r.p("videoid");
            if (type == null || vid == null || !LESSONS.contains(VideoRoutes.BY_ID.get(vid)) || user == null || user.isEmpty()) return status("002");
            synchronized (LessonRoutes.class) {
                // a share counts every time; a save once per user and video; a vote once per user
                if (type.equals("toupiao") && (VOTED_USERS.contains(user) || VOTED_IMEIS.contains(IMEI_OF.get(user)))
                        || type.equals("save") && !DONE.add(type + "/" + vid + "/" + user))
                    return status("241");
                if (type.equals("toupiao")) {
                    VOTED_USERS.add(user);
                    if (IMEI_OF.containsKey(user)) VOTED_IMEIS.add(IMEI_OF.get(user));
                }
                COUNTS.computeIfAbsent(type, t -> new HashMap<>()).merge(vid, 1, Integer::sum);
            }
            return status("240");
        });
        route("main", "get_video_counts", "videoid", r -> obj("status", "200", "SaveCousnts", count("save", r.p("videoid")),
                "ShareCousnts", count("share", r.p("videoid")), "TouPiaoCousnts", count("toupiao", r.p("videoid"))));
        route("main", "get_vote", "imei", r -> {
            String user = String.valueOf(r.p("userid")), imei = String.valueOf(r.p("imei"));
            synchronized (LessonRoutes.class) {
                IMEI_OF.put(user, imei);
                return obj("status", "200", "data", VOTED_USERS.contains(user) ? "trueuser" : VOTED_IMEIS.contains(imei) ? "trueimei" : "false");
            }
        });
    }

    static synchronized int count(String type, String vid) {
        return COUNTS.getOrDefault(type, new HashMap<>()).getOrDefault(vid, 0);
    }

    static Object item(Map<String, String> v) {
        return obj("Id", v.get("id"), "VideoName", v.get("name"), "VideoTime", v.get("time"), "VideoSize", String.valueOf(8 + v.get("id").hashCode() % 20),
                "VideoImgUrl", v.get("cover"), "TearchName", v.get("teacher"), "NurseryName", v.get("nursery"),
                "ShareCounts", count("share", v.get("id")), "TouPiaoCounts", count("toupiao", v.get("id")),
                "SaveCounts", count("save", v.get("id")), "TeacherPicUrl", v.get("teacherPic"));
    }
}
