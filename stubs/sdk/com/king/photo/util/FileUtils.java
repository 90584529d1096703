package com.king.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the photo-picker library com.king.photo (not served by any registry): saves a photo
 * as Photo_LJ/&lt;name&gt;.jpg on external storage, where CameraNewActivity reads it back.
 */
public class FileUtils {

    public static void saveBitmap(Bitmap bm, String picName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo_LJ");
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, picName + ".jpg"));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
