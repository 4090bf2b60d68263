package cn.evberia.btprintl.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the camera writes the photo to print: one fixed file in the app's folder on external
 * storage.
 */
public class FileStorage {

    public File createIconFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "btprintl");
        dir.mkdirs();
        return new File(dir, "icon.jpg");
    }
}
