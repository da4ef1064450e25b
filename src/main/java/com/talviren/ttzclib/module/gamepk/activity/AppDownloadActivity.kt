/*
 * Shows the app name and a QR code of a download URL passed in by intent, lets the user save that
 * QR code as a PNG by long press, and downloads the file with okdownload while ApkDownLoadListener
 * drives a NumProgressDialog. Callers go through start, which checks the URL first; onCreate then
 * reads the extra and initUI builds the dialog, bitmap and listeners. The QR bitmap is shared by
 * the save action and onDestroy, which recycles it. The download task is created on the first
 * click only, and later clicks just show the dialog again.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.okdownload.DownloadTask
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.logi
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.longClick
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.CommonConstantsUtils
import com.talviren.commonlib.utils.QRCodeUtil
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.web.ApkDownLoadListener
import com.talviren.commonlib.weight.dialog.NumProgressDialog
import com.talviren.ttzclib.R
import java.io.File
import java.io.FileOutputStream

class AppDownloadActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "extra_url"

        /**
         * Returns with a toast and starts nothing when StringUtils reports the URL empty.
         */
        fun start(context: Context, url: String) {
            if (StringUtils.isEmpty(url)) {
                "找不到下载地址".toast()
                return
            }
            val intent = Intent(context, AppDownloadActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

    /**
     * Filled from the intent in onCreate; it is both the QR content and the download source.
     */
    private var mDownloadUrl = ""
    /**
     * Stays null until the first download click; a non-null value is what makes later clicks only
     * reshow the dialog.
     */
    private var mDownloadTask: DownloadTask? = null
    /**
     * Assigned in initUI, so it must not be read before onCreate has run.
     */
    private lateinit var mDialog: NumProgressDialog
    internal var mQrCodeBitmap: Bitmap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_download)
        // Must come before initUI, since the QR code and the download both read mDownloadUrl.
        mDownloadUrl = intent.getStringExtra(EXTRA_URL)
        logi("下载地址：" + mDownloadUrl)
        initUI()
    }

    private fun initUI() {
        mDialog = NumProgressDialog(this, true, R.style.BaseDialogTheme)
        findViewById<TextView>(R.id.tvAppName).text = CommonLib.APP_NAME
        // The bitmap is 400 by 400 pixels.
        mQrCodeBitmap = QRCodeUtil.createQRCodeBitmap(mDownloadUrl, 400, 400)
        findViewById<ImageView>(R.id.ivAppQRCode).setImageBitmap(mQrCodeBitmap)
        // Long press on the QR code offers to save it as an image
        findViewById<ImageView>(R.id.ivAppQRCode).longClick {
            val ss = arrayOf("保存图片")
            AlertDialog.Builder(this)
                    .setItems(ss) { _, _ ->
                        when {
                            mQrCodeBitmap == null -> ToastUtils.showToast("二维码生成失败")
                            else -> saveBitmap(mQrCodeBitmap!!)
                        }
                    }.create().show()
            true
        }
        // Start the download once; later clicks only show the progress dialog again
        findViewById<TextView>(R.id.actionDownload).click {
            if (mDownloadTask == null) {
                // The millisecond prefix gives each download its own file name, e.g. time 123 and
                // URL "a/b/app.apk" give "123app.apk".
                val filename = System.currentTimeMillis().toString() + getUrlName(mDownloadUrl)
                // The target folder is chosen by getDiskCacheDir at click time.
                mDownloadTask = DownloadTask.Builder(mDownloadUrl, getDiskCacheDir(this))
                        .setFilename(filename)
                        .setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .build()
                mDownloadTask!!.enqueue(ApkDownLoadListener(this, mDialog))
            } else
                mDialog.show()
        }
    }

    /**
     * Keeps the text after the last slash, e.g. "a/b/c.apk" gives "c.apk", and a URL ending in "/"
     * gives an empty name.
     */
    private fun getUrlName(url: String) = url.split("/").takeLast(1)[0]

    // Uses the external cache unless external storage is unmounted and removable
    private fun getDiskCacheDir(context: Context) =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable())
                context.externalCacheDir
            else
                context.cacheDir

    override fun onDestroy() {
        super.onDestroy()
        if (mQrCodeBitmap != null) {
            // Runs after super.onDestroy, once the view no longer needs the image.
            mQrCodeBitmap!!.recycle()
        }
    }

    /**
     * Always writes the same path, QrCode.png under SDCARD_ROOT, deleting any earlier file first;
     * mkdir creates only the last folder level.
     */
    internal fun saveBitmap(bitmap: Bitmap) {
        val dir = File(CommonConstantsUtils.SDCARD_ROOT + "/QrCode/")
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(CommonConstantsUtils.SDCARD_ROOT + "/QrCode/QrCode.png")

        if (file.exists()) {
            file.delete()
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // PNG is lossless, so the quality of 90 has no effect; flush and the success message
            // come only when compression succeeds, and finally closes the stream in every case.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush()
                fos.close()
                ToastUtils.showToast("保存成功: " + file.absolutePath)
            } else "保存失败".toast()
        } catch (e: Exception) {
            "保存失败".toast()
            e.printStackTrace()
        } finally {
            fos?.close()
        }

    }

}
