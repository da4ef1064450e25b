/*
 * Carries one toggle's settings: integer feature switches, the forced-update image and link, the
 * chat-room URL, kfSdk, serverUrl and a referrer. String fields start empty rather than null, so
 * they can be read before being set unless a setter stores null. Two getters derive booleans
 * instead of returning the raw field: isSecondToggle tests bundleID through
 * StringUtils.isNotEmpty, and getIsWebKf tests whether isWebKf equals 1.
 */
package com.talviren.ttzc.entity.toggle;

import com.talviren.commonlib.utils.StringUtils;

public class Toggle {
    private String kfSdk = "";
    private String serverUrl = "";
    private int swi; // 开关（0：所有功能都没有，1：所有功能都有）
    private int cid; // 栏目
    private int isNotification; // 是否开启公告
    private int isUpdate; // 是否开启强制更新
    private int nativeSwi; // 是否启用原生的页面（0：使用原生的页面，1：使用H5的页面）
    private String updateImg = ""; // 强制更新的图片链接
    private String updateUrl = ""; // 强制更新的图片点击跳转地址
    private String url = ""; // 聊天室原地址
    /**
     * bundleID has no getter or setter; the class reads it only in isSecondToggle, and nothing
     * here assigns it after construction.
     */
    private String bundleID = "";
    private String referrer = ""; // 推荐人id
    private int isWebKf; // 是否是网页版的客服，1：打开网页，0：打开原生的

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getKfSdk() {
        return kfSdk;
    }

    public void setKfSdk(String kfSdk) {
        this.kfSdk = kfSdk;
    }

    /**
     * 判断是否为第二次的判断
     *
     * @return true 含有，是第二次；
     * false 不含有，是第一次
     */
    public boolean isSecondToggle() {
        // The result depends only on bundleID, so it stays the same whatever values the switch
        // fields hold.
        return StringUtils.isNotEmpty(bundleID);
    }

    public int getSwi() {
        return swi;
    }

    public void setSwi(int swi) {
        this.swi = swi;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getIsNotification() {
        return isNotification;
    }

    public void setIsNotification(int isNotification) {
        this.isNotification = isNotification;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getNativeSwi() {
        return nativeSwi;
    }

    public void setNativeSwi(int nativeSwi) {
        this.nativeSwi = nativeSwi;
    }

    public String getUpdateImg() {
        return updateImg;
    }

    public void setUpdateImg(String updateImg) {
        this.updateImg = updateImg;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns a boolean while the setter takes an int: 1 gives true, and 0 or any other value
     * gives false.
     */
    public boolean getIsWebKf() {
        return isWebKf == 1;
    }

    public void setIsWebKf(int isWebKf) {
        this.isWebKf = isWebKf;
    }
}
