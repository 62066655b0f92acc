/*
 * Hands the download to the system DownloadManager, which runs it outside the app's process and
 * shows its progress as a notification. It uses the application context, so a download can be
 * started without an Activity.
 */
package cn.zaldarix.app.tools.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import cn.zaldarix.app.MyApplication;

/**
 * Downloads an install package with the system's DownloadManager.
 */
public class ApkDownloader {
    private static final ApkDownloader INSTANCE = new ApkDownloader();

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Saves url as "appName.apk" in Downloads, with title shown in the notification.
     */
    public void download(String url, String title, String appName) {
        Context context = MyApplication.getAppContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // The notification stays visible while the download runs and also after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the shared public Downloads folder of external storage, so appName
        // must be usable as a file name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
