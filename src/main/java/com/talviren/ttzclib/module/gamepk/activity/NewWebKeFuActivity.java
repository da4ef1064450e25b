/*
 * Activity that sets the activity_web_kefu layout and puts a new Home31Fragment into its fl_web
 * container. start launches it from any Context.
 */
package com.talviren.ttzclib.module.gamepk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.talviren.commonlib.base.BaseActivity;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.module.gamek3.fragment.Home31Fragment;

public class NewWebKeFuActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewWebKeFuActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_kefu);
        initView();
    }


    private void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace runs on every onCreate, including recreation, so a fresh Home31Fragment takes
        // the place of any restored one.
        ft.replace(R.id.fl_web, new Home31Fragment());
        ft.commit();
    }


}
