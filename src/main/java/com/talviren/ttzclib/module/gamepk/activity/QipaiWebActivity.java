/*
 * Hosts a landscape WebView game page behind a login check. Once logged in, doGameLogin requests a
 * URL from QipaiApi and startWebview loads it. The WebViewClient callbacks then switch between
 * iv_loading, iv_error and the draggable dragview. Tapping dragview builds gamedialog on first use
 * and then shows it. The dialog's buttons flip the shared isCZ flag between a chongzhi mode and a
 * tuifen mode, and send the typed value to doGamerecharge or doGameScore. Each network call runs
 * through RxSchedulers io_main and is bound to the DESTROY event.
 */
package com.talviren.ttzclib.module.gamepk.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.asus.ademo.dragableview.DragView2;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.http.RxSchedulers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.account.UserAccountSupport;
import com.talviren.ttzclib.module.gamek3.utils.ACONST;
import com.talviren.ttzclib.module.gamepk.api.QipaiApi;
import com.talviren.ttzclib.module.gamepk.utils.Autil;
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the click listener for iv_error and for every dialog button, so onClick dispatches on
 * view id across both the activity layout and gamedialog.
 */
public class QipaiWebActivity extends BaseActivity implements View.OnClickListener{

    WebView wb_qipai;
    DragView2 dragview;
    /**
     * The dialog views stay null until initDialog runs on the first dragview tap. Each path that
     * touches them runs only after that tap.
     */
    ImageView iv_qipai_chongzhi, iv_qipai_tuifen, iv_qipai_exit, iv_qipai_cancel, iv_qipai_ok, iv_x, iv10, iv50, iv100, iv200, iv500, iv1000;
    Dialog gamedialog;
    TextView tv_qipai_name, tva, tvb;
    EditText et_qipai;
    ImageView iv_error, iv_loading;
    /**
     * Set by any onReceivedError and cleared by onPageStarted. onPageFinished reveals dragview
     * only while it is false.
     */
    boolean isErrweb = false;

    RelativeLayout rl_cz;

    ImageView iv_float;

    /**
     * True from the start and from each onPageStarted until onPageFinished. Errors switch to the
     * error image only inside this window.
     */
    boolean isfirstweb = true;
    /**
     * Selects the dialog mode. When true, iv_qipai_ok sends the value to doGamerecharge; when
     * false, it sends it to doGameScore.
     */
    boolean isCZ = true;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QipaiWebActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView, which sets the layout, runs here only for a logged-in user. Otherwise it waits
        // for onActivityResult.
        if (UserAccountSupport.INSTANCE.isLogin()) {
            initView();
            initData();
        } else {
            LoginActivity.startActivityForResult(this, ACONST.REQUEST_LOGIN);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onactivityresult---------");
        // Any result other than RESULT_OK finishes the activity. A RESULT_OK for another request
        // code is ignored. A RESULT_OK from login that still reports no session also finishes.
        if (resultCode == RESULT_OK) {
            if (ACONST.REQUEST_LOGIN == requestCode) {//如果是登录页面的返回
                if (UserAccountSupport.INSTANCE.isLogin()) {
                    initView();
                    initData();
                } else {
                    finish();
                }
            }
        } else {//取消登录的话，直接finish
            finish();
        }
    }

    private void initView() {
        // Only a portrait configuration triggers the landscape request.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_qipai_web);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen size in pixels is cached for sizing gamedialog and for placing dragview in
        // onPageFinished.
        screenheight = dm.heightPixels;
        screenwidth = dm.widthPixels;

        wb_qipai = findViewById(R.id.wb_qipai);
        dragview = findViewById(R.id.dragview);

        iv_float = findViewById(R.id.iv_float);
        iv_loading = findViewById(R.id.iv_loading);
        iv_error = findViewById(R.id.iv_error);
        // In onClick, a tap on iv_error retries through initData, which requests a new game URL.
        iv_error.setOnClickListener(this);

        // The first tap builds the dialog with initDialog and sizes its window. Later taps reuse
        // it and reset the preset and the input field.
        dragview.setListener(() -> {
            if (gamedialog != null) {
                if (!gamedialog.isShowing()) {
                    gamedialog.show();
                    if(isCZ){
                        // chooseNum(1) highlights iv10 and writes 10, but the setText below then
                        // empties et_qipai, so only the highlight remains.
                        chooseNum(1);
                    }

                    if (et_qipai != null) {
                        et_qipai.setText("");
                    }
                }
            } else { //第一次初始化的

                initDialog();
                if (gamedialog != null) {
                    gamedialog.show();
                    Window dialogWindow = gamedialog.getWindow();
                    if (dialogWindow != null) {
                        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                        // The window is sized from the cached screen pixels minus Autil.dip2px(70)
                        // in height and Autil.dip2px(140) in width. This happens only on the first
                        // show; later shows keep these attributes.
                        p.height = screenheight - Autil.dip2px(this, 70);
                        p.width = screenwidth - Autil.dip2px(this, 140);
                        dialogWindow.setAttributes(p);
                    }
                }
            }

        });

    }


