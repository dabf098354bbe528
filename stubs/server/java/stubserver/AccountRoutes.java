// Stand-in for the app's HTTP API server: accounts (register, login sessions per device, logout, user info),
// membership days, activation codes made by share_download_create, start counts (notes/server-protocol.md 1.1, 1.2, 1.9).
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.status;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {
    static final long DAY = 24L * 3600 * 1000, SESSION_TTL = 2 * 3600 * 1000, CODE_DAYS = 30;

    static final class User {
        String uid, username, pwdMd5, email, regType, realName = "";
        long vipUntil;
    }

    static final class Session { String padimei; long since; }

    static final Map<String, User> users = new HashMap<>(), byUid = new HashMap<>();
    static final Map<String, Session> sessions = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>(), codeOf = new HashMap<>(); // code -> owner uid, uid -> code
    static final Set<String> redeemed = new HashSet<>();
    /** Starts counted per device and channel ("memimei|channel"). */
    public static final Map<String, Integer> loginCounts = new ConcurrentHashMap<>();
    static int nextUid = 2001;

    private AccountRoutes() {}

    static void register() {
        for (JsonElement e : StubServer.data("accounts").getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = o.get("uid").getAsString();
            u.username = o.get("username").getAsString();
            u.pwdMd5 = o.get("password").getAsString();
            u.email = o.get("email").getAsString();
            u.realName = o.get("realName").getAsString();
            u.regType = "seed";
            add(u);
        }
        route("user", "new_user_register", null, r -> newUser(r.p("username"), r.p("password"), r.p("email"), r.p("type")));
        route("user", "login", "account", r -> login(r.p("account"), r.p("password"), r.p("padimei")));
        route("user", "logout", "memid", r -> {
            synchronized (AccountRoutes.class) {
                Session s = sessions.get(r.p("memid"));
                if (s != null && String.valueOf(s.padimei).equals(r.p("padimei"))) sessions.remove(r.p("memid"));
            }
            return status("200");
        });
        route("user", "get_user_info", "userid", r -> {
            User u = user(r.p("userid"));
            if (u == null) return obj("status", "005", "data", Arrays.asList());
            return ok(Arrays.asList(obj("UserId", u.uid, "LoginName", u.username, "ImageTouXiang", "", "RealName", u.realName)));
        });
        route("main", "getphone_is_over_time", "memid", r -> {
            User u = user(r.p("memid"));
            if (u == null) return status("005");
            long left = u.vipUntil - System.currentTimeMillis();
            return ok(obj("isVip", left > 0 ? "0" : "1", "remainingDays", left > 0 ? (left + DAY - 1) / DAY : 0));
        });
        route("sys", "add_login_counts", "channel", r -> {
            if (r.p("memimei") == null || r.p("channel") == null) return status("401");
            loginCounts.merge(r.p("memimei") + "|" + r.p("channel"), 1, Integer::sum);
            return status("200");
        });
        route("main", "share_download_create", "userid", r -> shareCode(r.p("userid")));
        route("main", "share_download_key", "activitycode", r -> redeem(r.p("activitycode"), r.p("userid")));
    }

    private static void add(User u) {
        users.put(u.username, u);
        byUid.put(u.uid, u);
    }

    private static synchronized User user(String uid) { return uid == null ? null : byUid.get(uid); }

    private static synchronized Object newUser(String name, String pwdMd5, String email, String type) {
        if (name == null || name.isEmpty() || pwdMd5 == null || pwdMd5.isEmpty()) return status("111");
        if (users.containsKey(name)) return status("227");
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.username = name;
        u.pwdMd5 = pwdMd5;
        u.email = email;
        u.regType = type;
        add(u);
        return status("200");
    }

    /** 121: no such account or wrong password; 228: an open session of another device. */
    private static synchronized Object login(String account, String pwdMd5, String padimei) {
        User u = account == null ? null : users.get(account);
        if (u == null || !u.pwdMd5.equalsIgnoreCase(String.valueOf(pwdMd5))) return status("121");
        long now = System.currentTimeMillis();
        Session s = sessions.get(u.uid);
        if (s != null && now - s.since < SESSION_TTL && !String.valueOf(s.padimei).equals(String.valueOf(padimei)))
            return status("228");
        s = new Session();
        s.padimei = padimei;
        s.since = now;
        sessions.put(u.uid, s);
        return ok(obj("uid", u.uid));
    }

    /** The user's own activation code (made once), in the text and link a friend is sent. */
    private static synchronized Object shareCode(String uid) {
        if (user(uid) == null) return obj("status", "005", "data", Arrays.asList());
        String code = codeOf.get(uid);
        if (code == null) {
            do code = StubServer.md5(uid + ":" + System.nanoTime()).substring(0, 8).toUpperCase();
            while (codes.containsKey(code));
            codes.put(code, uid);
            codeOf.put(uid, code);
        }
        return ok(Arrays.asList(obj("shareurl", StubServer.url("share/download.html?code=" + code),
                "sharetext", "小笨熊邀请您一起学习，下载后输入激活码 " + code + " 领取" + CODE_DAYS + "天会员",
                "imageurl", StubServer.url("img/share_logo.png"))));
    }

    /** 005 unknown code; 251 one's own code (not downloaded through a share); 250 already redeemed; 200 adds the days. */
    private static synchronized Object redeem(String code, String uid) {
        User u = user(uid);
        if (u == null || code == null) return status("002");
        String owner = codes.get(code.trim().toUpperCase());
        if (owner == null) return status("005");
        if (owner.equals(uid)) return status("251");
        if (!redeemed.add(uid)) return status("250");
        u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + CODE_DAYS * DAY;
        return status("200");
    }
}
