/*
 * Reacts to DownloadManager broadcasts. On a completed download it reads that download's local URI
 * and opens the package installer on it. On a tap of the download notification it opens the system
 * downloads list. Both launches come from a receiver context, so each intent carries
 * FLAG_ACTIVITY_NEW_TASK, and a failure to start either activity is caught.
 */
package com.talviren.commonlib.weight.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ApkDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // Without the extra the id is 0; only the first row of the query result is read.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadApkId));
            // The count is only written to the log.
            int count = cursor.getCount();
            if (cursor.moveToFirst()) {
                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                Log.e("--", "│ -->   download complete uri=    " + uri + "     " + count);
                // A null local URI means no installer is started.
                if (uri != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(Uri.parse(uri), "application/vnd.android.package-archive");
                    try {
                        context.startActivity(install);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
            // Closed whether or not a row was found.
            cursor.close();
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            try {
                Intent viewDownloads = new Intent();
                viewDownloads.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewDownloads.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                context.startActivity(viewDownloads);
            } catch (Exception ignored) {
            }
        }
    }
}
