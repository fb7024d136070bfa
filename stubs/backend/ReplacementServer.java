package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory stand-in for the app's backend server, which can't be had. It answers the calls of
 * the app's Retrofit interfaces (SMS codes, sign-up, logins, passwords, profile, invite codes,
 * WeChat and phone binding, upload tokens, cards, votes, speed-ups, comments, follows, pay orders,
 * withdrawals and the GraphQL queries), the file store's form upload and the LeanCloud-style read
 * of the Config object, with data it computes from what it was sent: no canned answers, every
 * reply comes from the state (users, codes, tokens, files, and in Feed and Pay cards, comments,
 * follows, notifications, orders) built by earlier calls. The state lives in memory only; all
 * handling is synchronized on the server object.
 *
 * The outbox stands for the user's phone: lastSmsCode(mobile) or GET sms/&lt;mobile&gt; reads the
 * last code sent to a number. WeChat Pay never answers paid: a test marks an order paid with
 * markPaid(lastOrderOf(userId)).
 */
public class ReplacementServer {

    static final String CONFIG_KEY = "Config/58aa683c5c497d005f68dee1";
    private static final String BIND = "bindMobileNumber";

    /** An error reply: the envelope code and the msg shown to the user. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An SMS code not yet checked; userId is set for bindMobileNumber codes. */
    private static final class PendingCode {
        final String code, type, userId;

        PendingCode(String code, String type, String userId) {
            this.code = code;
            this.type = type;
            this.userId = userId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private String base;

    private final Map<String, User> users = new LinkedHashMap<>();          // user id -> user
    private final Map<String, String> sessions = new HashMap<>();           // session token -> user id
    private final Map<String, String> outbox = new HashMap<>();             // mobile -> last code sent
    private final Map<String, PendingCode> pendingCodes = new HashMap<>();  // mobile -> unchecked code
    private final Map<String, String> bindRequests = new HashMap<>();       // user id -> mobile to bind
    private final Map<String, String> numberTokens = new HashMap<>();       // mobileNumberToken -> mobile
    private final Map<String, String> wechatAccounts = new HashMap<>();     // WeChat account -> user id
    private final Map<String, String> uploadTokens = new HashMap<>();       // upload token -> bucket
    private final Map<String, byte[]> files = new HashMap<>();              // key -> bytes
    private final Map<String, JsonObject> storage = new HashMap<>();        // "Class/id" -> fields
    private final Feed feed = new Feed(this, users);                       // cards, votes, comments, follows, notices
    private final Pay pay = new Pay(this, users);                          // pay orders and withdrawals
    private final GraphQL graphql = new GraphQL(this, feed);
    private int nextUserNo = 1;
    private int nextWechatNo = 1;
    private int latestVersionCode = 1;
    private final Map<String, Integer> failing = new java.util.concurrent.ConcurrentHashMap<>(); // path -> HTTP status
    private String latestChangeLog = "";

    // ---- public API --------------------------------------------------------------------------

    /** Binds 127.0.0.1 at port (0 = any free port) and starts serving. */
    public static ReplacementServer start(int port) {
        ReplacementServer server = new ReplacementServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.base = "http://127.0.0.1:" + server.getPort() + "/";
        server.seedStorage();
        server.http.createContext("/", server::serve);
        server.http.start(); // default executor: one dispatcher thread
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getPort() + "/");
    }

    /** The last SMS code sent to that number, or null if none. */
    public synchronized String lastSmsCode(String mobile) {
        return outbox.get(mobile);
    }

    /** Sets the newest app version that androidconfig announces. */
    public synchronized void setLatestVersion(int code, String changeLog) {
        latestVersionCode = code;
        latestChangeLog = changeLog == null ? "" : changeLog;
    }

    /** Publishes a file (e.g. a release's app.apk) under key, as an upload would. */
    public synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    /** A user's own invite code (null if no such user), for trying verifyCode. */
    public synchronized String inviteCodeOf(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.inviteCode;
    }

    /**
     * Marks a pay order paid, as WeChat Pay's notice would, crediting its user's balance once;
     * false if there is no such unpaid order. Only tests call it: no route does.
     */
    public synchronized boolean markPaid(String orderNo) {
        return pay.markPaid(orderNo);
    }

    /** The order_no of the user's newest pay order (getPayInfo or charge), or null. */
    public synchronized String lastOrderOf(String userId) {
        return pay.lastOrderOf(userId);
    }

