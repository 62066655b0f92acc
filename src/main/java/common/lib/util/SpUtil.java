package common.lib.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Values kept one file a key in the app's private folder "app_sp_util", which cleaning the app's
 * cache, databases, shared_prefs and files leaves in place.
 */
public class SpUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File dir;

    public SpUtil(Context context) {
        // getDir names the folder "app_sp_util" and creates it when missing.
        dir = context.getDir("sp_util", Context.MODE_PRIVATE);
    }

    /**
     * key becomes a file name; value must not be null. The file is overwritten whole.
     */
    public boolean putString(String key, String value) {
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.error("SpUtil", e.toString());
            return false;
        }
    }

    /**
     * Returns null when the key has no value.
     */
    public String getString(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        // Loops because read may return fewer bytes than asked; stops early if the file shrank.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            LogUtil.error("SpUtil", e.toString());
            return null;
        }
    }

    /**
     * @return 1 when removed, 0 when there was nothing to remove, -1 when it could not be removed
     */
    public short remove(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return 0;
        }
        return (short) (file.delete() ? 1 : -1);
    }

    public void clear() {
        // Deletes each entry directly in the folder; putString writes only plain files there.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
