// Stand-in for the LeanCloud storage SDK (not served): fetches one object by id from the
// app's server (GET <paperplane.host>1.1/classes/<className>/<objectId>) on a background
// thread and answers on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AVQuery<T extends AVObject> {

    private final String className;

    public AVQuery(String className) {
        this.className = className;
    }

    public void getInBackground(final String objectId, final GetCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T object = null;
                AVException error = null;
                try {
                    object = fetch(objectId);
                } catch (AVException e) {
                    error = e;
                }
                final T result = object;
                final AVException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(result, failure);
                    }
                });
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private T fetch(String objectId) throws AVException {
        String host = System.getProperty("paperplane.host", "http://localhost:8080/");
        HttpURLConnection connection = null;
        try {
            // Sends a plain GET to a host taken from a system property, without the app's id and
            // key, whereas the real SDK sends the app's credentials with each request to the
            // LeanCloud API server.
            URL url = new URL(host + "1.1/classes/" + className + "/" + objectId);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            int status = connection.getResponseCode();
            if (status == 404) {
                // 101: object not found.
                throw new AVException(101, "Object not found: " + className + "/" + objectId);
            }
            if (status != 200) {
                // 1: other server-side error.
                throw new AVException(1, "HTTP " + status);
            }
            JSONObject json = new JSONObject(readAll(connection.getInputStream()));
            return (T) new AVObject(json);
        } catch (IOException e) {
            // 100: connection failed.
            throw new AVException(100, String.valueOf(e.getMessage()));
        } catch (JSONException e) {
            // 107: invalid JSON.
            throw new AVException(107, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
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
}
