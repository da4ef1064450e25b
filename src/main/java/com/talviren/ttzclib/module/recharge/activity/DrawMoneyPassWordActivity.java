/*
 * Screen for setting the withdrawal password. The user types the password twice, and on submit
 * both entries must be non-empty, exactly six letters or digits, and equal before they are posted.
 * On a server code of 200 the local account flag is set, so DrawMoneyActivity sees that a password
 * exists, and the screen closes. The result code is set to 200 at creation, so the caller gets it
 * however this screen ends.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.http.RxSchedulers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.account.UserAccountSupport;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;

import org.jetbrains.annotations.NotNull;

/**
 * 设置取款密码
 */

public class DrawMoneyPassWordActivity extends BaseActivity
{

    @BindView(R.id.tvTitle_007)
    TextView tvTitle_007;
    @BindView(R.id.et_draw_money_password_1)
    EditText et_draw_money_password_1;
    @BindView(R.id.et_draw_money_password_2)
    EditText et_draw_money_password_2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_money_pass_word);
        ButterKnife.bind(this);
        tvTitle_007.setText("设置密码");
        // Set before any outcome, so both backing out and finishing return 200; the caller decides
        // by re-reading the account flag, not by this code.
        setResult(200);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        initView();
    }

    private void initView()
    {
        // The cursors stay hidden until a field is tapped (see onClick); this runs on every
        // onStart.
        et_draw_money_password_2.setCursorVisible(false);
        et_draw_money_password_1.setCursorVisible(false);
    }


    @SuppressWarnings("AndroidLintClickableViewAccessibility")
    @OnClick({R.id.iv_back_title_007, R.id.btn_set_password, R.id.et_draw_money_password_2, R.id.et_draw_money_password_1})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.iv_back_title_007:
                finish();
                break;
            case R.id.btn_set_password:
                clickSetPassWord();
                break;
            case R.id.et_draw_money_password_2:
                et_draw_money_password_2.setCursorVisible(true);
                break;
            case R.id.et_draw_money_password_1:
                et_draw_money_password_1.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    private void clickSetPassWord()
    {
        String pwd1 = et_draw_money_password_1.getText().toString();
        String pwd2 = et_draw_money_password_2.getText().toString();

        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            ToastUtils.INSTANCE.showToast("密码不能为空");
            return;
        }
        //密码必须是6位
        if (!pwd1.matches("^[0-9a-zA-Z]{6}") || !pwd2.matches("^[0-9a-zA-Z]{6}") || pwd1.length() != 6 || pwd2.length() != 6) {
            ToastUtils.INSTANCE.showToast("密码只能是6位只能含有数字字母");
            return;
        }
        if (!pwd1.equals(pwd2)) {
            ToastUtils.INSTANCE.showToast("两次输入的密码不正确");
            return;
        }
        // Both copies of the password are posted, and the subscription ends with the activity's
        // DESTROY event.
        HttpHelper.INSTANCE.create(RechargeApi.class)
                .setDrawMoneyPwd(pwd1, pwd2)
                .compose(RxSchedulers.INSTANCE.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Object>(this, true)
                {
                    @Override
                    public void onSuccessNext(@NotNull HttpRootResult<Object> t)
                    {
                        super.onSuccessNext(t);
                        ToastUtils.INSTANCE.showToast(t.getMsg());
                        // Only code 200 marks the password as set locally and closes the screen;
                        // any other code leaves the user here with the server message shown.
                        if(t.getCode() == 200){
                            UserAccountSupport.INSTANCE.setWithdrawaledPwd(true);
                            finish();
                        }
                    }

                    @Override
                    public void onHandlerSuccess(Object realData)
                    {

                    }
                });

    }


}
