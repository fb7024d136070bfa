/*
 * Static helpers used across the app: toasts, files in a "paperplane" folder on external storage,
 * image URL sizing, relative and absolute date text, two-decimal formatting, MD5 hex digests, and
 * a check on the logged-in user's linked accounts. Only the account check reads shared state, the
 * user info held by MyApplication. The rest work from their arguments and the clock.
 */
package com.midevo.paperplane.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.AccountProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 一些常用的小功能
 */
public class CommonUtils {

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static File createApkFile() {
        File apkFile;
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
            + "/paperplane");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder can't be made, so callers must check for null before
            // writing.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Camera Guide", "Required media storage does not exist");
                return null;
            }
        }

        // Create a time-stamped file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        apkFile = new File(mediaStorageDir.getPath()
            + File.separator + timeStamp + ".apk");

        return apkFile;
    }

    public static String saveBitmapToFile(final Bitmap bitmap) {
        String absolutePath = null;
        new File(Environment.getExternalStorageDirectory() + "/paperplane",
            UUID.randomUUID().toString() + ".jpg")
            .deleteOnExit();

        // Relies on the paperplane folder already existing, which createApkFile makes. Otherwise
        // createNewFile throws IOException and null is returned.
        File file = new File(Environment.getExternalStorageDirectory() + "/paperplane",
            UUID.randomUUID().toString() + ".jpg");

        try {
            file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            absolutePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return absolutePath;
    }

    public static String buildThumbnailUrl(String url) {
        String suffix;
        // A url that already holds "format/" gets extra path segments; any other url gets a new
        // query, e.g. "a.jpg" becomes "a.jpg?imageView2/0/w/1500/h/1500".
        if (url.contains("format/")) {
            suffix = "/w/1500/h/1500";
        } else {
            suffix = "?imageView2/0/w/1500/h/1500";
        }
        return url + suffix;
    }

    public static String formatRelativeTime(Context context, long timeStamp) {
        long now = System.currentTimeMillis();
        long delta = now - timeStamp;
        String result;

        // Under an hour, 0 or 1 whole minutes read as 刚刚 ("just now"), as do negative deltas from
        // future timestamps; 5 minutes reads as 5 plus the minuteBefore string.
        if (delta < 60 * 60 * 1000L) {
            int minute = (int) (delta / (60 * 1000));
            if (minute > 1) {
                result = minute + context.getResources().getString(R.string.minuteBefore);
            } else {
                result = "刚刚";
            }
        } else if (delta < DateUtils.DAY_IN_MILLIS) {
            result = (int) (delta / (60 * 60 * 1000)) + context.getResources()
                .getString(R.string.hourBefore);
        } else if (delta < 48 * 60 * 60 * 1000L) {
            result = 1 + context.getResources().getString(R.string.dayBefore);
        } else {
            result = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeStamp));
        }
        return result;
    }

    public static String formatDate(Context context, long timeStamp) {
        long now = System.currentTimeMillis();
        long delta = now - timeStamp;
        // Formats in the device's default time zone however long ago the time was.
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(timeStamp));
    }

    //格式化小数点，保留两位小数

    public static String formatDecimal(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // FLOOR truncates toward negative infinity rather than rounding: 1.239 gives "1.23" and
        // -1.231 gives "-1.24".
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(value);
    }


    public static String md5(String string) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] hash = messageDigest.digest();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Yields 32 lowercase hex characters from the 16-byte MD5 of the UTF-8 bytes. Masking
            // with 0xFF makes each byte unsigned, and single digits are padded, so byte 0x0A
            // becomes "0a", not "a".
            if ((Integer.toHexString(0xFF & hash[i])).length() == 1) {
                hex.append("0").append(Integer.toHexString(0xFF & hash[i]));
            } else {
                hex.append(Integer.toHexString(0xFF & hash[i]));
            }

        }
        return hex.toString();
    }

    public static boolean hasMobileIdentity(){
        boolean hasMobile = false;
        List<AccountProvider> identities = MyApplication.getInstance().getUserInfo().getIdentities();
        if(identities != null){
            for(AccountProvider accountProvider : identities){
                // Once a "mobile_number" provider is seen, the flag stays true for the rest of the
                // loop; a null identity list yields false.
                hasMobile = accountProvider.getProvider().equals("mobile_number") ? true : hasMobile;
            }
        }
        return hasMobile;
    }


}