    /**
     * Tests only: calls to path answer with this HTTP status from now on, the body an error
     * envelope; 0 drops the connection unanswered, as a lost network does; 200 serves path again.
     */
    public void failCalls(String path, int status) {
        if (status == 200) failing.remove(path); else failing.put(path, status);
    }

    private void seedStorage() {
        JsonObject config = new JsonObject();
        config.addProperty("invite_money", "5");
        config.addProperty("invite_share_content", "XXX邀请你一起来玩，填写邀请码即可领取现金奖励！");
        config.addProperty("invite_target_url", base + "invite");
        config.addProperty("fans_group", "粉丝群即将开放，敬请期待");
        config.addProperty("withdraw_limit", "单次提现金额需在1元至20000元之间");
        config.addProperty("invite_content", "好友填写你的邀请码后，你可获得5元现金奖励");
        storage.put(CONFIG_KEY, config);
    }

    // ---- transport ---------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = Http.readBody(ex);
            Integer status;
            synchronized (this) { // a failing call, too, waits while a test holds the server
                status = failing.get(ex.getRequestURI().getPath().substring(1));
            }
            if (status != null) {
                if (status != 0) Http.write(ex, Http.Reply.json(status, envelope(status, "服务器错误", null)));
                return;
            }
            Http.Reply reply;
            try {
                reply = handle(ex, body);
            } catch (Fail f) {
                reply = reply(f.code, f.getMessage(), null);
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                reply = reply(400, "请求格式错误", null);
            } catch (RuntimeException e) {
                reply = Http.Reply.json(500, envelope(500, "服务器错误", null));
            }
            Http.write(ex, reply);
        } finally {
            ex.close();
        }
    }

    private synchronized Http.Reply handle(HttpExchange ex, byte[] bytes) {
        String p = ex.getRequestURI().getPath().substring(1);
        String method = ex.getRequestMethod().toUpperCase();
        String token = ex.getRequestHeaders().getFirst("token");
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (method.equals("GET")) {
            if (p.equals("androidconfig")) return androidConfig();
            if (p.startsWith("1.1/classes/")) return storageRead(p.substring("1.1/classes/".length()));
            if (p.startsWith("sms/")) return sms(p.substring("sms/".length()));
            if (p.startsWith("files/")) return file(p.substring("files/".length()));
            Map<String, String> query = Http.parseForm(ex.getRequestURI().getRawQuery());
            switch (p) {
                case "uploadToken": return uploadToken(query);
                case "getInviteCode": return inviteCode(token);
                case "getUserinfo": return feed.getUserinfo(token, query);
                case "getMyVirusList": return feed.myVirusList(token, query);
                case "getMySpeedList": return feed.mySpeedList(token, query);
                case "getVirusPath": return feed.virusPath(token, query);
                case "getVirusComments": return feed.comments(token, query);
                case "searchTags": return feed.searchTags(token, query);
                default: break;
            }
        } else if (method.equals("POST")) {
            switch (p) {
                case "getValidCode": return sendCode(token, json(text), str(json(text), "type"));
                case "sendValidCode": return sendValidCode(Http.parseForm(text));
                case "signUp": return signUp(json(text));
                case "beautifulLogin": return beautifulLogin(json(text));
                case "forgetPassword": return forgetPassword(json(text));
                case "resetPassword": return resetPassword(token, json(text));
                case "autoLogin": return loginReply(300, "登录成功", token, me(token, "登录已过期，请重新登录"));
                case "wechatLogin": return wechatLogin(json(text));
                case "modifyUser": return modifyUser(token, json(text));
                case "verifyCode": return verifyCode(token, Http.parseForm(text));
                case "bindWechat": return bindWechat(token, json(text));
                case "getVaild": return sendCode(token, json(text), BIND);
                case "confirmVaild": return confirmVaild(token, json(text));
                case "upload": return upload(ex.getRequestHeaders().getFirst("Content-Type"), bytes);
                case "unbindWechat": return unbindWechat(token);
                case "createVirus": return feed.createVirus(token, json(text));
                case "getCard": return feed.getCard(token, json(text));
                case "thumbUpCard": return feed.thumbUp(token, json(text));
                case "thumbDownCard": return feed.thumbDown(token, json(text));
                case "speedCard": return feed.speedCard(token, json(text));
                case "infectAndSpeed": return feed.infectAndSpeed(token, json(text));
                case "postComment": return feed.postComment(token, json(text));
                case "deleteVirusComment": return feed.deleteComment(token, Http.parseForm(text));
                case "deleteOwnVirus": return feed.deleteOwnVirus(token, json(text));
                case "reportVirus": return feed.reportVirus(token, json(text));
                case "follow": return feed.follow(token, json(text), true);
                case "unfollow": return feed.follow(token, json(text), false);
                case "graphql": return graphql.execute(token, json(text));
                case "getPayInfo": return pay.order(token, Http.parseForm(text).get("price"));
                case "charge": return pay.order(token, Http.parseForm(text).get("amount"));
                case "checkPayIsSuccess": return pay.checkPaid(token, Http.parseForm(text));
                case "withDraw": return pay.withDraw(token, Http.parseForm(text));
                default: break;
            }
        }
        return Http.Reply.json(404, envelope(404, "接口不存在", null));
    }

    // ---- helpers -----------------------------------------------------------------------------

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("msg", msg);
        JsonObject o = new JsonObject();
        o.add("head", head);
        if (data != null) o.add("data", data);
        return o;
    }

    static Http.Reply reply(int code, String msg, JsonElement data) {
        return Http.Reply.json(200, envelope(code, msg, data));
    }

    /** A login reply: the envelope with the user as data and the session token at the root. */
    private static Http.Reply loginReply(int code, String msg, String token, User user) {
        JsonObject o = envelope(code, msg, user.toJson());
        o.addProperty("br_token", token);
        return Http.Reply.json(200, o);
    }

    /** A flat JSON object of string fields, for the replies that have no envelope. */
    private static Http.Reply plain(int status, String... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            o.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return Http.Reply.json(status, o);
    }

    static void check(boolean ok, int code, String msg) {
        if (!ok) throw new Fail(code, msg);
    }

    /** The body as a JSON object; an empty body counts as {}. */
    private static JsonObject json(String text) {
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The sex field: absent -> fallback; 1 (1.0) or "male" -> 1; 2 (2.0) or "female" -> 2; else 400. */
    private static int sex(JsonObject body, int fallback) {
        String s = str(body, "sex");
        if (s == null) return fallback;
        if (s.matches("1(\\.0+)?") || s.equals("male")) return 1;
        if (s.matches("2(\\.0+)?") || s.equals("female")) return 2;
        throw new Fail(400, "性别无效");
    }

    String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Http.hex(b);
    }

    private User newUser(String firstloginway) {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append((char) ('A' + random.nextInt(26)));
            }
            code = sb.toString();
        } while (userByInviteCode(code) != null);
        User u = new User("u" + nextUserNo++, firstloginway, code);
        users.put(u.id, u);
        return u;
    }

    private String openSession(User u) {
        String token = randomToken();
        sessions.put(token, u.id);
        return token;
    }

    /** The user of the request's session token; Fail 401 with msg if there is none. */
    User me(String token, String msg) {
        String id = blank(token) ? null : sessions.get(token);
        check(id != null && users.containsKey(id), 401, msg);
        return users.get(id);
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    private User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equals(code)) return u;
        }
        return null;
    }

    /** Fails unless token is a live mobileNumberToken for that number. */
    private void checkNumberToken(String token, String mobile) {
        check(token != null && mobile != null && mobile.equals(numberTokens.get(token)), 400, "验证已失效，请重新获取验证码");
    }

    // ---- endpoints ---------------------------------------------------------------------------

    private Http.Reply androidConfig() {
        JsonObject cfg = new JsonObject();
        cfg.addProperty("new_version_code", latestVersionCode);
        cfg.addProperty("change_log", latestChangeLog);
        cfg.addProperty("new_apk_url", base + "files/app.apk");
        return reply(200, "ok", new JsonPrimitive(cfg.toString()));
    }

    private Http.Reply storageRead(String classAndId) {
        JsonObject fields = storage.get(classAndId);
        if (fields == null) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 101);
            o.addProperty("error", "Object not found.");
            return Http.Reply.json(404, o);
        }
        JsonObject o = fields.deepCopy();
        o.addProperty("objectId", classAndId.substring(classAndId.indexOf('/') + 1));
        return Http.Reply.json(200, o);
    }

    private Http.Reply sms(String mobile) {
        String code = outbox.get(mobile);
        return code == null ? Http.Reply.json(404, envelope(404, "该号码没有收到短信", null))
                : plain(200, "mobile", mobile, "code", code);
    }

    private Http.Reply file(String key) {
        byte[] data = files.get(key);
        return data == null ? Http.Reply.json(404, envelope(404, "文件不存在", null))
                : new Http.Reply(200, "application/octet-stream", data);
    }

    /** getValidCode and getVaild: checks the number against type, then texts it a 4-digit code. */
    private Http.Reply sendCode(String token, JsonObject body, String type) {
        String mobile = str(body, "mobile_number");
        check(mobile != null && mobile.matches("\\+?\\d{5,20}"), 400, "请输入正确的手机号");
        User owner = userByMobile(mobile);
        User me = null;
        if ("mobileNumberRegister".equals(type)) {
            check(owner == null, 409, "该手机号已注册");
        } else if ("forgetPassword".equals(type)) {
            check(owner != null, 404, "该手机号未注册");
        } else if (BIND.equals(type)) {
            me = me(token, "请先登录");
            check(owner == null || owner == me, 409, "该手机号已被其他帐号绑定");
            bindRequests.put(me.id, mobile);
        }
        String code = String.format("%04d", random.nextInt(10000));
        pendingCodes.put(mobile, new PendingCode(code, type, me == null ? null : me.id));
        outbox.put(mobile, code);
        return reply(200, "验证码已发送", null);
    }

    private Http.Reply sendValidCode(Map<String, String> form) {
        String mobile = form.containsKey("mobile_number") ? form.get("mobile_number").trim() : "";
        String code = form.containsKey("validateCode") ? form.get("validateCode").trim() : "";
        PendingCode pending = pendingCodes.get(mobile);
        check(pending != null && pending.code.equals(code), 400, "验证码错误");
        pendingCodes.remove(mobile);
        String token = randomToken();
        numberTokens.put(token, mobile);
        JsonObject o = envelope(200, "验证成功", null);
        o.addProperty("mobileNumberToken", token);
        return Http.Reply.json(200, o);
    }

    private Http.Reply signUp(JsonObject body) {
        String mobile = str(body, "mobile_number");
        String token = str(body, "mobileNumberToken");
        checkNumberToken(token, mobile);
        check(userByMobile(mobile) == null, 409, "该手机号已注册");
        check(!blank(str(body, "nickname")), 400, "昵称不能为空");
        check(!blank(str(body, "password")), 400, "密码不能为空");
        int sex = sex(body, 2);
        User u = newUser("mobile_number");
        u.mobile = mobile;
        u.password = str(body, "password");
        u.nickname = str(body, "nickname");
        u.sex = sex;
        u.headimgurl = blank(str(body, "headimgurl")) ? "" : str(body, "headimgurl");
        numberTokens.remove(token);
        return loginReply(200, "注册成功", openSession(u), u);
    }

    private Http.Reply beautifulLogin(JsonObject body) {
        User u = userByMobile(str(body, "mobile_number"));
        check(u != null && u.hasPassword() && u.password.equals(str(body, "password")), 401, "帐号不存在或密码错误");
        return loginReply(300, "登录成功", openSession(u), u);
    }

    private Http.Reply forgetPassword(JsonObject body) {
        String mobile = str(body, "mobile_number");
        String token = str(body, "mobileNumberToken");
        checkNumberToken(token, mobile);
        User u = userByMobile(mobile);
        check(u != null, 404, "该手机号未注册");
        check(!blank(str(body, "new_password")), 400, "新密码不能为空");
        u.password = str(body, "new_password");
        numberTokens.remove(token);
        sessions.values().removeIf(u.id::equals);
        return reply(200, "修改成功", null);
    }

    private Http.Reply resetPassword(String token, JsonObject body) {
        User u = me(token, "请先登录");
        String origin = str(body, "origin_password");
        // A user without a password (a WeChat sign-up) sets the first one with an empty origin.
        check(u.hasPassword() ? u.password.equals(origin) : blank(origin), 400, "原密码错误");
        check(!blank(str(body, "new_password")), 400, "新密码不能为空");
        u.password = str(body, "new_password");
        sessions.values().removeIf(u.id::equals);
        return reply(200, "修改成功", null);
    }

    private Http.Reply wechatLogin(JsonObject body) {
        String account = str(body, "code");
        check(!blank(account), 400, "授权失败");
        String id = wechatAccounts.get(account);
        if (id != null) {
            return loginReply(300, "登录成功", openSession(users.get(id)), users.get(id));
        }
        User u = newUser("weixin");
        u.nickname = "微信用户" + nextWechatNo++;
        u.wechatAccount = account;
        wechatAccounts.put(account, u.id);
        return loginReply(200, "登录成功", openSession(u), u);
    }

    private Http.Reply modifyUser(String token, JsonObject body) {
        User u = me(token, "请先登录");
        String nickname = str(body, "nickname");
        check(nickname == null || !nickname.isEmpty(), 400, "昵称不能为空");
        int sex = sex(body, u.sex);
        if (nickname != null) u.nickname = nickname;
        if (str(body, "headimgurl") != null) u.headimgurl = str(body, "headimgurl");
        u.sex = sex;
        return reply(200, "保存成功", u.toJson());
    }

    private Http.Reply verifyCode(String token, Map<String, String> form) {
        User u = me(token, "请先登录");
        String code = form.containsKey("code") ? form.get("code").trim().toUpperCase() : "";
        User inviter = userByInviteCode(code);
        check(inviter != null && inviter != u, 400, "邀请码无效");
        check(u.invitedBy == null, 409, "已填写过邀请码");
        BigDecimal yuan;
        try {
            yuan = new BigDecimal(str(storage.get(CONFIG_KEY), "invite_money"));
        } catch (RuntimeException e) {
            yuan = BigDecimal.ZERO;
        }
        int reward = yuan.multiply(BigDecimal.valueOf(1000)).intValue();
        inviter.balance += reward;
        inviter.income += reward;
        u.invitedBy = inviter.id;
        feed.invitation(inviter, u, reward);
        return reply(200, "邀请码填写成功", null);
    }

    private Http.Reply bindWechat(String token, JsonObject body) {
        User u = me(token, "请先登录");
        String account = str(body, "code");
        check(!blank(account), 400, "授权失败");
        String owner = wechatAccounts.get(account);
        check(owner == null || owner.equals(u.id), 409, "该微信已绑定其他帐号");
        check(u.wechatAccount == null || u.wechatAccount.equals(account), 409, "该帐号已绑定其他微信");
        u.wechatAccount = account;
        wechatAccounts.put(account, u.id);
        return reply(200, "绑定成功", null);
    }

    /** A user who signed up with WeChat keeps it: it is their way to log in. */
    private Http.Reply unbindWechat(String token) {
        User u = me(token, "请先登录");
        check(!"weixin".equals(u.firstloginway), 400, "微信注册的帐号不能解绑微信");
        check(u.wechatAccount != null, 400, "未绑定微信");
        wechatAccounts.remove(u.wechatAccount);
        u.wechatAccount = null;
        return reply(200, "解绑成功", null);
    }

    private Http.Reply inviteCode(String token) {
        JsonObject data = new JsonObject();
        data.addProperty("inviteCode", me(token, "请先登录").inviteCode);
        return reply(200, "ok", data);
    }

    private Http.Reply confirmVaild(String token, JsonObject body) {
        User u = me(token, "请先登录");
        String mobile = bindRequests.get(u.id);
        PendingCode pending = mobile == null ? null : pendingCodes.get(mobile);
        check(pending != null && BIND.equals(pending.type) && u.id.equals(pending.userId)
                && pending.code.equals(str(body, "validateCode")), 400, "验证码错误");
        User owner = userByMobile(mobile);
        check(owner == null || owner == u, 409, "该手机号已被其他帐号绑定");
        u.mobile = mobile; // one number per user: a new one replaces the old
        pendingCodes.remove(mobile);
        bindRequests.remove(u.id);
        return reply(200, "绑定成功", null);
    }

    /** Given without a session too: sign-up uploads the avatar before the account exists. */
    private Http.Reply uploadToken(Map<String, String> query) {
        String bucket = query.get("bucket");
        check(!blank(bucket), 400, "缺少bucket参数");
        String upToken = randomToken();
        uploadTokens.put(upToken, bucket);
        return reply(200, "ok", new JsonPrimitive(upToken));
    }

    /** The file store's form upload: parts token, key and file. */
    private Http.Reply upload(String contentType, byte[] body) {
        Map<String, byte[]> parts = Http.parseMultipart(contentType, body);
        if (parts.isEmpty()) return plain(400, "error", "multipart body expected");
        byte[] token = parts.get("token");
        if (token == null || !uploadTokens.containsKey(text(token))) return plain(401, "error", "bad token");
        byte[] key = parts.get("key");
        if (key == null || text(key).isEmpty()) return plain(400, "error", "key missing");
        byte[] file = parts.get("file");
        if (file == null) return plain(400, "error", "file missing");
        files.put(text(key), file);
        try {
            return plain(200, "key", text(key), "hash", Http.hex(MessageDigest.getInstance("SHA-1").digest(file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(byte[] part) {
        return new String(part, StandardCharsets.UTF_8).trim();
    }
}
