/*
 * Adds up the bytes of a file or of every file under a folder, and turns a byte count into another
 * unit or into a short text with two decimals.
 */
package cn.zaldarix.app.tools;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {
    /**
     * The size of a file, or of all files under a folder, in the unit given (1 B, 2 KB, 3 MB, 4 GB).
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = sizeOf(new File(path));
        // Divides by 1024 sizeType − 1 times; for example, sizeType 3 and 3145728 bytes give 3.0,
        // and a sizeType of 1 or less leaves the value in bytes.
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a plain file, a missing path or an unreadable folder; of these,
        // only a plain file adds its length.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * 0 gives "0B", 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        if (size == 0) {
            return "0B";
        }
        DecimalFormat format = new DecimalFormat("#.00");
        if (size < 1024) {
            // The "#.00" pattern gives two decimals even for bytes, so 5 gives "5.00B".
            return format.format(size) + "B";
        } else if (size < 1048576) {
            return format.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return format.format((double) size / 1048576) + "MB";
        }
        return format.format((double) size / 1073741824) + "GB";
    }
}
