/*
 * Prompts for an update and, when the update button is tapped, downloads the apk from the stored
 * URL with OkDownload into a cache directory, giving ApkDownLoadListener a NumProgressDialog, then
 * dismisses itself. setDownloadUrl and setUpdateMessage are meant to be called after construction
 * and before the user taps. The cancelable flag controls dismissal, hides the close icon and is
 * passed on to the progress dialog.
 */
package com.talviren.commonlib.weight.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.liulishuo.okdownload.DownloadTask;
import com.talviren.commonlib.R;
import com.talviren.commonlib.web.ApkDownLoadListener;
import com.talviren.commonlib.weight.dialog.NumProgressDialog;

import java.io.File;

/**
 * 用途：提示更新并下载新版本apk的对话框
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView mTvUpdateVersionName;
    private String mDownloadUrl;
    private boolean cancelable;

    public UpdateDialog(Context context, boolean cancelable) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_update);
        setCancelable(cancelable);
        this.cancelable = cancelable;
        mTvUpdateVersionName = findViewById(R.id.tv_update_version_name);
        View ivClose = findViewById(R.id.iv_update_close);
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        if (!cancelable) {
            ivClose.setVisibility(View.INVISIBLE);
        }
        ivClose.setOnClickListener(this);
        findViewById(R.id.tv_update_immediately).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_update_close) {
            dismiss();
        } else if (id == R.id.tv_update_immediately) {
            systemDownload(mDownloadUrl);
            dismiss();
        }
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getUpdateMessage() {
        return mTvUpdateVersionName.getText().toString();
    }

    /**
     * Must be set before the update button is tapped; systemDownload splits this string, so a null
     * value would throw.
     */
    public void setDownloadUrl(String url) {
        this.mDownloadUrl = url;
    }

    @SuppressLint("SetTextI18n")
    public void setUpdateMessage(String version) {
        mTvUpdateVersionName.setText("最新版本：" + version);
    }


    private void systemDownload(String apkUrl) {
        NumProgressDialog mProgressDialog = new NumProgressDialog(getContext(),cancelable, R.style.BaseDialogTheme);
        // The millisecond prefix gives each download a fresh name, e.g. time 123 and a URL ending
        // in app.apk give 123app.apk.
        String name=System.currentTimeMillis()+getUrlName(apkUrl);
        // setPassIfAlreadyCompleted(false) downloads again even when a finished file with this
        // name already exists.
        DownloadTask task = new DownloadTask.Builder(apkUrl,getDiskCacheDir(getContext()))
                .setFilename(name)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new ApkDownLoadListener(getContext(),mProgressDialog));
    }

    private File getDiskCacheDir(Context context) {
        // External cache is chosen when external storage is mounted or not removable, otherwise
        // the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }

    @Override
    public void show() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            if (params != null) {
                //将对话框向上移动关闭图标高度的一半
                int updateCloseHeight = ContextCompat.getDrawable(getContext(), R.drawable.update_close).getIntrinsicHeight();
                // Negation binds before division, so a 61 px icon gives -61 / 2 = -30 after
                // truncation toward zero.
                params.y = -updateCloseHeight / 2;
                dialogWindow.setAttributes(params);
            }
        }
        super.show();
    }

    private String getUrlName(String url){
        // a/b/app.apk gives app.apk; split drops trailing empty strings, so a/b/ gives b.
        String[] u=url.split("/");
        return u[u.length-1];
    }
}
