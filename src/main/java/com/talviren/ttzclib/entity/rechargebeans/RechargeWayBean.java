/*
 * Groups recharge channels into five lists, one per channel key. Each list has its own subclass of
 * BaseRechargeBean, so the lists cannot be mixed at compile time while their elements share the
 * same fields.
 */
package com.talviren.ttzclib.entity.rechargebeans;

import java.util.List;

public class RechargeWayBean {

    /**
     * A list that is never set reads back as null rather than empty, so check it before iterating.
     */
    private List<WeixinH5Bean> weixin_h5;
    private List<AlipayH5Bean> alipay_h5;
    private List<QqH5Bean> qq_h5;
    private List<UnionH5Bean> union_h5;
    private List<YinhangBean> yinhang;

    public List<WeixinH5Bean> getWeixin_h5() {
        return weixin_h5;
    }

    public void setWeixin_h5(List<WeixinH5Bean> weixin_h5) {
        this.weixin_h5 = weixin_h5;
    }

    public List<AlipayH5Bean> getAlipay_h5() {
        return alipay_h5;
    }

    public void setAlipay_h5(List<AlipayH5Bean> alipay_h5) {
        this.alipay_h5 = alipay_h5;
    }

    public List<QqH5Bean> getQq_h5() {
        return qq_h5;
    }

    public void setQq_h5(List<QqH5Bean> qq_h5) {
        this.qq_h5 = qq_h5;
    }

    public List<UnionH5Bean> getUnion_h5() {
        return union_h5;
    }

    public void setUnion_h5(List<UnionH5Bean> union_h5) {
        this.union_h5 = union_h5;
    }

    public List<YinhangBean> getYinhang() {
        return yinhang;
    }

    public void setYinhang(List<YinhangBean> yinhang) {
        this.yinhang = yinhang;
    }

    /**
     * The five nested classes add nothing beyond BaseRechargeBean and differ only in type.
     */
    public static class WeixinH5Bean extends BaseRechargeBean {
    }

    public static class AlipayH5Bean extends BaseRechargeBean {
    }

    public static class QqH5Bean extends BaseRechargeBean {
    }

    public static class UnionH5Bean extends BaseRechargeBean {
    }

    public static class YinhangBean extends BaseRechargeBean {
    }

}
