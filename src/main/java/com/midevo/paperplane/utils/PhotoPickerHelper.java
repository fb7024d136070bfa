/*
 * Builds the intents for picking a photo from the gallery, taking one with the camera and cropping
 * one to a square, and turns a returned result into a Bitmap saved as a JPEG in the external
 * cache. Activities are started through the ActivityStarter given to setListener, which must be
 * set before openGallery, openCamera or cropImage is called. Results come back to that caller
 * under request codes 0, 1 and 2. getBitmapFromResult reads a result and records the saved file's
 * path for getImagePath.
 */
package com.midevo.paperplane.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * Helper for picking, capturing and cropping photos.
 */

public class PhotoPickerHelper {
    private Context context;
    private ActivityStarter listener;
    // 裁剪调用标示
    public static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Together with IMAGE_REQUEST_CODE, these are the codes the caller checks in onActivityResult:
     * 1 for a camera shot, 2 for a crop.
     */
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESULT_REQUEST_CODE = 2;
    private boolean showCamera = true;
    private Uri tempUri;
    private File tempFile;
    /**
     * Path of the last bitmap saved by getBitmapFromResult; null until one is saved.
     */
    private String imagePath;
    private String[] menuItems = {
            "选择本地图片", "拍照"
    };

    public void setListener(ActivityStarter listener) {
        this.listener = listener;
    }

    public PhotoPickerHelper(Context context) {
        this.context = context;
        tempFile = new File(context.getExternalCacheDir() + "/tempphoto.jpeg");
        tempUri = Uri.fromFile(tempFile);
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void openGallery() {
        // One photo, four columns, with the picker's own camera tile off.
        Intent photoPickerIntent = new Intent(context, PhotoPickerActivity.class);
        PhotoPickerIntent.setPhotoCount(photoPickerIntent, 1);
        PhotoPickerIntent.setColumn(photoPickerIntent, 4);
        PhotoPickerIntent.setShowCamera(photoPickerIntent, false);
        PhotoPickerIntent.setShowGif(photoPickerIntent, showCamera);
        listener.startActivityForResult(photoPickerIntent, IMAGE_REQUEST_CODE);
    }

    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //根据文件地址创建文件
        File file = new File(context.getExternalCacheDir(), "faceImage" + ".jpg");
        //把文件地址转换成Uri格式
        Uri uri = Uri.fromFile(file);
        //设置系统相机拍摄照片完成后图片文件的存放地址
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The photo goes to faceImage.jpg in the external cache, the same path getCameraImagePath
        // rebuilds, so the two names must change together.
        listener.startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    public void cropImage(Uri uri) {
        int outputX = 500, outputY = 500;
        if (uri != null) {
            Bitmap theImage = null;
            try {
                theImage = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                if (null != theImage) {
                    // Example: a 300 by 800 image gives 300; an image with both sides at least 500
                    // keeps 500.
                    outputX = Math.min(theImage.getHeight(), theImage.getWidth()) >= outputX ?
                            outputX : Math.min(theImage.getHeight(), theImage.getWidth());
                    outputY = outputX;
                }
                // The bitmap was decoded only to read its size, so it is freed at once.
                theImage.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);

        // putExtra replaces the values under the same keys, so the request carries 200 by 200
        // whatever was computed above.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Asks the crop activity to return the result in the "data" extra, which
        // getBitmapFromResult reads.
        intent.putExtra("return-data", true);
        listener.startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    public Bitmap getBitmapFromResult(Intent data) {
        Bitmap bitmap = null;
        Bundle extras = data.getExtras();
        // Results with extras are read from "data"; results without extras are decoded from the
        // returned URI.
        if (extras != null) {
            bitmap = extras.getParcelable("data");
        } else {
            Uri fileUri = data.getData();
            try {
                bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(fileUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // Only a non-null bitmap updates imagePath, so a failed decode keeps the previous
            // path.
            this.imagePath = saveBitmapToCache(bitmap);
        }
        return bitmap;
    }

    public String saveBitmapToCache(Bitmap bitmap) {
        String path = null;
        File oldFile = new File(context.getExternalCacheDir(), UUID.randomUUID().toString());
        oldFile.deleteOnExit();
        // A random UUID name keeps each save from overwriting an earlier one.
        File newFile = new File(context.getExternalCacheDir(),UUID.randomUUID().toString());
        try {
            newFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(newFile);
            // Saved as a quality-100 JPEG; on any IOException the method returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            path = newFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
    public String getCameraImagePath() {
        // Must match the file name used in openCamera.
        return new File(context.getExternalCacheDir(), "faceImage" + ".jpg").getPath();
    }

    public interface ActivityStarter {
        void startActivityForResult(Intent intent, int requestCode);
    }
}
