package com.midevo.paperplane;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import backend.ReplacementServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Starts the replacement server once per Robolectric sandbox and points the app at it (system
 * properties "paperplane.host" and, for the file store's uploads, "paperplane.files"); helpers to talk to it
 * as the user's phone does and to wait for the app.
 */
public final class TestServer {

    private TestServer() {
    }

    public static ReplacementServer server;

    public static synchronized String host() {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        // Each Robolectric sandbox (one a graphics mode) has its own server: the running test's.
        System.setProperty("paperplane.host", "http://127.0.0.1:" + server.getPort() + "/");
        System.setProperty("paperplane.files", System.getProperty("paperplane.host") + "files/");
        return System.getProperty("paperplane.host");
    }

    /** The last SMS code the server sent to that number. */
    public static String smsCode(String mobile) throws Exception {
        return new JSONObject(call("GET", "sms/" + mobile, null, null, null)).getString("code");
    }

    private static int nextMobile = 0;

    /** A phone number no earlier test has used. */
    public static synchronized String newMobile() {
        return String.format("139%08d", (System.nanoTime() / 1000 + nextMobile++) % 100000000L);
    }

    /** Registers a user at the server as a phone would; returns the login reply. */
    public static JSONObject signUp(String mobile, String password, String nickname) throws Exception {
        String form = "application/x-www-form-urlencoded";
        call("POST", "getValidCode", "application/json", new JSONObject().put("mobile_number", mobile)
                .put("type", "mobileNumberRegister").toString(), null);
        JSONObject checked = new JSONObject(call("POST", "sendValidCode", form,
                "mobile_number=" + mobile + "&validateCode=" + smsCode(mobile), null));
        return new JSONObject(call("POST", "signUp", "application/json", new JSONObject()
                .put("mobile_number", mobile).put("password", com.midevo.paperplane.utils.CommonUtils.md5(mobile + password))
                .put("nickname", nickname).put("sex", 1)
                .put("mobileNumberToken", checked.getString("mobileNumberToken")).toString(), null));
    }

    /**
     * The account of token posts a card: text, link (content is the address, opened in the
     * browser), img or video (content is the caption; the picture or clip is put into the server's
     * file store). Returns the reply's data: virus and userinfo.
     */
    public static JSONObject postCard(String token, String type, String content) throws Exception {
        JSONObject card = new JSONObject().put("type", type).put("content", content);
        if (type.equals("link")) {
            card.put("link", new JSONObject().put("url", content).put("topic", content).put("opentype", 1));
        } else if (!type.equals("text")) {
            String key = "card" + System.nanoTime() + (type.equals("img") ? ".png" : ".mp4");
            Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF2196F3);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            server.putFile(key, type.equals("img") ? png.toByteArray() : "mp4".getBytes(StandardCharsets.UTF_8));
            card.put("url", System.getProperty("paperplane.files") + key);
        }
        return new JSONObject(call("POST", "createVirus", "application/json", card.toString(), token)).getJSONObject("data");
    }

    /** A call with a JSON body, or a form (a String), as the user of token; returns the reply. */
    public static JSONObject post(String token, String path, Object body) throws Exception {
        return new JSONObject(call("POST", path, body instanceof JSONObject ? "application/json"
                : "application/x-www-form-urlencoded", body.toString(), token));
    }

    /** The feed has shown the user of token every card there is, so that only newer cards come. */
    public static void skipAllCards(String token) throws Exception {
        while (new JSONObject(call("POST", "getCard", "application/json", "{}", token))
                .getJSONObject("head").getInt("code") == 200) {
            // each card the server hands out counts as seen
        }
    }

    /** A raw call to the server; returns the reply body. */
    public static String call(String method, String path, String contentType, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** Runs the main looper until the condition holds (the app's calls run on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }
}
