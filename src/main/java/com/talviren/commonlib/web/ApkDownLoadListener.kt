/*
 * Listener for an okdownload task: the dialog opens at start, follows the percentage and closes at
 * the end; a completed file goes to the package installer, any other end shows a failure toast.
 */
package com.talviren.commonlib.web

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.content.FileProvider
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.weight.dialog.NumProgressDialog

/** Shows a download's progress in the dialog, then hands the finished APK to the installer. */
class ApkDownLoadListener(private val ctx: Context, private val dialog: NumProgressDialog) : DownloadListener1() {

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        dialog.show()
    }

    override fun retry(task: DownloadTask, cause: com.liulishuo.okdownload.core.cause.ResumeFailedCause) {
    }

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        // Skipped when the length is unknown or zero; multiplying before dividing keeps the
        // percent, e.g. 5,000,000 of 20,000,000 bytes gives 25.
        if (totalLength > 0) dialog.setProgress((currentOffset * 100 / totalLength).toInt())
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        dialog.dismiss()
        val file = task.file
        if (cause != EndCause.COMPLETED || file == null) {
            toast("下载失败，请稍后重试")
            return
        }
        // From Android N apps may not hand file URIs to others, so the APK goes through
        // FileProvider, whose authority must match a provider declared as the package name plus
        // .fileprovider.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file)
        else android.net.Uri.fromFile(file)
        // NEW_TASK lets a non-activity context start it; the read grant lets the installer open
        // the content URI.
        ctx.startActivity(Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
