/*
 * Holds the app's addresses as public static mutable strings: H5 page URLs built on BaseWebUrl and
 * native API URLs built on BaseUrl. Every derived URL is concatenated once, during class
 * initialization, so reassigning BaseUrl or BaseWebUrl later leaves them unchanged. A derived
 * field must stay below its base, since a forward reference by simple name does not compile.
 * getWebUrl appends the user token read from BaseConfigPreferences on each call.
 */
package com.veldero.corelib.config;

import com.veldero.corelib.util.Global;

public class ApiUrlManager {

    //正式 baseUrl
    public static String BaseUrl = System.getProperty("dpzg.api.url", "http://distributorapi.company.example"); // JVM setting dpzg.api.url replaces it
    //正式 baseWeb
    public static String BaseWebUrl = "https://clientapp.company.example/#";

    /**
     * 在 url 后拼接用户 Token 作为 Authorization 参数
     */
    public static String getWebUrl(String url) {
        // The token is read fresh from preferences, so a new login is picked up. With no stored
        // token, concatenation writes "null". The url must already hold a query string;
        // getWebUrl(WEB_CART) gives BaseWebUrl + "/cart?type=1&from=app&Authorization=" plus the
        // token.
        return url + "&Authorization=" + BaseConfigPreferences.getInstance(Global.getContext()).getUserToken();
    }

    // 更新地址
    public static String UPDATE_URL = "http://files.company.example/app_update/app_release.json?time=";
    /**
     * Each WEB_ URL already carries "?type=1&from=app", so the '&' that getWebUrl adds starts a
     * further parameter.
     */
    public static String WEB_SET_PASSWORD = BaseWebUrl + "/set/password?type=1&from=app";// 设置 密码 H5
    public static String WEB_CUSTOMER_VISITOR = BaseWebUrl + "/customer/visitor?type=1&from=app";// 客户拜访
    public static String WEB_CUSTOMER_MANAGER = BaseWebUrl + "/customer/manager?type=1&from=app";// 客户管理
    public static String WEB_CATEGORY_MANAGER = BaseWebUrl + "/category/mamager?type=1&from=app";// 分类管理
    public static String WEB_CUSTOMER_SEARCH_MANAGER = BaseWebUrl + "/customer/search?type=1&from=app";// 公海客户
    public static String WEB_ADD_CUSTOMER = BaseWebUrl + "/add/customer?type=1&from=app";// 添加客户
    public static String WEB_GOOD_MANGER = BaseWebUrl + "/good/manager?type=1&from=app";// 商品管理
    public static String WEB_GOOD_CATEGORY = BaseWebUrl + "/good/category?type=1&from=app";// 商品分类
    public static String WEB_PURCHASE_MANGER = BaseWebUrl + "/purchase?type=1&from=app";// 采购管理
    public static String WEB_DATA_ANALYSIS = BaseWebUrl + "/DataAnalysis?type=1&from=app";// 数据分析
    public static String WEB_MARKET_ACTIVITY = BaseWebUrl + "/MarketingActivities?type=1&from=app";// 市场营销
    public static String WEB_PURCHASE_MY = BaseWebUrl + "/purchase/myPurchase?type=1&from=app";// 我的采购
    public static String WEB_ORDER = BaseWebUrl + "/order?type=1&from=app";// 订单管理
    public static String WEB_FUND_CENTER = BaseWebUrl + "/fund/center?type=1&from=app";//  资金中心
    public static String WEB_MY_RED_PACKET = BaseWebUrl + "/my/red/packet?type=1&from=app";// 我的红包
    public static String WEB_CART = BaseWebUrl + "/cart?type=1&from=app";// 购物车
    public static String WEB_ADDRESS_MANAGER = BaseWebUrl + "/address/manage?type=1&from=app";// 地址管理
    public static String WEB_ADDRESS_ADD_MANAGER = BaseWebUrl + "/address/add?type=1&from=app";// 新增地址
    public static String WEB_GOODS_SELECT = BaseWebUrl + "/good/select?type=1&from=app";// 商品选择
    public static String WEB_PRICE_SETTING = BaseWebUrl + "/price/setting?type=1&from=app";// 价格设置

    public static String WEB_USER_AGREEMENT = BaseWebUrl + "/agreement?type=1&from=app";// 协议

