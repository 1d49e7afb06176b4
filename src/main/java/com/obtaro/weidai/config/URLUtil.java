/*
 * Central list of the server endpoints the app calls, as string constants. Most are built by
 * appending an endpoint name to SERVER_URL. The news-list, detail and agreement pages are written
 * out in full, so they do not follow a change to SERVER_URL.
 */
package com.obtaro.weidai.config;

/**
 * 接口统一管理
 */

public class URLUtil {
    /**
     * Ends with a slash, so the endpoint names below are appended without a leading one. Changing
     * the host here moves every SERVER_URL + ... constant at once.
     */
    public static final String SERVER_URL = "https://www.loan-portal.example/appjson/";
    /**
     * Site root without the appjson path; none of the constants below are built from it.
     */
    public static final String SERVER_URL_H = "https://www.loan-portal.example/";
    /**
     * These list pages share one path and differ only in the flag query value, which picks the
     * category shown.
     */
    public static final String NOTICE_ = "https://www.loan-portal.example/appjson/newList?flag=notice";//所有通知
    public static final String PROBLEM_ = "https://www.loan-portal.example/appjson/newList?flag=problem";//常见问题
    public static final String POLCY_ = "https://www.loan-portal.example/appjson/newList?flag=policies";//所有政策及文件
    public static final String FEIMAO_ = "https://www.loan-portal.example/appjson/newList?flag=guanyu";//关于我们
    public static final String ACTIVITY_ = "https://www.loan-portal.example/appjson/newList?flag=activity";//活动中心
    public static final String CENTER_ = "https://www.loan-portal.example/appjson/newList?flag=center";//推广中心
    /**
     * Ends in an open newId= parameter, so callers must append the item id before loading it.
     */
    public static final String ADDETAIL_ = "https://www.loan-portal.example/appjson/aboutUser?newId=";//关于我们详情
    /**
     * A static HTML page outside the appjson path, not a JSON endpoint.
     */
    public static final String EP = "https://www.loan-portal.example/app/app_zhuce.html";//隐私政策  注册协议
    /**
     * From here on each value is SERVER_URL plus an endpoint name, so the full path follows the
     * base above.
     */
    public static final String BANK = SERVER_URL + "checkCardBefor";//绑卡前检查

    /**
     * 绑卡
     */
    public static final String BANDCARD = SERVER_URL + "checkCard";
    public static final String CHARGEALTER = SERVER_URL + "chargeAlter";


    public static final String AccountInfo = SERVER_URL + "getAccountInfo";//账户余额
    /**
     * Names must match the server exactly: some carry a .action suffix and others do not, and the
     * suffix is part of the path.
     */
    public static final String DEPOSITCODE = SERVER_URL + "sendMessage.action";//获取申请人验证码
    public static final String DEPOSITNOTE = SERVER_URL + "withdrawRecord";//提现记录
    public static final String CASHAPP = SERVER_URL + "createtranslate";//提现申请
    public static final String GETVCCODE = SERVER_URL + "sendCode.action";//获取充值验证码
    public static final String FORGOTPWD = SERVER_URL + "updatePassword";//重置登录密码
    public static final String ADDPAYPWD = SERVER_URL + "addPayPassword.action";//重置支付密码
    public static final String INVESTNOTE = SERVER_URL + "findInvestRecord.action";//投资记录
    public static final String MONNOTE = SERVER_URL + "fundsRecordInfo.action";//资金记录
    public static final String RECHARGENOTE = SERVER_URL + "rechargeRecord";//充值记录
    public static final String INVITE = SERVER_URL + "invite";//邀请好友
    public static final String COUPONLIST = SERVER_URL + "couponList";//未使用的优惠券
    public static final String USERCOUPONLIST = SERVER_URL + "userCouponList";//已使用的优惠券
    public static final String BINDTEL = SERVER_URL + "save.action";//绑定邮箱和手机号
    public static final String MAINCERTIF = SERVER_URL + "mailCertification";//发送认证邮件
    public static final String OPENCOUNT = SERVER_URL + "openUserApp";//开通账户
    public static final String BINDCOUNT = SERVER_URL + "bindCardApp";//绑定银行卡
    public static final String CITY = SERVER_URL + "getCity";//获取所有城市
    public static final String RECHARGE = SERVER_URL + "recharge";//充值
    public static final String MSG = SERVER_URL + "inboxByIdPage";//站内信
    public static final String TransferBuy = SERVER_URL + "transferBuy";//转让
    public static final String SingleTenderApp = SERVER_URL + "singleTenderApp";//发起投资
    public static final String HELP = SERVER_URL + "problemList";//帮助中心
    public static final String INDEN = SERVER_URL + "index";//首页
    public static final String HELPDETAIL = SERVER_URL + "problemDetail";//帮助中心详情


    public static final String PROJECTDETAIL = SERVER_URL + "findLssuingById.action";//借款详情
    public static final String LIST = SERVER_URL + "GetInvestmentList.action";//借款列表
    public static final String TENDERDETAIL = SERVER_URL + "findTransferByID";//债权详情
    public static final String INTER = SERVER_URL + "goodsList";//积分商城
    public static final String TRANSGER = SERVER_URL + "transferBuyApp";//债权列表
    public static final String AD_URL = SERVER_URL + "findPhotosByType"; // 广告图片获取
    /**
     * Separate from DEPOSITCODE and GETVCCODE, which also fetch codes but go to other endpoints.
     */
    public static final String GET_VCODE = SERVER_URL + "captcha"; //获取验证码
    public static final String MODIFY_PWD = SERVER_URL + "updatePwd.action";//修改密码
    public static final String LOGIN = SERVER_URL + "login.action"; //登录
    /**
     * The endpoint is named register. Keep the constant name as spelled and search for
     * CHECK_IS_RIGIST when tracing callers.
     */
    public static final String CHECK_IS_RIGIST = SERVER_URL + "register";
    public static final String BUY = SERVER_URL + "Buy";//购买积分

    public static final String SIGN = SERVER_URL + "sign"; // 签到


}
