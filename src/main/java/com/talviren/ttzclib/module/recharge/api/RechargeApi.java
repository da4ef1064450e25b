/*
 * Declares the recharge and withdrawal endpoints for Retrofit; each call returns an RxJava
 * Observable of HttpRootResult wrapping the endpoint's payload type, and nothing is sent until it
 * is subscribed. Methods marked FormUrlEncoded send their Field parameters as a form body; the
 * rest post with no body. Every fixed path begins with a slash, so it resolves from the host root
 * of the base URL.
 */
package com.talviren.ttzclib.module.recharge.api;

import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.entity.rechargebeans.PayUrlBean;
import com.talviren.ttzclib.entity.rechargebeans.RechargeWayBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Java parameter names do not always match the form keys: drawMoney sends money as "balance",
 * password as "pincode", bankId as "cardid" and type as "bankId", so check the Field value, not
 * the Java name, when changing a call.
 */
public interface RechargeApi {
    // 充值=====================================
    //请求充值渠道
    @POST("/Api/bank/deposit")
    Observable<HttpRootResult<RechargeWayBean>> getPayWay();

    //请求绑定手机
    @FormUrlEncoded
    @POST("/Api/bank/bindMobile")
    Observable<HttpRootResult<Object>> bindingPhone(@Field("phone") String phone);

    //取款======================================
    //取款操作
    @FormUrlEncoded
    @POST("/Api/Bank/withdrawHandle")
    Observable<HttpRootResult<Object>> drawMoney(@Field("balance") String money,
                                                 @Field("pincode") String password,
                                                 @Field("cardid") String bankId,
                                                 @Field("bankId") String type);

    //取款获取银行卡和取款方式列表
    @POST("/Api/bank/withdraw")
    Observable<HttpRootResult<DrawMoneyOfBankList>> getAddBankCardInfo();

    //取款添加银行卡
    @FormUrlEncoded
    @POST("/Api/bank/pay_card")
    Observable<HttpRootResult<Object>> commitBankCardInfo(@Field("bank_account") String accountName,
                                                          @Field("bank_name") String bankName,
                                                          @Field("bank_code") String bankCode,
                                                          @Field("bank_cardno") String cardNumber,
                                                          @Field("countname") String branchName);

    /**
     * There is no path in the annotation: the full target address comes from postUrl at call time,
     * and id and rechType are sent as their decimal text, so 3 becomes "3".
     */
    @FormUrlEncoded
    @POST
    Observable<HttpRootResult<Object>> postRechargeData(@Url String postUrl,
                                                        @Field("money") String money,
                                                        @Field("id") int id,
                                                        @Field("rechType") int rechType,
                                                        @Field("rechName") String rechName,
                                                        @Field("inputName") String inputName,
                                                        @Field("inputTime") String inputTime);

    /**
     * This method also posts to a caller-supplied postUrl; the money argument goes out under the
     * "amount" key, and the reply's data is read as a PayUrlBean.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpRootResult<PayUrlBean>> thirdPay(
            @Url String postUrl,
            @Field("id") int id,
            @Field("amount") String money
    );

    //设置取款密码
    @FormUrlEncoded
    @POST("/Api/User/fundpwd")
    Observable<HttpRootResult<Object>> setDrawMoneyPwd(@Field("passwd1") String pwd1,
                                                       @Field("passwd2") String pwd2);

}