    // 市场营销
    public static String WEB_RED_PACKAGE = BaseWebUrl + "/MarketingActivities/SendRedPacket?type=1&from=app";//  红包
    public static String WEB_GIVE_GIFT_SETTING = BaseWebUrl + "/MarketingActivities/GiftGiveSetting?type=1&from=app";//  赠送设置
    public static String WEB_SPECIAL_OFFER_SETTING = BaseWebUrl + "/MarketingActivities/SpecialOfferSetting?type=1&from=app";//  特价设置

    /**
     * Ends in "id=", so the caller appends the shop id directly. Unlike most page URLs it carries
     * isQrShare=1 and no from=app.
     */
    public static String WEB_SHOP_LINK = BaseWebUrl + "/purchase/storePage?type=1&isQrShare=1&id=";//  链接地址

    public static String WEB_MESSAGE_CENTER = BaseWebUrl + "/message/messageCenter?type=1&from=app";// 消息中心


    /**
     * Ends in "&id=", so the order id goes right after it; getWebUrl applied afterward puts the
     * token after that id.
     */
    public static String WEB_PURCHASE_DETAIL = BaseWebUrl + "/purchase/orderDetails?type=1&push=1&from=app&id=";// 采购订单详情
    public static String WEB_ORDER_SALEDETAIL = BaseWebUrl + "/order/saleOrderDetails?type=1&push=1&from=app&id=";// 销售订单详情

    public static String WEB_PURCHASE_STOREPAGE = BaseWebUrl + "/purchase/storePage?type=1&from=app";// 商城

    // 设置
    public static String WEB_GOOD_OPERATE = BaseWebUrl + "/good/operate?type=1&from=app";//  商品操作

    /****************************************** Native ****************************************************/
    public static String LOGIN_CODE_SMS = BaseUrl + "/api/v1/system/sms/login";  // 登录获取验证码
    /**
     * Native API URLs are fixed from BaseUrl at class load. BaseUrl may come from the dpzg.api.url
     * system property, so setting that property after this class loads has no effect.
     */
    public static String LOGIN_VALICADE_CODE = BaseUrl + "/api/v1/user/login/code"; // 登录验证码
    public static String LOGIN_PASSWORD = BaseUrl + "/api/v1/user/login/password"; // 密码登录
    public static String LOGIN_QINIU = BaseUrl + "/api/v1/system/qiniu";
    public static String LOGIN_SHOP_MANAGER = BaseUrl + "/api/v1/shop/update";
    public static String LOGIN_USER_INFO = BaseUrl + "/api/v1/user/info"; // 用户信息
    public static String LOGIN_SHOP_INFO = BaseUrl + "/api/v1/shop/info";
    public static String LOGIN_RESTPWD_CODE = BaseUrl + "/api/v1/system/sms/password";
    public static String LOGIN_RESTPWD_USE_CODE = BaseUrl + "/api/v1/system/sms/use";
    public static String LOGIN_RESTPWD_ACTION = BaseUrl + "/api/v1/user/forget/password"; // 忘记密码

    public static String GOODS_CREATE = BaseUrl + "/api/v1/goods/create"; // 创建商品
    public static String GOODS_EDIT = BaseUrl + "/api/v1/goods/edit"; // 编辑商品
    public static String GOODS_DETAIL = BaseUrl + "/api/v1/goods/detail";

    public static String SHOP_STATISTICS = BaseUrl + "/api/v1/shop/statistics"; // 商铺统计数据接口
    public static String SHOP_GOODS_TOP = BaseUrl + "/api/v1/shop/goods/top";//  商品销量排行
    public static String SHOP_ZERO_SALE_FLAG_UPDATE = BaseUrl + "/api/v1/shop/zero_sale_flag/update";//  修改零售开关

    public static String MESSAGE_CENTER = BaseUrl + "/api/v1/message/center";// 消息中心
    public static String SHOP_BUSINESS_STATICS = BaseUrl + "/api/v1/shop/business/statistics";//  商家的基本统计数据

    public static String PAY_INFO = BaseUrl + "/api/v1/payment/list";
    public static String PAY_SUBMIT = BaseUrl + "/api/v1/payment/submit";
    public static String LOGOUT_DISTRIBUTOR = BaseUrl + "/api/v1/user/logoutDistributor"; // 退出登录

    public static String UPDATE_CONFIG = BaseUrl + "/api/v1/config/android/version";  // 升级
    public static String CONFIG_INFO = BaseUrl + "/api/v1/config/get";  // 配置信息

    public static String IS_NEED_LOGIN = BaseUrl + "/api/v1/shop/is_need_login/update";  // 无需登录购买 开关
}
