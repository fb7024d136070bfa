// Stand-in for the Qiniu upload SDK (not served; its no-arg UploadManager can't be pointed
// at a local server): POSTs the file as multipart/form-data to <paperplane.host>upload on a
// background thread and reports the outcome on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class UploadManager {

    public UploadManager() {
    }

    /**
     * The options argument is ignored in this stub, whereas the Qiniu SDK reads UploadOptions for
     * extra params, a MIME type, a progress handler and a cancellation signal.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String error;
                JSONObject json = null;
                if (file == null || !file.isFile()) {
                    status = -1;
                    error = "file not found: " + file;
                } else {
                    try {
                        HttpURLConnection connection = upload(file, key, token);
                        try {
                            status = connection.getResponseCode();
                            InputStream in = status < 400
                                    ? connection.getInputStream() : connection.getErrorStream();
                            String body = in == null ? "" : readAll(in);
                            json = parse(body);
                            error = status == 200 ? null : "HTTP " + status + ": " + body;
                        } finally {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        status = -1;
                        error = String.valueOf(e.getMessage());
                    }
                }
                final ResponseInfo info = new ResponseInfo(status, error);
                final JSONObject response = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, info, response);
                    }
                });
            }
        }).start();
    }

    /** Sends the request: text parts "token" and "key", then the file part "file". */
    private static HttpURLConnection upload(File file, String key, String token)
            throws IOException {
        // This stub takes the upload address from the paperplane.host system property, falling
        // back to localhost, while the Qiniu SDK picks its upload host from its zone
        // configuration.
        String host = System.getProperty("paperplane.host", "http://localhost:8080/");
        String boundary = "----stand-in-" + UUID.randomUUID();
        HttpURLConnection connection =
                (HttpURLConnection) new URL(host + "upload").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        OutputStream out = connection.getOutputStream();
        try {
            if (token != null) {
                writeText(out, boundary, "token", token);
            }
            if (key != null) {
                writeText(out, boundary, "key", key);
            }
            write(out, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            write(out, "\r\n--" + boundary + "--\r\n");
        } finally {
            out.close();
        }
        return connection;
    }

    private static void writeText(OutputStream out, String boundary, String name, String value)
            throws IOException {
        write(out, "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The body as a JSON object, or null when it isn't one. */
    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }
}
