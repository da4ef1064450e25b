/*
 * Withdrawal screen. It loads the user's bank cards from the server, lets the user pick one and
 * enter an amount, and then has them confirm with the withdrawal password. If no password is set
 * yet, it first opens DrawMoneyPassWordActivity with request code 200; on return it finishes
 * itself if there is still no password, and it reloads the cards. The next button checks the
 * amount and card, may offer phone binding once, and then opens a password dialog. Confirming that
 * dialog posts the withdrawal, and a server code of 200 moves on to the withdrawal record.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talviren.ttzclib.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.base.CommonLib;
import com.talviren.commonlib.http.RxSchedulers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.account.UserAccountSupport;
import com.talviren.ttzclib.module.recharge.adapters.LvBankCardInfoAdapter;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;
import com.talviren.ttzclib.module.recharge.mycustomview.DrawMoneyMessageDialog;
import com.talviren.ttzclib.module.recharge.mycustomview.HintBindingPhoneDialog;
import com.talviren.ttzclib.module.recharge.mycustomview.InputDrawMoneyPwdDialog;
import com.talviren.ttzclib.module.recharge.mycustomview.ListViewInScrollView;
import com.talviren.ttzclib.module.usercenter.activity.WithdrawalRecordActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 提款Activity
 */
public class DrawMoneyActivity extends BaseActivity
{

    @BindView(R.id.tvTitle_007)
    TextView tvTitle_007;

    @BindView(R.id.lv_bank_card_info)//银行卡信息
            ListViewInScrollView lv_bank_card_info;

    @BindView(R.id.tv_add_drawmoney_way)//添加银行卡
    TextView addWay;

    @BindView(R.id.et_draw_money)//输入提款金额
            EditText et_draw_money;

    @BindView(R.id.draw_money_btn_next)//下一步
            Button draw_money_btn_next;

