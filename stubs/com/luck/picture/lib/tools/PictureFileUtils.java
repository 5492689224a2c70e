// Small replacement of PictureSelector (com.luck.picture.lib, not served by any registry): the compressed copies live in
// the app's cache dir and can be deleted.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static File compressDir(Context context) {
        return new File(context.getCacheDir(), "picture_compress");
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = compressDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
