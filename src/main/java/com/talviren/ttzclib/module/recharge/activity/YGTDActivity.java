/*
 * The channel arrives serialized in the "bean" extra, put there by start. onCreate shows one of
 * three account panels by rechType and fills every panel's account and name labels. All clicks go
 * through one onClick by view id: hint toggles, a time picker, copying the account or name, and
 * commit. commit checks the form in order, posts it with the channel's fields, and closes the
 * screen on success.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.http.RxSchedulers;
import com.talviren.commonlib.utils.DateUtils;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.commonlib.weight.datepicker.CustomDatePicker;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.BaseRechargeBean;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/** Offline transfer: the account to pay into (Alipay, WeChat or a bank, by the channel's rechType), then the depositor's name, the time and the amount, posted to the channel's address. */
public class YGTDActivity extends BaseActivity {
    /**
     * Bound by ButterKnife.bind in onCreate, and null before then.
     */
    @BindView(R.id.tvTitle_007) TextView tvTitle_007;
    @BindView(R.id.iv_alipay_hint) ImageView iv_alipay_hint;
    @BindView(R.id.iv_weixin_hint) ImageView iv_weixin_hint;
    @BindView(R.id.et_ygtd_time) TextView et_ygtd_time;
    @BindView(R.id.et_ygtd_true_name) EditText et_ygtd_true_name;
    @BindView(R.id.et_money_number) EditText et_money_number;
    @BindView(R.id.tv_ygtd_acount_2) TextView tv_ygtd_acount_2;
    @BindView(R.id.tv_ygtd_name_2) TextView tv_ygtd_name_2;
    @BindView(R.id.tv_zhihang_name) TextView tv_zhihang_name;
    @BindView(R.id.tv_bank_name) TextView tv_bank_name;
    @BindView(R.id.tv_ygtd_acount_1) TextView tv_ygtd_acount_1;
    @BindView(R.id.tv_ygtd_name_1) TextView tv_ygtd_name_1;
    @BindView(R.id.tv_ygtd_acount) TextView tv_ygtd_acount;
    @BindView(R.id.tv_ygtd_name) TextView tv_ygtd_name;
    @BindView(R.id.part_of_alipay) View part_of_alipay;
    @BindView(R.id.part_of_weixin) View part_of_weixin;
    @BindView(R.id.part_of_bank) View part_of_bank;
    @BindView(R.id.tv_ygtd_true_namee) TextView tv_ygtd_true_namee;
    @BindView(R.id.tv_ygtd_hint_1) TextView tv_ygtd_hint_1;
    @BindView(R.id.tv_ygtd_hint) TextView tv_ygtd_hint;

    /**
     * The channel being paid into. It is set in onCreate and read by copy and commit.
     */
    private BaseRechargeBean bean;

    /**
     * BaseRechargeBean is passed as a Serializable extra, which onCreate reads back under the same
     * key.
     */
    public static void start(Context context, BaseRechargeBean bean) {
        context.startActivity(new Intent(context, YGTDActivity.class).putExtra("bean", bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ygtd);
        // Must come after setContentView, so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        // A missing extra leaves bean null, and the next line then throws, so this screen must be
        // opened through start.
        bean = (BaseRechargeBean) getIntent().getSerializableExtra("bean");
        tvTitle_007.setText(bean.getTitle());
        // rechType 1, 2 and 3 show the Alipay, WeChat and bank panels. Any other value hides all
        // three.
        part_of_alipay.setVisibility(bean.getRechType() == 1 ? View.VISIBLE : View.GONE);
        part_of_weixin.setVisibility(bean.getRechType() == 2 ? View.VISIBLE : View.GONE);
        part_of_bank.setVisibility(bean.getRechType() == 3 ? View.VISIBLE : View.GONE);
        // Each panel has its own labels, so the same account and name are written into all three.
        tv_ygtd_acount.setText(bean.getAccount());
        tv_ygtd_name.setText(bean.getName());
        tv_ygtd_acount_1.setText(bean.getAccount());
        tv_ygtd_name_1.setText(bean.getName());
        tv_ygtd_acount_2.setText(bean.getAccount());
        tv_ygtd_name_2.setText(bean.getName());
        tv_bank_name.setText(bean.getBank_name());
        tv_zhihang_name.setText(bean.getBranch());
    }

    @OnClick({R.id.iv_alipay_hint, R.id.iv_weixin_hint, R.id.et_ygtd_time, R.id.tv_fuzhi_alipay_1, R.id.tv_fuzhi_alipay_2, R.id.tv_fuzhi_weixin_1,
            R.id.tv_fuzhi_weixin_2, R.id.tv_fuzhi_alipay_1_2, R.id.tv_ygtd_acount_2_2, R.id.btn_commit, R.id.iv_back_title_007})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back_title_007) {
            finish();
        } else if (id == R.id.iv_alipay_hint) {
            // Tapping a hint icon toggles its hint text between visible and gone.
            tv_ygtd_hint.setVisibility(tv_ygtd_hint.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.iv_weixin_hint) {
            tv_ygtd_hint_1.setVisibility(tv_ygtd_hint_1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.et_ygtd_time) {
            // The picker is given a fixed start and the current time, and opens at the current
            // time. Its callback writes the chosen time into the field that commit requires.
            String now = DateUtils.INSTANCE.getCurrentDateTime("yyyy-MM-dd HH:mm");
            new CustomDatePicker(this, time -> et_ygtd_time.setText(time), "2017-01-01 00:00", now).show(now);
        } else if (id == R.id.tv_fuzhi_alipay_1 || id == R.id.tv_fuzhi_weixin_1 || id == R.id.tv_fuzhi_alipay_1_2) {
            copy(bean.getAccount());
        } else if (id == R.id.tv_fuzhi_alipay_2 || id == R.id.tv_fuzhi_weixin_2 || id == R.id.tv_ygtd_acount_2_2) {
            copy(bean.getName());
        } else if (id == R.id.btn_commit) {
            commit();
        }
    }

    private void copy(String text) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("account", text));
        ToastUtils.INSTANCE.showToast("复制成功");
    }

    /**
     * Checks run name, time, amount. Only the first empty one gets a toast, and nothing is posted.
     */
    private void commit() {
        String name = et_ygtd_true_name.getText().toString().trim();
        // The time field is filled only by the picker, so it stays empty until a time is picked.
        String time = et_ygtd_time.getText().toString();
        String money = et_money_number.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.INSTANCE.showToast("请输入存款人姓名");
        } else if (TextUtils.isEmpty(time)) {
            ToastUtils.INSTANCE.showToast("请选择存款时间");
        } else if (TextUtils.isEmpty(money)) {
            ToastUtils.INSTANCE.showToast("请输入存款金额");
        } else {
            // Posts to the channel's own url with its id, rechType and title, plus the three form
            // values. The amount goes as typed, trimmed.
            HttpHelper.INSTANCE.create(RechargeApi.class).postRechargeData(bean.getUrl(), money, bean.getId(), bean.getRechType(), bean.getTitle(), name, time)
                    .compose(RxSchedulers.INSTANCE.io_main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver<Object>(this, true) {
                        @Override
                        public void onHandlerSuccess(Object value) {
                            ToastUtils.INSTANCE.showToast("提交成功，请等待审核");
                            // Closing returns to whatever screen started this one.
                            finish();
                        }
                    });
        }
    }
}