    int screenheight, screenwidth;

    @SuppressLint("SetJavaScriptEnabled")
    private void startWebview(String url) {
        // Resets the indicators so only iv_loading shows during the load. dragview comes back only
        // from onPageFinished after an error-free load.
        dragview.setVisibility(View.GONE);
        iv_error.setVisibility(View.GONE);
        iv_loading.setVisibility(View.VISIBLE);

        WebSettings settings = wb_qipai.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists from API 21. NEVER_ALLOW blocks HTTP subresources on HTTPS
        // pages.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        wb_qipai.loadUrl(url);
        wb_qipai.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link navigation loads into this same WebView. Returning true tells the
                // WebView the app has handled it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                System.out.println("onReceivedSslError--------");
                // Cancelling aborts the load on any certificate error. This callback changes no
                // indicator itself.
                handler.cancel();

            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload also reports failed subresources, so one failing request during
                // the load marks the whole page as failed.
                isErrweb = true;
                // Errors after onPageFinished only set isErrweb, which the next onPageStarted
                // clears again.
                if (isfirstweb) {
                    System.out.println("onReceivedError--------");
                    dragview.setVisibility(View.GONE);
                    iv_loading.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("onPageStarted--------");
                // Each new page load resets both flags, so an earlier error does not keep dragview
                // hidden.
                isErrweb = false;
                isfirstweb = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("onPageFinished--------");
                isfirstweb = false;
                // A load that reported an error keeps iv_error visible and dragview hidden.
                if (!isErrweb) {
                    iv_loading.setVisibility(View.GONE);
                    iv_error.setVisibility(View.GONE);
                    dragview.setVisibility(View.VISIBLE);
                    // Negative scroll values shift dragview's content right and down, toward the
                    // right edge. Example: if Autil.dip2px returns 150 on a screen 1920 px wide,
                    // scrollTo gets -1770 and -50. setMStartX then receives 1770 and setMStartY
                    // receives 50.
                    dragview.scrollTo(Autil.dip2px(QipaiWebActivity.this, 50) - screenwidth, -50);
                    dragview.setMStartX(screenwidth - Autil.dip2px(QipaiWebActivity.this, 50));
                    dragview.setMStartY(50);
                }

            }
        });

    }

    private void initDialog() {
        // The dialog is built once and kept in gamedialog. The dragview listener reuses it on
        // every later tap.
        gamedialog = new Dialog(this, R.style.CustomDialog);

        // Inflated with a null parent because gamedialog.setContentView attaches it at the end of
        // this method.
        View diaView = getLayoutInflater().inflate(R.layout.qipai_dialog, null);

        tv_qipai_name = diaView.findViewById(R.id.tv_qipai_name);
        tva = diaView.findViewById(R.id.tva);
        tvb = diaView.findViewById(R.id.tvb);

        rl_cz = diaView.findViewById(R.id.rl_cz);

        iv_x = diaView.findViewById(R.id.iv_x);
        iv_qipai_chongzhi = diaView.findViewById(R.id.iv_qipai_chongzhi);
        iv_qipai_tuifen = diaView.findViewById(R.id.iv_qipai_tuifen);
        iv_qipai_exit = diaView.findViewById(R.id.iv_qipai_exit);
        iv_qipai_cancel = diaView.findViewById(R.id.iv_qipai_cancel);
        iv_qipai_ok = diaView.findViewById(R.id.iv_qipai_ok);

        et_qipai = diaView.findViewById(R.id.et_qipai);


        iv10 = diaView.findViewById(R.id.iv10);
        iv50 = diaView.findViewById(R.id.iv50);
        iv100 = diaView.findViewById(R.id.iv100);
        iv200 = diaView.findViewById(R.id.iv200);
        iv500 = diaView.findViewById(R.id.iv500);
        iv1000 = diaView.findViewById(R.id.iv1000);

        // The user name is read only when the dialog is built.
        tv_qipai_name.setText(UserAccountSupport.INSTANCE.getUserName());

        iv_qipai_chongzhi.setOnClickListener(this);
        iv_qipai_tuifen.setOnClickListener(this);
        iv_qipai_exit.setOnClickListener(this);
        iv_qipai_cancel.setOnClickListener(this);
        iv_qipai_ok.setOnClickListener(this);
        iv10.setOnClickListener(this);
        iv50.setOnClickListener(this);
        iv100.setOnClickListener(this);
        iv200.setOnClickListener(this);
        iv500.setOnClickListener(this);
        iv1000.setOnClickListener(this);
        iv_x.setOnClickListener(this);
        gamedialog.setContentView(diaView);
    }

    /**
     * Also the retry path from iv_error, so each retry requests a fresh URL and runs startWebview
     * again.
     */
    private void initData() {
        doGameLogin();

    }

    private void doGameLogin() {
        // The success payload is used directly as the URL to load.
        HttpHelper.INSTANCE.create(QipaiApi.class).doqipaiLogin().compose(RxSchedulers.INSTANCE.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<String>(this,true) {
            @Override
            public void onHandlerSuccess(String s) {
                startWebview(s);
            }

            @Override
            public void onHandlerError(int code, @NotNull String message) {
                super.onHandlerError(code, message);
                // Both failure paths show iv_error, so a tap can retry through initData.
                dragview.setVisibility(View.GONE);
                iv_error.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                dragview.setVisibility(View.GONE);
                iv_error.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.GONE);
            }
        });
    }

    private void doGamerecharge(String amount) {
        // Only success is handled here: a toast confirms and the dialog closes. On failure this
        // code leaves the dialog open with its input.
        HttpHelper.INSTANCE.create(QipaiApi.class).doqipaiRecharge(amount).compose(RxSchedulers.INSTANCE.io_main()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<String>(this,true) {
            @Override
            public void onHandlerSuccess(String s) {
                ToastUtils.INSTANCE.showToast("充值成功");
                if (gamedialog != null && gamedialog.isShowing()) {
                    gamedialog.dismiss();
                }
            }
        });
    }

    private void doGameScore(String amount) {
        // Same flow as doGamerecharge, but the value goes to doqipaiScore and the success toast
        // differs.
        HttpHelper.INSTANCE.create(QipaiApi.class)
                .doqipaiScore(amount)
                .compose(RxSchedulers.INSTANCE.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<String>(this, true) {
            @Override
            public void onHandlerSuccess(String s) {
                ToastUtils.INSTANCE.showToast("退分成功");
                if (gamedialog != null && gamedialog.isShowing()) {
                    gamedialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_qipai_chongzhi) {
            // Switching to chongzhi mode reselects the first preset and clears the field. It also
            // shows the preset row rl_cz and sets the labels and hint for an amount.
            isCZ = true;
            chooseNum(1);
            et_qipai.setText("");
            iv_qipai_chongzhi.setBackgroundResource(R.drawable.cchongzhi);
            iv_qipai_tuifen.setBackgroundResource(R.drawable.ascore);
            rl_cz.setVisibility(View.VISIBLE);
            tva.setText("充值金额");
            tvb.setText("元");
            et_qipai.setHint("输入金额");
        } else if (id == R.id.iv_qipai_tuifen) {
            // tuifen mode hides rl_cz, so a value can only be typed. The preset highlight is left
            // as it was.
            isCZ = false;
            et_qipai.setText("");
            iv_qipai_chongzhi.setBackgroundResource(R.drawable.achongzhi);
            iv_qipai_tuifen.setBackgroundResource(R.drawable.cscore);
            rl_cz.setVisibility(View.GONE);
            tva.setText("退分点数");
            tvb.setText("点");
            et_qipai.setHint("输入退分点");
        } else if (id == R.id.iv_qipai_exit) {
            // Reachable only from a dialog button, so gamedialog is already built. The WebView is
            // pointed at an empty URL before the dialog closes and the activity finishes.
            wb_qipai.loadUrl("");
            gamedialog.dismiss();
            finish();
        } else if (id == R.id.iv_qipai_cancel) {
            if (gamedialog != null && gamedialog.isShowing()) {
                gamedialog.dismiss();
            }
        } else if (id == R.id.iv_qipai_ok) {
            // The trimmed text is sent as typed; the only check here is that it is not empty. The
            // empty-input toast depends on isCZ.
            String etcontent = et_qipai.getText().toString().trim();
            if (!"".equals(etcontent)) {
                if (isCZ) {
                    doGamerecharge(etcontent);
                } else {
                    doGameScore(etcontent);
                }

            } else {
                if (isCZ) {
                    ToastUtils.INSTANCE.showToast("金额不能为空");
                } else {
                    ToastUtils.INSTANCE.showToast("分数不能为空");
                }
            }
        } else if (id == R.id.iv_x) {
            if (gamedialog != null && gamedialog.isShowing()) {
                gamedialog.dismiss();
            }
        } else if (id == R.id.iv10) {
            // Preset ids map to chooseNum indexes 1 to 6 in ascending amount order.
            chooseNum(1);
        } else if (id == R.id.iv50) {
            chooseNum(2);
        } else if (id == R.id.iv100) {
            chooseNum(3);
        } else if (id == R.id.iv200) {
            chooseNum(4);
        } else if (id == R.id.iv500) {
            chooseNum(5);
        } else if (id == R.id.iv1000) {
            chooseNum(6);
        } else if (id == R.id.iv_error) {
            initData();
        }
    }

    @SuppressLint("SetTextI18n")
    private void chooseNum(int i) {
        if (i == 1) {
            iv10.setBackgroundResource(R.drawable.c10);
            iv50.setBackgroundResource(R.drawable.a50);
            iv100.setBackgroundResource(R.drawable.a100);
            iv200.setBackgroundResource(R.drawable.a200);
            iv500.setBackgroundResource(R.drawable.a500);
            iv1000.setBackgroundResource(R.drawable.a1000);
            et_qipai.setText("10");
        } else if (i == 2) {
            iv10.setBackgroundResource(R.drawable.a10);
            iv50.setBackgroundResource(R.drawable.c50);
            iv100.setBackgroundResource(R.drawable.a100);
            iv200.setBackgroundResource(R.drawable.a200);
            iv500.setBackgroundResource(R.drawable.a500);
            iv1000.setBackgroundResource(R.drawable.a1000);
            et_qipai.setText("50");
        } else if (i == 3) {
            iv10.setBackgroundResource(R.drawable.a10);
            iv50.setBackgroundResource(R.drawable.a50);
            iv100.setBackgroundResource(R.drawable.c100);
            iv200.setBackgroundResource(R.drawable.a200);
            iv500.setBackgroundResource(R.drawable.a500);
            iv1000.setBackgroundResource(R.drawable.a1000);
            et_qipai.setText("100");
        } else if (i == 4) {
            iv10.setBackgroundResource(R.drawable.a10);
            iv50.setBackgroundResource(R.drawable.a50);
            iv100.setBackgroundResource(R.drawable.a100);
            iv200.setBackgroundResource(R.drawable.c200);
            iv500.setBackgroundResource(R.drawable.a500);
            iv1000.setBackgroundResource(R.drawable.a1000);
            et_qipai.setText("200");
        } else if (i == 5) {
            iv10.setBackgroundResource(R.drawable.a10);
            iv50.setBackgroundResource(R.drawable.a50);
            iv100.setBackgroundResource(R.drawable.a100);
            iv200.setBackgroundResource(R.drawable.a200);
            iv500.setBackgroundResource(R.drawable.c500);
            iv1000.setBackgroundResource(R.drawable.a1000);
            et_qipai.setText("500");
        } else if (i == 6) {
            iv10.setBackgroundResource(R.drawable.a10);
            iv50.setBackgroundResource(R.drawable.a50);
            iv100.setBackgroundResource(R.drawable.a100);
            iv200.setBackgroundResource(R.drawable.a200);
            iv500.setBackgroundResource(R.drawable.a500);
            iv1000.setBackgroundResource(R.drawable.c1000);
            et_qipai.setText("1000");
        }
    }

    /**
     * Time of the last back press that only showed the toast. Because it starts at 0, the first
     * press always just shows the toast.
     */
    long lasttime = 0;

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // Example: a press at time t shows the toast and records t. A second press at t+1000 ms
        // exits. One at t+2000 ms instead shows the toast again and records the new time.
        if (time - lasttime > 1500) {
            ToastUtils.INSTANCE.showToast("再按一次退出！");
            lasttime = time;
        } else {
            // Empties the WebView page before the default back handling closes the activity.
            wb_qipai.loadUrl("");
            super.onBackPressed();
        }

    }
}
