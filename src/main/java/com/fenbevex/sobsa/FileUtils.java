package com.fenbevex.sobsa;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public abstract class FileUtils {

    public static boolean fileExists(Context context, String fileName) {
        if (null == fileName) {
            return false;
        }
        String[] files = context.fileList();
        for (String name : files) {
            if (name.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    public static void copyFile(Context context, String oldFileName, String newFileName) {
        try (FileInputStream fis = context.openFileInput(oldFileName);
             FileOutputStream fos = context.openFileOutput(newFileName, Context.MODE_PRIVATE)) {

            byte[] buffer = new byte[1024];
            int read;
            while ((read = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
