// Stand-in for the app's HTTP API server: home area (app version and APK download, ads by placement, feedback).
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Release and ads from data/app.json; feedback is kept in memory. */
public final class HomeRoutes {
    /** Feedback received, oldest first: UserId, WFeedbackContent. */
    public static final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();

    private HomeRoutes() {}

    static void register() {
        route("main", "is_upadte_apk", "comefrom", r -> !"phone".equals(r.p("comefrom")) ? status("005")
                : ok(Collections.singletonList(obj("apkid", app().get("versionCode"), "apkversion", app().get("apkVersion"),
                        "apkdownurl", apkUrl(0), "isupdate", app().get("isupdate")))));
        route("main", "get_apk_version", "channelnum", r -> ok(Collections.singletonList(
                obj("apkid", app().get("versionCode"), "apkversion", app().get("apkVersion")))));
        route("main", "get_apk", "channelnum", r -> apk(r.i("channelnum", 0)));
        route("sys", "signupactivity", "type", r -> {
            List<Object> ads = new ArrayList<>();
            for (JsonElement e : app().getAsJsonArray("ads")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("type").getAsString().equals(r.p("type")))
                    ads.add(obj("Id", a.get("Id"), "AName", a.get("AName"), "ImageUrl", url(a.get("ImageUrl").getAsString()),
                            "WebUrl", a.get("WebUrl").getAsString().isEmpty() ? "" : url(a.get("WebUrl").getAsString())));
            }
            return ads.isEmpty() ? obj("status", "005", "data", ads) : ok(ads);
        });
        route("user", "feedback_info", "UserId", r -> {
            String text = r.p("WFeedbackContent");
            if (text == null || text.trim().isEmpty()) return status("005");
            feedback.add(obj("UserId", r.p("UserId"), "WFeedbackContent", text));
            return status("200");
        });
    }

    private static JsonObject app() { return data("app"); }

    /** Where the phone build of a channel is downloaded (the get_apk endpoint). */
    static String apkUrl(int channel) {
        int port = Integer.getInteger("stub.port", 80);
        return "http://interface.appbackend.example" + (port == 80 ? "" : ":" + port) + "/m/main/get_apk/"
                + md5("mainget_apk" + md5("test" + channel)) + "/?type=phone_common&channelnum=" + channel;
    }

    /** The APK's bytes (a placeholder of the release's size, marked with version and channel). */
    private static byte[] apk(int channel) {
        byte[] b = new byte[app().get("apkSize").getAsInt()];
        byte[] mark = ("PK xiaobenxiong " + app().get("apkVersion").getAsString() + " channel " + channel).getBytes();
        for (int i = 0; i < b.length; i++) b[i] = mark[i % mark.length];
        return b;
    }
}
