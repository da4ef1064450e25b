/*
 * Dialog that lists bank or withdrawal types and reports the one tapped. getInstance stores the
 * list, the callback and the preselected position straight into fields rather than into arguments,
 * so they exist only on an instance made by that factory. onCreateView builds a full-width window
 * with a transparent background around a list driven by DrawMoneyWayAdapter; a tap sends the
 * position and item to the callback and then closes the dialog.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.module.recharge.adapters.DrawMoneyWayAdapter;

import java.util.List;

public class DrawMoneyDrawWayDialog extends DialogFragment {

    private List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans;
    private ItemClickCallBack clickCallBack;
    /**
     * Position handed to the adapter as the initially chosen row; it is 0 when not set.
     */
    private int selected = 0;

    public static DrawMoneyDrawWayDialog getInstance(List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans,
                                                     ItemClickCallBack clickCallBack,
                                                     int selected) {

        DrawMoneyDrawWayDialog dialog = new DrawMoneyDrawWayDialog();
        dialog.bankTypeBeans = bankTypeBeans;
        dialog.clickCallBack = clickCallBack;
        dialog.selected = selected;


        return dialog;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        if (clickCallBack == null) { // recreated by the system, without its bank types and caller
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_draw_way, container, false);
        ButterKnife.bind(this, view);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is set to MATCH_PARENT on the dialog's window, and the transparent background
        // replaces the window's default one.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        ListView listView = view.findViewById(R.id.lv_draw_way);
        DrawMoneyWayAdapter drawMoneyWayAdapter = new DrawMoneyWayAdapter(bankTypeBeans, selected);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row index in bankTypeBeans, so tapping the third row gives 2
                // together with that row's item; the caller receives it before the dismiss.
                clickCallBack.clickItem(position, (DrawMoneyOfBankList.BankTypeBean) drawMoneyWayAdapter.getItem(position));
                DrawMoneyDrawWayDialog.this.dismiss();
            }
        });
        listView.setAdapter(drawMoneyWayAdapter);

        return view;
    }

    /**
     * Callers receive the tapped list position as id, not the bean's own id field.
     */
    public interface ItemClickCallBack {
        void clickItem(int id, DrawMoneyOfBankList.BankTypeBean bankType);
    }
}
