/*
 * Starts the app by initialising push messaging and Bugly crash reporting, installing multidex,
 * and passing a filled CommonLibModel to CommonLib. The model carries the app name, an empty
 * serverUrl, the build's station flag and a domain-list URL. The class also applies a default
 * Configuration to every Resources object it returns, so text ignores the system font scale, and
 * reapplies it when a change brings a scale other than 1.
 */
package com.talviren.ttzc.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.Bugly;
import com.talviren.commonlib.base.BaseApplication;
import com.talviren.commonlib.base.CommonLib;
import com.talviren.commonlib.base.CommonLibModel;
import com.talviren.ttzc.BuildConfig;

public class AppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //极光推送
        JPushInterface.init(this);
        //腾讯bug管理平台
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);

        MultiDex.install(this);

        CommonLibModel commonLibModel = new CommonLibModel();
        commonLibModel.appName = "天天中彩票";
        commonLibModel.serverUrl = "";
        commonLibModel.isInTheStation = BuildConfig.IS_IN_THE_STATION;
        commonLibModel.domainListUrl = "http://forward.example/3h45gj/ka9f/api/forward/";
        CommonLib.INSTANCE.init(commonLibModel);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // setToDefaults sets fontScale to 1, so each getResources call undoes any user font
        // scaling.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//调整字体不随系统字体大小变化
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 配置变化回调，字体缩放改变时重置资源配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A fontScale of 1 needs no reset; otherwise the defaults are reapplied before the
        // superclass handles the change.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }
}
