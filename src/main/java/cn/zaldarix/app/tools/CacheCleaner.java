/*
 * Deletes everything inside five app folders but leaves the folders themselves; deleteContents
 * walks each tree depth first.
 */
package cn.zaldarix.app.tools;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache, external cache, databases, shared_prefs and files folders.
 */
public class CacheCleaner {

    public static void cleanApplicationData(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is not available, and
        // deleteContents returns at once on null.
        deleteContents(context.getExternalCacheDir());
        deleteContents(new File(dataDir, "databases"));
        deleteContents(new File(dataDir, "shared_prefs"));
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder must be emptied before File.delete can remove it, so its children go first.
            // A plain file lists as null and is deleted directly.
            deleteContents(file);
            file.delete();
        }
    }
}
