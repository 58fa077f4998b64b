/*
 * Wraps one named SharedPreferences file as a lazily created singleton. getInstance builds it on
 * the first call with whatever Context it gets. The file handle sits in a static field set by the
 * constructor, and every typed getter and setter reads and writes that one store. Each setter uses
 * commit, so it returns only after the write finishes, and its boolean result is ignored. Each
 * getter supplies a default when its key is missing.
 */
package com.veldero.corelib.config;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseConfigPreferences {
    public static final String NAME = "dpzxzg";

    private static SharedPreferences baseSP;
    private static BaseConfigPreferences baseConfig;

    public static final String ERP_STATUS = "ERP_STATUS";   // ERP是否开启
    public static final String NEED_LOGIN = "NEED_LOGIN";   // 是否需要登录

    protected BaseConfigPreferences(Context context) {
        // Overwrites the static baseSP each time it runs; through getInstance that happens only
        // once.
        baseSP = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }

    public static BaseConfigPreferences getInstance(Context context) {
        // Only the first caller's Context is used; later calls return the same instance and ignore
        // their argument.
        if (baseConfig == null) baseConfig = new BaseConfigPreferences(context);
        return baseConfig;
    }

    public SharedPreferences getBaseSP() {
        return baseSP;
    }

    public void removeParamsByKey(String key) {
        // commit writes synchronously, blocking the calling thread until the file is saved.
        baseSP.edit().remove(key).commit();
    }

    public void setParamsKeyAndValue(String key, String value) {
        baseSP.edit().putString(key, value).commit();
    }

    public String getParamsKeyAndValue(String key) {
        // Returns null when the key was never stored or was removed.
        return baseSP.getString(key, null);
    }

    //region App

    public static final String APP_ZERO_SALE_FLAG = "app_zero_sale_flag";

    // 设置零售开关
    public void setAppZeroSaleFlag(int value) {
        baseSP.edit().putInt(APP_ZERO_SALE_FLAG, value).commit();
    }

    public int getZeroSaleFlag() {
        // Reads 1 before any value has been stored.
        return baseSP.getInt(APP_ZERO_SALE_FLAG, 1);
    }
    //endregion

    //region 用户ID

    public static final String APP_USER_ID = "app_user_id";

    // 存用户信息
    public void setAppUserId(int id) {
        baseSP.edit().putInt(APP_USER_ID, id).commit();
    }

    public int getAppUserId() {
        // -1 stands for no stored user id.
        return baseSP.getInt(APP_USER_ID, -1);
    }

    //endregion

    //region 搜索商品记录
    public static final String APP_GOODS_SEARCH_HISTORY = "app_goods_search_history";

    // 存搜索记录
    public void setAppGoodsSearchHistory(String data) {
        baseSP.edit().putString(APP_GOODS_SEARCH_HISTORY, data).commit();
    }

    public String getAppGoodsSearchHistory() {
        return baseSP.getString(APP_GOODS_SEARCH_HISTORY, null);
    }
    //endregion

    //region 用户账号

    public static final String LOGIN_ACCOUNT = "login_account";

    // 用户账号
    public void setLoginAccount(String data) {
        baseSP.edit().putString(LOGIN_ACCOUNT, data).commit();
    }

    public String getLoginAccount() {
        return baseSP.getString(LOGIN_ACCOUNT, null);
    }
    //endregion

    //region 用户是否展示过引导页

    public static final String APP_GUIDE_SHOW = "app_guide_show";

    // 存是否展示过引导页
    public void setAppGuideShow(boolean show) {
        baseSP.edit().putBoolean(APP_GUIDE_SHOW, show).commit();
    }

    public boolean getAppGuideShow() {
        // false until setAppGuideShow(true) is called.
        return baseSP.getBoolean(APP_GUIDE_SHOW, false);
    }


    //endregion

    //region 用户Token

    public static final String APP_USER_TOKEN = "app_user_token";

    // 存用户信息
    public void setUserToken(String token) {
        baseSP.edit().putString(APP_USER_TOKEN, token).commit();
    }

    public String getUserToken() {
        // null when no token is stored, for example after clear.
        return baseSP.getString(APP_USER_TOKEN, null);
    }

    //endregion

    //region 用户账号信息
    public static final String APP_USER_NAME = "app_user_name";

    // 存用户信息
    public void setUserName(String name) {
        baseSP.edit().putString(APP_USER_NAME, name).commit();
    }

    public String getUserName() {
        return baseSP.getString(APP_USER_NAME, null);
    }

    //endregion

    //region 清空本地存储
    public static void clear(Context context) {
        // Opens the file by NAME itself, so it works without getInstance. It removes every key at
        // once, including token, user id and account, so later getters return their defaults.
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
    //endregion

    //region 是否需要登录

    public void setIsNeedLogin(boolean isNeed) {
        baseSP.edit().putBoolean(NEED_LOGIN, isNeed).commit();
    }

    public boolean isNeedLogin() {
        // false when the flag was never stored.
        return baseSP.getBoolean(NEED_LOGIN, false);
    }
    //endregion
}
