/*
 * Downloads an update package from a URL with Retrofit and saves it to the file CommonUtils
 * creates, then records its path and change log in preferences. The request runs asynchronously.
 * On a successful response the body is streamed to disk in an AsyncTask, off the main thread where
 * Retrofit delivers callbacks on Android. Preferences change only after the whole body has been
 * written and flushed, so a failed or partial download leaves the previously saved values in
 * place.
 */
package com.midevo.paperplane.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.midevo.paperplane.network.Url;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

public class MyUpdateHelper {
    private Context context;

    public MyUpdateHelper(Context context) {
        this.context = context;
    }

    public interface FileDownload {
        @Streaming
        @GET
        Call<ResponseBody> downloadFileWithDynamicUrlAsync(@retrofit2.http.Url String fileUrl);
    }

    public void downloadApk(final String fileDownloadUrl,final String changeLog) {
        // The builder requires a base URL; a relative download URL would be resolved against this
        // host.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Url.host);
        Retrofit retrofit = builder.build();
        FileDownload fileDownloads = retrofit.create(FileDownload.class);
        Call<ResponseBody> call = fileDownloads.downloadFileWithDynamicUrlAsync(fileDownloadUrl);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d("MyUpdateHelper", "server contacted and has file");

                    new AsyncTask<Void, Long, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // Runs on a background thread because it reads the network stream.
                            boolean writtenToDisk = writeResponseBodyToDisk(response.body(), changeLog);
                            Log.d("MyUpdateHelper", "file download was a success? " + writtenToDisk);
                            return null;
                        }
                    }.execute();
                } else {
                    // Unsuccessful responses are only logged; nothing is saved.
                    Log.d("MyUpdateHelper", "server contact failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println(t.getMessage());
            }
        });
    }

    private boolean writeResponseBodyToDisk(ResponseBody body,String changeLog) {
        try {
            File apkFile = CommonUtils.createApkFile();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] buffer = new byte[4096];
                // contentLength is -1 when the server sends no length, so the logged total can
                // read "of -1".
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(apkFile);
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    fileSizeDownloaded += read;
                    Log.d("MyUpdateHelper", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                TrackingUtils.track(context, "PP-S100下载更新", null);
                // These keys are written only after a complete copy.
                PoemPreferences.saveString(context, "noUpdatetime", "0");
                PoemPreferences.saveInt(context, "newUpdate", 0);
                PoemPreferences.saveString(context, "apkPath", apkFile.getPath());
                PoemPreferences.saveString(context, "changeLog", changeLog);
                return true;
            } catch (IOException e) {
                // A read or write error returns false after the streams are closed in finally.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Catches failures creating the file or closing the streams; a close error thrown
            // after a successful copy still turns the result into false.
            return false;
        }
    }
}
