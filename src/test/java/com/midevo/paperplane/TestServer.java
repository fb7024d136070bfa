package com.midevo.paperplane;

import static org.robolectric.Shadows.shadowOf;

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
 * Starts the replacement server once per JVM and points the app at it (system property
 * "paperplane.host"); helpers to talk to it as the user's phone does and to wait for the app.
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized String host() {
        String host = System.getProperty("paperplane.host");
        if (host == null) {
            host = "http://127.0.0.1:" + ReplacementServer.start(0).getPort() + "/";
            System.setProperty("paperplane.host", host);
        }
        return host;
    }

    /** The last SMS code the server sent to that number. */
    public static String smsCode(String mobile) throws Exception {
        return new JSONObject(call("GET", "sms/" + mobile, null, null, null)).getString("code");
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
