/*
 * Shares text, images and links from the game through the system share chooser. Init must store
 * the Activity first, since every share method uses it for strings, the chooser title, the cache
 * directory and starting the chooser. Images are decoded, scaled to a fixed height,
 * JPEG-compressed, written to a file in the external cache directory and handed over as a
 * FileProvider content URI. Every chooser is started with ShareRequestId.
 */
package com.garvario.walking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareClass {
    /**
     * Request code passed to every startActivityForResult call so a result can be matched in
     * onActivityResult.
     */
    static final int ShareRequestId=12221;
    static Activity activity;
    public static void Init(Activity pActivity){
        activity=pActivity;
    }
    /**
     * Scales both axes by 300/height so the output is always 300 pixels high with the aspect ratio
     * kept, e.g. 1200x600 becomes 600x300, and smaller images are enlarged; returns JPEG bytes at
     * quality 85, or null if compressing throws.
     */
    static byte[] getThumbImageData(byte[] imageData){
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData,0,imageData.length);
        Matrix matrix = new Matrix();
        matrix.postScale(300f/bitmap.getHeight(),300f/bitmap.getHeight());
        Bitmap scalabeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        byte[] resultData = null;
        try{
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            scalabeBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteOutputStream);
            resultData = byteOutputStream.toByteArray();
            byteOutputStream.close();
        } catch (Exception e){
        }
        return resultData;
    }

    /**
     * Same steps as the thumbnail but to 1136 pixels high at quality 90, e.g. 1080x1920 scales by
     * 0.5917 to about 639x1136.
     */
    static byte[] getCompressImageData(byte[] imageData) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData,0,imageData.length);
        Matrix matrix = new Matrix();
        matrix.postScale(1136f/bitmap.getHeight(),1136f/bitmap.getHeight());
        Bitmap scalabeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        byte[] resultData = null;
        try{
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            scalabeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteOutputStream);
            resultData = byteOutputStream.toByteArray();
            byteOutputStream.close();
        } catch (Exception e){
        }
        return resultData;
    }

    public static void SendTextToShareClass(String content){
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        // The subject is the app name from resources, and the chooser is titled with the activity
        // title.
        textIntent.setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT,activity.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, content)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(Intent.createChooser(textIntent, activity.getTitle()), ShareRequestId);
    }
    public static void SendImageToShareClass(byte[] imageData,int length){
        // The image is re-encoded to 1136 pixels high before saving, and each share overwrites the
        // same cache file.
        byte[] compressImageData=getCompressImageData(imageData);

        FileOutputStream fos = null;
        // If the file cannot be opened or written, the method returns without showing a chooser,
        // and finally still closes the stream.
        try
        {
            fos = new FileOutputStream(activity.getExternalCacheDir().getPath() + "/flickbirdscreenshot.png");
            fos.write(compressImageData, 0, compressImageData.length);
            fos.flush();
            fos.close();
        }
        catch (FileNotFoundException fnfe)
        {
            return;
        }
        catch (IOException ioe){
            return;
        }
        finally {
            if (fos != null) {
                try { fos.close(); } catch (IOException e) { }
            }
        }

        // The authority must match a FileProvider declared for this package with that suffix and
        // covering the external cache path, or getUriForFile throws; READ_URI_PERMISSION lets the
        // chosen app open the content URI.
        Uri fileuri =  FileProvider.getUriForFile(activity, activity.getPackageName() + ".adsdk.fileprovider", new File(activity.getExternalCacheDir().getPath() + "/flickbirdscreenshot.png"));
        Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
        shareIntent1.setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, fileuri)
                .putExtra(Intent.EXTRA_SUBJECT,activity.getString(R.string.app_name))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivityForResult(Intent.createChooser(shareIntent1, activity.getTitle()), ShareRequestId);
    }

    public static void SendURLToShareClass(String url, String contentTitle, String contentDesc, byte[] imageData, int imageLength) {
            // Only text goes into the intent: contentDesc and url are joined with no separator, so
            // any space must already end contentDesc, e.g. "Play now " + url.
            Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
            shareIntent1.setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, contentTitle)
                    .putExtra(Intent.EXTRA_TEXT, contentDesc + url)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(Intent.createChooser(shareIntent1, activity.getTitle()), ShareRequestId);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
    }
}
