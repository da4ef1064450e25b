/*
 * Dialog form for adding a withdrawal bank card: holder name, card number, bank, and an optional
 * branch. It reads the arguments "username" and the serialized "bankTypeBeans" list, which
 * getInstance does not set, so the caller must attach them before showing. onStart fills the bank
 * list and defaults; onClick opens DrawMoneyDrawWayDialog pickers for the withdrawal way and the
 * bank, validates on confirm and calls commitBankCardInfo, which posts through RechargeApi and
 * reports the server message to the AddSuccessCallBack. The chosen bank and the picker positions
 * are kept in fields between clicks.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talviren.commonlib.http.RxSchedulers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DrawMoneyMessageDialog extends DialogFragment {

    /**
     * Rebuilt on each onStart from the arguments, with the "other bank" entry appended last.
     */
    private List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans;
    private String username;

    @BindView(R.id.draw_money_tv_bc)
    TextView draw_money_tv_bc;
    @BindView(R.id.rl_other_bank)
    RelativeLayout rl_other_bank;
    @BindView(R.id.kaihu_bank_name)
    TextView kaihu_bank_name;
    @BindView(R.id.draw_money_tv_choise_bank)
    TextView draw_money_tv_choise_bank;
    @BindView(R.id.draw_money_btn_sure)
    Button draw_money_btn_sure;
    @BindView(R.id.draw_money_btn_cancle)
    Button draw_money_btn_cancle;
    @BindView(R.id.draw_money_tv_name_people)
    EditText draw_money_tv_name_people;
    @BindView(R.id.draw_money_card_number)
    EditText draw_money_card_number;
    @BindView(R.id.et_zhihang)
    EditText et_zhihang;

    /**
     * Last positions picked in the withdrawal-way picker and the bank picker, passed back so each
     * picker reopens with the same row marked.
     */
    private int position1 = 0;
    private int position2 = 0;

    private AddSuccessCallBack callBack;

    /**
     * Bank whose id is sent as the bank code; it is set to the first entry in onStart and replaced
     * by each bank pick.
     */
    private DrawMoneyOfBankList.BankTypeBean bankTypeBean = null;

    public static DrawMoneyMessageDialog getInstance(AddSuccessCallBack callBack) {
        DrawMoneyMessageDialog dialog = new DrawMoneyMessageDialog();
        dialog.callBack = callBack;
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_draw_money, container, false);
        ButterKnife.bind(this, view);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh list each time, so a repeated onStart does not duplicate entries; each run also
        // resets the chosen bank to the first entry.
        bankTypeBeans = new ArrayList<>();
        bankTypeBeans.clear();
        username = getArguments().getString("username");
        // A known holder name is shown and locked against editing; an empty name leaves the field
        // editable.
        if (!TextUtils.isEmpty(username)) {
            draw_money_tv_name_people.setText(username);
            draw_money_tv_name_people.setFocusable(false);
            draw_money_tv_name_people.setFocusableInTouchMode(false);
            draw_money_tv_name_people.setClickable(false);
        }
        List<DrawMoneyOfBankList.BankTypeBean> serializable = (List<DrawMoneyOfBankList.BankTypeBean>)
                getArguments().getSerializable("bankTypeBeans");
        bankTypeBeans.addAll(serializable);
        // The appended "other bank" entry has id "-1"; with an empty server list it becomes index
        // 0 and thus the default choice.
        bankTypeBeans.add(new DrawMoneyOfBankList.BankTypeBean("-1",
                "其它银行", false));
        //初始化
        draw_money_tv_choise_bank.setText(bankTypeBeans.get(0).getName());
        draw_money_tv_bc.setText("银行卡");
        bankTypeBean = bankTypeBeans.get(0);
        // Cursors stay hidden until the field is tapped, and the click handler then turns them on.
        draw_money_tv_name_people.setCursorVisible(false);
        draw_money_card_number.setCursorVisible(false);
    }

    @OnClick({R.id.draw_money_tv_bc, R.id.draw_money_tv_choise_bank, R.id.draw_money_btn_sure,
            R.id.draw_money_btn_cancle, R.id.iv_draw_money_close, R.id.draw_money_tv_name_people,
            R.id.draw_money_card_number})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.draw_money_tv_bc) {

            //银行卡添加的第一步，选择取款方式为银行卡
            List<DrawMoneyOfBankList.BankTypeBean> beanList = new ArrayList<>();
            beanList.clear();
            // The way picker offers a single entry, bank card, with id "-2", so position1 can only
            // become 0.
            beanList.add(new DrawMoneyOfBankList.BankTypeBean("-2", "银行卡", true));
            DrawMoneyDrawWayDialog dialog = DrawMoneyDrawWayDialog.getInstance(beanList,
                    (id, bankType) -> {
                        //弹出的对话框确定后的回调
                        position1 = id;
                        draw_money_tv_bc.setText(bankType.getName());
                    }, position1);
            dialog.show(getFragmentManager(), "");
            return;

        } else if (i == R.id.draw_money_tv_choise_bank) {

            //银行卡添加的第二步，选择真实银行卡
            DrawMoneyDrawWayDialog dialog = DrawMoneyDrawWayDialog.getInstance(bankTypeBeans,
                    (id, bankType) -> {
                        //弹出的对话框确定后的回调
                        draw_money_tv_choise_bank.setText(bankType.getName());
                        bankTypeBean = bankType;

                        // Choosing the entry named "other bank" reveals the row for typing a bank
                        // name; any other choice hides that row again.
                        if ("其它银行".equals(bankType.getName())) {
                            //显示其它银行输入栏
                            rl_other_bank.setVisibility(View.VISIBLE);
                        } else {
                            rl_other_bank.setVisibility(View.GONE);
                        }

                        position2 = id;
                    }, position2);
            dialog.show(getFragmentManager(), "");
            return;

        } else if (i == R.id.draw_money_btn_cancle) {

            DrawMoneyMessageDialog.this.dismiss();
        } else if (i == R.id.draw_money_btn_sure) {

            //提交添加的银行卡信息
            String bank_name = "";
            // The decision uses the text on screen, which the bank picker sets to the chosen name.
            if ("其它银行".equals(draw_money_tv_choise_bank.getText().toString())) {
                //如果选择其它银行
                bank_name = kaihu_bank_name.getText().toString();
            } else {
                bank_name = draw_money_tv_choise_bank.getText().toString();
            }


            String name = draw_money_tv_name_people.getText().toString();
            String bank_cardno = draw_money_card_number.getText().toString();
            // Card numbers of 13 to 21 characters pass, while 12 or 22 fail. An empty number fails
            // here first, since length 0 is below 13, so the later empty check catches only
            // blanks: 13 spaces pass this test and then fail after trimming.
            if (bank_cardno.length() > 21 || bank_cardno.length() < 13) {
                ToastUtils.INSTANCE.showToast("输入的银行卡号不正确");
                return;
            }

            if (TextUtils.isEmpty(name.trim())) {
                ToastUtils.INSTANCE.showToast("请输入持卡人姓名");
                return;
            }

            if (TextUtils.isEmpty(bank_cardno.trim())) {
                ToastUtils.INSTANCE.showToast("请输入银行卡号");
                return;
            }
            // The branch text is sent as typed, even when empty; the bank code is the chosen
            // bean's id, which is "-1" for other bank.
            String countname = et_zhihang.getText().toString();
            commitBankCardInfo(name, bank_name, bankTypeBean.getId(), bank_cardno, countname);
        } else if (i == R.id.iv_draw_money_close) {
            dismiss();
        } else if (i == R.id.draw_money_tv_name_people) {
            draw_money_tv_name_people.setCursorVisible(true);
        } else if (i == R.id.draw_money_card_number) {
            draw_money_card_number.setCursorVisible(true);
        }

    }

    /**
     * The request is sent only on subscribe; results pass through a BaseObserver built with this
     * dialog's context.
     */
    private void commitBankCardInfo(final String name, String bank_name, String id,
                                    final String bank_cardno, final String countname) {

        HttpHelper.INSTANCE.create(RechargeApi.class)
                .commitBankCardInfo(name, bank_name, id, bank_cardno, countname)
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new BaseObserver<Object>(getContext(), true) {

                    @Override
                    public void onSuccessNext(@NotNull HttpRootResult<Object> t) {
                        super.onSuccessNext(t);
                        // With no callback, the dialog stays open whatever the result.
                        if (callBack == null) {
                            return;
                        }
                        // The message is passed on for every result reaching here, and the dialog
                        // closes only when the code is 200, so otherwise the form stays open for
                        // correction.
                        callBack.success(t.getMsg());

                        if (t.getCode() == 200) {
                            DrawMoneyMessageDialog.this.dismiss();
                        }
                    }

                    @Override
                    public void onHandlerSuccess(Object data) {

                    }
                });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before closing, using the holder-name field's window token, so it
        // does not stay over the screen after the dialog goes.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(draw_money_tv_name_people.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    public interface AddSuccessCallBack {
        void success(String msg);
    }
}
