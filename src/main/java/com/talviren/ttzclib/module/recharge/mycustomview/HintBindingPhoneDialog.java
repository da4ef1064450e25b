/*
 * The caller's callback is handed in through getInstance and kept in a field. Cancel dismisses the
 * dialog and calls cancleCallBack. Confirm checks the number locally before posting it. An invalid
 * number shows a toast and keeps the dialog open. When the bind request reports success through
 * onSuccessNext, the dialog closes and the server's message goes to successCallBack.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talviren.commonlib.http.RxSchedulers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;

/** Asks once for a phone number to bind before a withdrawal; binding or skipping hands on to the caller. */
public class HintBindingPhoneDialog extends DialogFragment {

    public interface BindingPhoneSuccessCallBack {
        void successCallBack(String msg);

        void cancleCallBack();
    }

    /**
     * Set only by getInstance. Both buttons call it, so a dialog created another way leaves it
     * null.
     */
    private BindingPhoneSuccessCallBack callBack;

    public static HintBindingPhoneDialog getInstance(BindingPhoneSuccessCallBack callBack) {
        HintBindingPhoneDialog dialog = new HintBindingPhoneDialog();
        dialog.callBack = callBack;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_binding_phone, container, false);
        final EditText phone = view.findViewById(R.id.et_binding_phone);
        view.findViewById(R.id.btn_binding_phone_cancel).setOnClickListener(v -> {
            // Dismisses before calling back, so the callback runs while the dialog is already
            // closing.
            dismiss();
            callBack.cancleCallBack();
        });
        view.findViewById(R.id.btn_binding_phone_sure).setOnClickListener(v -> {
            String number = phone.getText().toString().trim();
            // The whole trimmed input must be 1 followed by exactly ten digits. Eleven digits
            // starting with 2, or ten digits, fail.
            if (!number.matches("1\\d{10}")) {
                ToastUtils.INSTANCE.showToast("请输入正确的手机号码");
                return;
            }
            HttpHelper.INSTANCE.create(RechargeApi.class).bindingPhone(number)
                    .compose(RxSchedulers.INSTANCE.io_main())
                    .subscribe(new BaseObserver<Object>(getActivity(), true) {
                        @Override
                        public void onSuccessNext(HttpRootResult<Object> t) {
                            dismiss();
                            callBack.successCallBack(t.getMsg());
                        }

                        @Override
                        public void onHandlerSuccess(Object value) {
                        }
                    });
        });
        return view;
    }
}
