// Stand-in for the app's HTTP API server: the music room's lists (songs, stories, a book's audio), paths DES-encoded.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MusicRoutes {
    private MusicRoutes() {}

    static void register() {
        // songs of one kind: type=audio, typename=yinyueting
        StubServer.route("main", "newget_bbvideooraudio_list", "type", r ->
                StubServer.ok(items(StubServer.data("music").getAsJsonObject(r.p("type")), r.p("typename"))));
        // stories, paged by page/pagesize
        StubServer.route("main", "listen_video", "page", r ->
                StubServer.ok(StubServer.page(items(StubServer.data("music"), r.p("type")), r.i("page", 0), r.i("pagesize", 100))));
        // one book's audio; a book with none gets an empty list
        StubServer.route("main", "book_audio_get", "=action", r ->
                StubServer.ok(items(StubServer.data("music").getAsJsonObject("book"), r.p("bookid"))));
    }

    /** The entries under key as {name, path}, path = DES of the served file's URL; none for an unknown key. */
    private static List<Map<String, Object>> items(JsonObject group, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonElement list = group == null || key == null ? null : group.get(key);
        if (list instanceof JsonArray) {
            for (JsonElement e : (JsonArray) list) {
                JsonObject o = e.getAsJsonObject();
                out.add(StubServer.obj("name", o.get("name"), "path", Des.encode(StubServer.url("audio/" + o.get("file").getAsString()))));
            }
        }
        return out;
    }
}
