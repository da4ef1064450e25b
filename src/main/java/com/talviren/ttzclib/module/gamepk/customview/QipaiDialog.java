/*
 * A Dialog that shows the qipai_dialog layout at 80% of the screen width. Each constructor stores
 * the Context, which init uses to inflate the layout and read the display metrics. onCreate calls
 * init, so the content and width are set when the dialog is first created.
 */
package com.talviren.ttzclib.module.gamepk.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talviren.ttzclib.R;

public class QipaiDialog extends Dialog
{
    public QipaiDialog(@NonNull Context context)
    {
        super(context);
        this.context=context;
    }

    public QipaiDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
        this.context=context;
    }

    protected QipaiDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        this.context=context;
    }
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        init();
    }
    public void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.qipai_dialog,null,false);
        setContentView(view);
        Window window=this.getWindow();
        WindowManager.LayoutParams lp= window.getAttributes();
        // Screen width in pixels times 0.8, truncated (1080 gives 864); it is applied to the
        // window attributes after setContentView.
        lp.width= (int) (context.getResources().getDisplayMetrics().widthPixels*0.8);
        window.setAttributes(lp);
    }

}
