// Stand-in for the app's HTTP API server: play castle (games with their APKs, cartoons and TV by category).
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Categories from data/castle.json; games are numbered over all categories, cartoon and TV categories list the videos of their series. */
final class CastleRoutes {
    private CastleRoutes() {}

    static void register() {
        route("main", "get_game_list", "type", r -> {
            List<Object> cates = new ArrayList<>();
            int id = 0;
            for (JsonElement c : data("castle").getAsJsonArray("games")) {
                List<Object> games = new ArrayList<>();
                for (JsonElement g : c.getAsJsonObject().getAsJsonArray("games")) {
                    JsonObject o = g.getAsJsonObject();
                    id++;
                    games.add(obj("Id", id, "Apktitle", o.get("Apktitle"), "Apkcontext", o.get("Apkcontext"),
                            "IconUrl", url("img/game" + id + ".png"), "DownUrl", url("apk/game" + id + ".apk")));
                }
                cates.add(obj("CateName", c.getAsJsonObject().get("CateName"), "CateData", games));
            }
            return "game".equals(r.p("type")) ? ok(cates) : status("005");
        });
        route("main", "get_animo_list", "type", r -> "animo".equals(r.p("type")) ? videos("animo") : status("005"));
        route("main", "get_tv_list", "type", r -> "tv".equals(r.p("type")) ? videos("tv") : status("005"));
    }

    /** Each category with the videos (VideoRoutes' ids, so they play) of its series. */
    private static Object videos(String kind) {
        List<Object> cates = new ArrayList<>();
        for (JsonElement c : data("castle").getAsJsonArray(kind)) {
            List<String> series = new ArrayList<>();
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("series")) series.add(s.getAsString());
            List<Object> items = new ArrayList<>();
            for (Map<String, String> v : VideoRoutes.BY_ID.values())
                if (series.contains(v.get("series")))
                    items.add(obj("Id", v.get("id"), "VideoName", v.get("name"), "VideoTime", v.get("time"),
                            "VideoSize", 8 * Integer.parseInt(v.getOrDefault("episodes", "1")), "VideoImgUrl", v.get("cover")));
            cates.add(obj("CateName", c.getAsJsonObject().get("CateName"), "CateData", items));
        }
        return ok(cates);
    }
}
