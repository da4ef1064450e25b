/*
 * Shows the withdrawal amount from the "balance" argument and reads a password from an edit field.
 * When the sure button is pressed with exactly six characters, the dialog dismisses itself and
 * hands the text to the callback that getInstance stored. Any other length only shows a toast and
 * leaves the dialog open.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;

/** Asks for the six-character withdrawal password for the amount in its "balance" argument. */
public class InputDrawMoneyPwdDialog extends DialogFragment {

    public interface BindingPhoneSuccessCallBack {
        void clickSureCallBack(String pwd);
    }

    private BindingPhoneSuccessCallBack callBack;

    public static InputDrawMoneyPwdDialog getInstance(BindingPhoneSuccessCallBack callBack) {
        InputDrawMoneyPwdDialog dialog = new InputDrawMoneyPwdDialog();
        dialog.callBack = callBack;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_draw_money_pwd, container, false);
        ((TextView) view.findViewById(R.id.tv_draw_money_balance)).setText("提款金额：" + getArguments().getString("balance") + "元");
        final EditText password = view.findViewById(R.id.et_draw_money_pwd);
        view.findViewById(R.id.btn_draw_money_pwd_sure).setOnClickListener(v -> {
            String pwd = password.getText().toString();
            // Only the length is checked. Any six characters pass, and every other length, empty
            // included, keeps the dialog open.
            if (pwd.length() != 6) {
                ToastUtils.INSTANCE.showToast("请输入6位取款密码");
                return;
            }
            dismiss();
            callBack.clickSureCallBack(pwd);
        });
        return view;
    }
}