    /**
     * Bank types from the last card-list response; while this is empty, adding a card is refused
     * with a please-wait message.
     */
    private List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans = new ArrayList<>();//所有的银行类型
    private DrawMoneyOfBankList drawMoneyOfBankList;
    /**
     * The card the user tapped; it is cleared each time the list is rebuilt, so a selection from
     * an earlier load cannot be submitted.
     */
    private DrawMoneyOfBankList.BankListBean bankListBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_money);
        ButterKnife.bind(this);
        // The result of the password screen comes back in onActivityResult under the same request
        // code, 200.
        if (!isHaveDrawMoneyPassword()) {
            //没设置过密码，跳转到设置密码界面
            Intent intent = new Intent(this, DrawMoneyPassWordActivity.class);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // initView, and with it the card request, runs on every onStart, so the list is reloaded
        // whenever the screen becomes visible again.
        initView();
    }

    private void initView()
    {
        tvTitle_007.setText(CommonLib.INSTANCE.getAPP_NAME());
        et_draw_money.setCursorVisible(false);
        setBankCardInfoLv();//设置添加的银行卡集合
    }

    /*
     *
     *根据银行卡信息展示后台返回的银行卡
     * */
    private void setBankCardInfoLv()
    {
        // The subscription is bound to the DESTROY event through RxLifecycle, so a response
        // arriving after destroy is not delivered.
        HttpHelper
                .INSTANCE
                .create(RechargeApi.class)
                .getAddBankCardInfo()
                .compose(RxSchedulers.INSTANCE.io_main())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<DrawMoneyOfBankList>()
                {
                    @Override
                    public void onHandlerSuccess(DrawMoneyOfBankList realData)
                    {

                    }

                    // The work is done here with the whole HttpRootResult, and onHandlerSuccess
                    // stays empty; null data leaves the list and the add-card link as they were.
                    @Override
                    public void onSuccessNext(@NotNull HttpRootResult<DrawMoneyOfBankList> t)
                    {
                        super.onSuccessNext(t);
                        drawMoneyOfBankList = t.getData();
                        if (drawMoneyOfBankList != null) {
                            List<DrawMoneyOfBankList.BankListBean> bankList = drawMoneyOfBankList.getBankList();
                            // Cleared before refilling, so repeated loads do not duplicate bank
                            // types.
                            bankTypeBeans.clear();
                            bankTypeBeans.addAll(drawMoneyOfBankList.getBankType());
                            setBankCardInfoList(bankList);
                            addWay.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    private void setBankCardInfoList(List<DrawMoneyOfBankList.BankListBean> bankListBeen)
    {

        // A new adapter has no highlighted row, so the kept selection is reset to match it.
        bankListBean = null;
        LvBankCardInfoAdapter adapter = new LvBankCardInfoAdapter(bankListBeen);
        lv_bank_card_info.setAdapter(adapter);
        lv_bank_card_info.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // setIndex marks the tapped row in the adapter, and the bean is kept for the
                // withdrawal request.
                adapter.setIndex(i);
                bankListBean = (DrawMoneyOfBankList.BankListBean) adapter.getItem(i);
            }
        });
    }


    @SuppressWarnings("AndroidLintInvalidSetCursorVisible")
    @OnClick({R.id.tv_add_drawmoney_way, R.id.et_draw_money, R.id.iv_back_title_007, R.id.draw_money_btn_next})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.tv_add_drawmoney_way:
                if (bankTypeBeans.size() == 0) {
                    ToastUtils.INSTANCE.showToast("数据请求中，请稍后");
                    return;
                }
                DrawMoneyMessageDialog instance = DrawMoneyMessageDialog.getInstance(new DrawMoneyMessageDialog.AddSuccessCallBack()
                {
                    @Override
                    public void success(String msg)
                    {
                        ToastUtils.INSTANCE.showToast(msg);
                        // After a card is added, the list is reloaded so the new card appears.
                        setBankCardInfoLv();
                    }
                });
                Bundle bundle = new Bundle();
                // The dialog receives the bank types and, when at least one card exists, the
                // username of the first card in the list.
                bundle.putSerializable("bankTypeBeans", (Serializable) bankTypeBeans);
                if (drawMoneyOfBankList != null && drawMoneyOfBankList.getBankList() != null && drawMoneyOfBankList.getBankList().size() > 0) {
                    bundle.putString("username", drawMoneyOfBankList.getBankList().get(0).getUsername());
                }
                instance.setArguments(bundle);
                instance.show(getSupportFragmentManager(), "");
                break;
            case R.id.et_draw_money://输入提款金额
                // The cursor, hidden in initView, is shown only once the field is tapped.
                et_draw_money.setCursorVisible(true);
                break;
            case R.id.iv_back_title_007:
                finish();
                break;
            case R.id.draw_money_btn_next:

                // Checked again at submit time; with no password, the password screen opens
                // instead of the withdrawal going ahead.
                if (!isHaveDrawMoneyPassword()) {
                    //没设置过密码，跳转到设置密码界面
                    Intent intent = new Intent(this, DrawMoneyPassWordActivity.class);
                    startActivityForResult(intent, 200);
                    return;
                }


                final String balance = et_draw_money.getText().toString();
                // Only emptiness is checked; the amount is passed on exactly as typed, and trim is
                // used only for this test.
                if (TextUtils.isEmpty(balance.trim())) {
                    ToastUtils.INSTANCE.showToast("请填写您要提款的金额");
                    return;
                }
                if (bankListBean == null) {
                    ToastUtils.INSTANCE.showToast("请选择一张银行卡");
                    return;
                }

                // The phone-binding prompt appears at most once per activity instance, since the
                // flag is set before it shows. Both a successful binding and a cancel carry on to
                // the password dialog with the same amount.
                if (!UserAccountSupport.INSTANCE.isBindingPhone() && !isShowBindingPhone) {
                    isShowBindingPhone = true;

                    HintBindingPhoneDialog hintBindingPhoneDialog = HintBindingPhoneDialog.getInstance(new HintBindingPhoneDialog.BindingPhoneSuccessCallBack()
                    {
                        @Override
                        public void successCallBack(String msg)
                        {//绑定成功回调
                            ToastUtils.INSTANCE.showToast("成功绑定手机号码");
                            UserAccountSupport.INSTANCE.setBindingPhone(true);
                            showInputPassWord(balance);
                        }

                        @Override
                        public void cancleCallBack()
                        {
                            showInputPassWord(balance);
                        }
                    });
                    hintBindingPhoneDialog.show(getSupportFragmentManager(), "");
                } else {
                    showInputPassWord(balance);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Set once the phone-binding prompt has been shown and never reset in this class.
     */
    private boolean isShowBindingPhone = false;

    /**
     * Opens the password dialog with the amount in its arguments under the key "balance". On
     * confirm it posts the amount, the password, and the selected card's id and bank id, reading
     * bankListBean at the moment confirm is pressed.
     */
    private void showInputPassWord(final String balance)
    {
        InputDrawMoneyPwdDialog dialog = InputDrawMoneyPwdDialog.getInstance(new InputDrawMoneyPwdDialog.BindingPhoneSuccessCallBack()
        {
            @Override
            public void clickSureCallBack(String pwd)
            {
                HttpHelper.INSTANCE.create(RechargeApi.class)
                        .drawMoney(balance, pwd, bankListBean.getId(), bankListBean.getBankId())
                        .compose(RxSchedulers.INSTANCE.io_main())
                        .compose(DrawMoneyActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseObserver<Object>()
                        {
                            @Override
                            public void onHandlerSuccess(Object realData)
                            {

                            }

                            @Override
                            public void onSuccessNext(@NotNull HttpRootResult<Object> t)
                            {
                                super.onSuccessNext(t);
                                // The server message is shown for every result; only code 200
                                // opens the withdrawal record and closes this screen.
                                ToastUtils.INSTANCE.showToast(t.getMsg());
                                if(t.getCode() == 200){
                                    Intent intent = new Intent(DrawMoneyActivity.this, WithdrawalRecordActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });


            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("balance", balance);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
    }

    private boolean isHaveDrawMoneyPassword()
    {
        return UserAccountSupport.INSTANCE.isSetWithdrawalPwd();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:

                // Back from the password screen: if a password still is not set the activity
                // finishes, and in either case the card list is requested again.
                if (requestCode == 200) {
                    if (!isHaveDrawMoneyPassword()) {
                        finish();
                    }

                    setBankCardInfoLv();
                }

                break;
        }
    }

    /**
     * Starts the screen with no extras; everything it shows is loaded from the server.
     */
    public static void start(Context context)
    {
        context.startActivity(new Intent(context,DrawMoneyActivity.class));
    }
}
