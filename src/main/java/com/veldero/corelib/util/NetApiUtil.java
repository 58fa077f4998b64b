/*
 * Wraps each server endpoint the app calls in a static method that builds the request, sends it
 * through HttpCommon and turns the JSON reply into a bean. Most methods follow one path: put the
 * stored user token under Authorization, let HttpRequestParam add the shared GET or POST values,
 * build an HttpCommon for an ApiUrlManager URL with a new NetConnectionIntercepter, then wrap the
 * returned ServerResultHeader and the Gson-parsed bean in a ServerResult. The class holds no
 * fields, and methods that send a token read it from BaseConfigPreferences each time they run, so
 * a new login takes effect on the next request. The update check chains two GETs, checkUpdateInfo2
 * then checkUpdateInfo3, and builds one UpdateBean from both replies.
 */
package com.veldero.corelib.util;

import android.text.TextUtils;

import com.veldero.baselib.base.HttpCommon;
import com.veldero.baselib.base.HttpRequestParam;
import com.veldero.baselib.base.ServerResult;
import com.veldero.baselib.base.ServerResultHeader;
import com.veldero.corelib.bean.BaseBean;
import com.veldero.corelib.bean.DataIntBean;
import com.veldero.corelib.bean.DataStringBean;
import com.veldero.corelib.bean.GoodsDetailBean;
import com.veldero.corelib.bean.MessageCenterBean;
import com.veldero.corelib.bean.PayInfoResponse;
import com.veldero.corelib.bean.QiniuSettingBean;
import com.veldero.corelib.bean.ShopBusinessStaticBean;
import com.veldero.corelib.bean.ShopGoodTopBean;
import com.veldero.corelib.bean.ShopStatisticsBean;
import com.veldero.corelib.bean.SubmitPayResponse;
import com.veldero.corelib.bean.UpdateBean;
import com.veldero.corelib.bean.UpdateConfig;
import com.veldero.corelib.bean.UserInfoBean;
import com.veldero.corelib.bean.UserLoginBean;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.intercepter.NetConnectionIntercepter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 网络接口请求
 */
public class NetApiUtil {

	/**
	 * 商店相关统计数据
	 * 所有相关待处理数据
	 * @return
	 */
	public static final ServerResult<ShopBusinessStaticBean> getShopBusinessStatics(boolean isLogin) {
		// When isLogin is false this returns null rather than a ServerResult, and no request is
		// sent, so callers must check for null first; when it is true the method always returns a
		// non-null ServerResult, even if the request fails.
		if(!isLogin) return null;
		HashMap<String, String> getMap = new HashMap<String, String>();
		// The token is read from BaseConfigPreferences on each call, so the map carries whatever
		// the last login stored; addCommmonGetRequestValue then adds the shared values to the same
		// map, alongside Authorization.
		getMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		HttpCommon getHttpCommon = new HttpCommon(ApiUrlManager.SHOP_BUSINESS_STATICS, new NetConnectionIntercepter());
		// The second argument is null; every GET in this class passes its query, if any, inside
		// the URL string instead.
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<ShopBusinessStaticBean> takeResp = new ServerResult<>();
		String responseJson = null;
		// Three outcomes: a null header leaves the ServerResult with neither header nor bean; a
		// header with empty JSON keeps only the header; a header with parseable JSON also carries
		// the bean. A Gson failure is printed and the bean stays unset, so callers should check
		// the bean as well as the header.
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					// A new Gson is created for each parse; no instance is shared between
					// requests.
					takeResp.setResultBean(new Gson().fromJson(responseJson, ShopBusinessStaticBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}


	/**
	 * 获取消息中心数据
	 * @param isLogin
	 * @return
	 */
	public static final ServerResult<MessageCenterBean> getMessageCenter(boolean isLogin) {
		// Same login guard as getShopBusinessStatics: false gives null, not an empty ServerResult.
		if(!isLogin)return null;
		HashMap<String, String> getMap = new HashMap<String, String>();
		getMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		HttpCommon getHttpCommon = new HttpCommon(ApiUrlManager.MESSAGE_CENTER, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<MessageCenterBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, MessageCenterBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}


	/**
	 * 店铺商品销售排行
	 */
	public static final ServerResult<ShopGoodTopBean> getShopGoodsTop() {
		// Unlike the two methods above, this one has no isLogin guard and always sends the
		// request, whatever token is stored.
		HashMap<String, String> getMap = new HashMap<String, String>();
		getMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		HttpCommon getHttpCommon = new HttpCommon(ApiUrlManager.SHOP_GOODS_TOP, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<ShopGoodTopBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, ShopGoodTopBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}

	/**
	 * 商店相关统计数据
	 * @return
	 */
	public static final ServerResult<ShopStatisticsBean> getShopStatictics() {
		// Requests SHOP_STATISTICS with no login guard and no query, and reads the reply as
		// ShopStatisticsBean, a different bean from the one getShopBusinessStatics returns.
		HashMap<String, String> getMap = new HashMap<String, String>();
		getMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		HttpCommon getHttpCommon = new HttpCommon(ApiUrlManager.SHOP_STATISTICS, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<ShopStatisticsBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, ShopStatisticsBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	/**
	 * 获取店铺信息
	 */
	public static final ServerResult<UserInfoBean> getShopInfo() {
		// The seller id is the stored app user id; for example a stored id of 305 gives the URL
		// LOGIN_SHOP_INFO + "?sellerId=305".
		int sellerId = BaseConfigPreferences.getInstance(Global.getContext()).getAppUserId();
		HashMap<String, String> getMap = new HashMap<String, String>();
		getMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		HttpCommon getHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_SHOP_INFO + "?sellerId=" + sellerId, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<UserInfoBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, UserInfoBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	/**
	 * 
	 * 获取用户信息
	 */
	public static final ServerResult<UserInfoBean> getUserInfo() {
		HashMap<String, String> getMap = new HashMap<String, String>();
		getMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		// Requests LOGIN_USER_INFO with no query, unlike getShopInfo, yet parses the reply into
		// the same UserInfoBean type, so both replies are read through one bean shape.
		HttpCommon getHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_USER_INFO, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<UserInfoBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, UserInfoBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	/**
	 * 
	 * 获取商品详情
	 */
	public static final ServerResult<GoodsDetailBean> getGoodsDetail(int goodsId) {
		HashMap<String, String> getMap = new HashMap<String, String>();
		getMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		// goodsId is appended as text, so 17 gives GOODS_DETAIL + "?goodsId=17"; no range check is
		// made, so 0 or a negative id is sent as given.
		String getURL = ApiUrlManager.GOODS_DETAIL + "?goodsId=" + goodsId;		
		HttpCommon getHttpCommon = new HttpCommon(getURL, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<GoodsDetailBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, GoodsDetailBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	/**
	 * 
	 * 获取七牛配置
	 */
	public static final ServerResult<QiniuSettingBean> getQiniuSetting() {
		// No Authorization entry is put in this map, so the Qiniu settings request carries only
		// the shared values from addCommmonGetRequestValue.
		HashMap<String, String> getMap = new HashMap<String, String>();
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		HttpCommon getHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_QINIU, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<QiniuSettingBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, QiniuSettingBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	/**
	 * 
	 * 设置零售日开关
	 */
	public static final ServerResult<DataStringBean> postZeroSaleFlag(boolean isSale) {
		// A LinkedHashMap keeps the fields in insertion order when parsePostData turns them into
		// the form string; every form POST in this class builds its data this way.
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		// The flag is inverted: isSale true sends "0", isSale false sends "1".
		innerpostData.put("zeroSaleFlag", !isSale ? "1" : "0");
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		postMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		// POST methods use addCommmonPostRequestValue rather than the GET variant, and send the
		// form string built above through getResponseAsCsResultPost.
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.SHOP_ZERO_SALE_FLAG_UPDATE, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<DataStringBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, DataStringBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	/**
	 * 
	 * 判断是否需要登录，返回服务端的 code，失败时返回 0
	 */
	public static final int isNeedLogin(boolean isNeedLogin) {
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		innerpostData.put("isNeedLogin", isNeedLogin ? "1" : "0");
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		postMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.IS_NEED_LOGIN, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		String responseJson = null;
		// Only the code field of the reply is read, with UpdateConfig as the reply shape; no
		// ServerResult is built here.
		UpdateConfig takeResp = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp = new Gson().fromJson(responseJson, UpdateConfig.class);
					// Returns the server code from the parsed reply. A null header, empty JSON or
					// a parse failure all give 0, so 0 covers both a real server code of 0 and
					// every failure path. If the reply text is "null", Gson returns null, and the
					// NullPointerException from getCode is caught and also gives 0.
					return takeResp.getCode();
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
		}
		return 0;
	}
	
	/**
	 * 提交新增商品/编辑商品
	 */
	public static final ServerResult<DataIntBean> postCreateGoods(String commitGoodsInfo, boolean isEditGoods) {
		HashMap<String, String> serverPostMap = new HashMap<String, String>();
		serverPostMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), serverPostMap);
		// GOODS_CREATE is the default URL; isEditGoods switches to GOODS_EDIT, with the same body
		// and reply handling for both.
		String url = ApiUrlManager.GOODS_CREATE;
		if(isEditGoods)
			url = ApiUrlManager.GOODS_EDIT;
		HttpCommon severPostHttpCommon = new HttpCommon(url, new NetConnectionIntercepter());
		// commitGoodsInfo is passed as it is to getResponseAsCsResultPostBody, not through
		// parsePostData, so the caller supplies the whole body text.
		ServerResultHeader responseData = severPostHttpCommon.getResponseAsCsResultPostBody(serverPostMap, commitGoodsInfo);
		// 解析返回的json数据成实体
		ServerResult<DataIntBean> takeProductPublishBean = new ServerResult<>();
		String responseJson = null;
		if (responseData != null) {
			responseJson = responseData.getResponseJson();
			takeProductPublishBean.setCsResult(responseData);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeProductPublishBean.setResultBean(new Gson().fromJson(responseJson, DataIntBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeProductPublishBean;
	}

	
	/**
	 * 重置密码
	 */
	public static final ServerResult<BaseBean> postRestPassword(int retrievePasswordKey, String phoneStr, String newPasswordStr) {
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		// The int key becomes text by concatenation, so 42 is sent as flowId "42".
		innerpostData.put("flowId", retrievePasswordKey + "");
		innerpostData.put("phone", phoneStr);
		// The new password goes through MD5Util.getMD5Code before it enters the form, the same
		// transform postLoginWithPassword applies, so a reset password and a login password reach
		// the server in the same form.
		innerpostData.put("password", MD5Util.getMD5Code(newPasswordStr));
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		// Unlike the reset-code request and the reset-code check, this step sends the stored token
		// as well.
		postMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_RESTPWD_ACTION, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<BaseBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, BaseBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	
	/**
	 * 
	 * 
	 * 修改店铺信息
	 * 
	 * 
	 */
	public static final ServerResult<BaseBean> postShopManger(int shopId, String logoUrl, String shopName, String contectName, String contectPhoneNum,
			String shopNotice, String shopIntroduction, JsonArray distributorContacts) {		
		// The shop fields are built as a JSON object, not a form; the property strings are the
		// wire keys, so renaming a parameter leaves the request unchanged but editing a string
		// here changes it.
		JsonObject json = new JsonObject();
		json.addProperty("logo", logoUrl);
		json.addProperty("notice", shopNotice);
		// shopId is added through the int overload of addProperty, so it goes out as a JSON
		// number, not a string.
		json.addProperty("id", shopId);
		json.addProperty("introduction", shopIntroduction);
		json.addProperty("name", shopName);
		json.addProperty("contactName", contectName);
		json.addProperty("phone", contectPhoneNum);
		// The contacts array is attached as given under distributorContactVOSs.
		json.add("distributorContactVOSs", distributorContacts);
		// The JSON text goes through the String overload of parsePostData and is sent with
		// getResponseAsCsResultPostBody, the same body path postCreateGoods uses.
		String postData = HttpRequestParam.parsePostData(json.toString());
		HashMap<String, String> postMap = new HashMap<String, String>();
		postMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_SHOP_MANAGER, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPostBody(postMap, postData);
		ServerResult<BaseBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, BaseBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	
	/**
	 * 
	 * 
	 * 重置密码时校验验证码
	 * 
	 */
	public static final ServerResult<DataIntBean> postRestPwdUseCode(String phoneStr, String validCodeNum) {
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		innerpostData.put("phone", phoneStr);
		innerpostData.put("code", validCodeNum);
		// A fixed type of "2" is sent on every call, after phone and code in insertion order.
		innerpostData.put("type", "2");
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		// No Authorization entry: the reset-code check runs without a stored token, as do
		// postRestPwdCode and the login methods below.
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_RESTPWD_USE_CODE, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<DataIntBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, DataIntBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
	
	/**
	 * 
	 * 
	 * 获取重置密码验证码
	 * 
	 * 
	 */
	public static final ServerResult<BaseBean> postRestPwdCode(String phoneStr) {
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		innerpostData.put("phone", phoneStr);
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		// No token is sent; the reset-code request carries only the phone and the shared POST
		// values.
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_RESTPWD_CODE, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<BaseBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, BaseBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}

	/**
	 * 
	 * 
	 * 获取登录验证码
	 * 
	 */

	public static final ServerResult<BaseBean> postLoginCode(String phoneNumStr) {
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		innerpostData.put("phone", phoneNumStr);
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		// The login code request sends only the phone and the shared POST values, with no
		// Authorization entry.
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_CODE_SMS, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<BaseBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, BaseBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}

	/**
	 * 
	 * 
	 * 验证码登录
	 */

	public static final ServerResult<UserLoginBean> postLoginWithCode(String phoneStr, String validCodeStr) {
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		innerpostData.put("phone", phoneStr);
		innerpostData.put("code", validCodeStr);
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		// Same phone and code fields as postLogoutDistributor, but sent without a token to
		// LOGIN_VALICADE_CODE and read as UserLoginBean.
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_VALICADE_CODE, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<UserLoginBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, UserLoginBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}


	/**
	 * 退出配送员
	 * @return
	 */
	public static final ServerResult<BaseBean> postLogoutDistributor(String phoneStr, String validCodeStr) {
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		innerpostData.put("phone", phoneStr);
		innerpostData.put("code", validCodeStr);
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		// This one adds the stored token to the phone and code, so the request goes out under the
		// current login.
		postMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.LOGOUT_DISTRIBUTOR, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<BaseBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, UserLoginBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}

	/**
	 * 
	 * 
	 * 密码登录
	 * 
	 * 
	 */

	public static final ServerResult<UserLoginBean> postLoginWithPassword(String phoneNumStr, String passwordStr) {
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		innerpostData.put("phone", phoneNumStr);
		// The password goes through MD5Util.getMD5Code before sending, matching postRestPassword.
		innerpostData.put("password", MD5Util.getMD5Code(passwordStr));
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		// Like the code login, this is sent without Authorization and its reply is read as
		// UserLoginBean; nothing here stores the returned token.
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.LOGIN_PASSWORD, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<UserLoginBean> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, UserLoginBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}

	private static String getRequestUrl(String token, String url) {
		if (!TextUtils.isEmpty(token)) {
			url += "?token=" + token + "&time=" + System.currentTimeMillis();
		} else {
			url += "?time=" + System.currentTimeMillis();
		}
		return url;
	}

	/**
	 * 检查升级
	 */
	public static final UpdateBean checkUpdateInfo() {
		HashMap<String, String> getMap = new HashMap<String, String>();
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		// The current time in milliseconds is appended directly to UPDATE_URL, so each call uses a
		// distinct URL; a time of 1000 gives UPDATE_URL + "1000". Any separator the query needs
		// has to be at the end of UPDATE_URL already.
		String getURL = ApiUrlManager.UPDATE_URL + new Date().getTime();
		HttpCommon getHttpCommon = new HttpCommon(getURL, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		String responseJson = headerResponse.getResponseJson();
		UpdateBean takeResp = null;
		// Unlike the ServerResult methods, this returns the bare bean: null when the reply text is
		// null or Gson throws, otherwise the parsed UpdateBean. Empty text is not filtered here;
		// Gson returns null for it, so that case also ends as null.
		if (responseJson != null) {
			try {
				takeResp = new Gson().fromJson(responseJson, UpdateBean.class);
			} catch (Exception e) {
				takeResp = null;
			}
		}
		return takeResp;
	}


	/**
	 * 检查升级,先获取版本配置
	 */
	public static final UpdateBean checkUpdateInfo2() {
		HashMap<String, String> getMap = new HashMap<String, String>();
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		// The version config is fetched first; its parsed reply is then handed to
		// checkUpdateInfo3, which makes the second request.
		String getURL = ApiUrlManager.UPDATE_CONFIG ;
		HttpCommon getHttpCommon = new HttpCommon(getURL , new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		String responseJson = headerResponse.getResponseJson();
		UpdateBean takeResp = null;
		if (responseJson != null) {
			try {
				UpdateConfig updateConfig = new Gson().fromJson(responseJson, UpdateConfig.class);
				LogUtils.e("dddddddddddddddd" + responseJson);
				// The result of checkUpdateInfo3 is returned directly; any exception from parsing
				// here, or one that escapes checkUpdateInfo3, is logged and the method returns
				// null.
				return checkUpdateInfo3(updateConfig);
			} catch (Exception e) {
				LogUtils.e(" ====="+e.getMessage());
				takeResp = null;
			}
		}
		return takeResp;
	}


	/**
	 * 检查升级2
	 * 用版本配置和下载地址配置组装升级信息
	 */
	public static final UpdateBean checkUpdateInfo3( UpdateConfig updateConfig ) {
		HashMap<String, String> getMap = new HashMap<String, String>();
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		// Asks CONFIG_INFO for the AndroidDownloadUrl key; the configValue of that reply becomes
		// the download URL.
		String getURL = ApiUrlManager.CONFIG_INFO + "?key=AndroidDownloadUrl";
		HttpCommon getHttpCommon = new HttpCommon(getURL , new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		// As in checkUpdateInfo2, the reply text is read and only a non-null value is parsed.
		String responseJson = headerResponse.getResponseJson();
		UpdateBean takeResp = null;
		if (responseJson != null) {
			try {
				UpdateConfig downloadUrlConfig = new Gson().fromJson(responseJson, UpdateConfig.class);
				UpdateBean updateBean = new UpdateBean();
				// Fields come from two replies: memo from the version config's remark, version
				// from its configValue, update_url from the download config's configValue;
				// isCanCancel false and isShow true are fixed in every result.
				UpdateBean.AndroidBean bean = new UpdateBean.AndroidBean();
				bean.setName("");
				// Any exception while reading either reply is caught below and gives null, so a
				// partly filled UpdateBean is never returned.
				bean.setMemo(updateConfig.getData().getRemark());
				bean.setIsCanCancel(false);
				bean.setIsShow(true);
				bean.setVersion(updateConfig.getData().getConfigValue());
				bean.setUpdate_url(downloadUrlConfig.getData().getConfigValue());
				updateBean.setAndroid(bean);
				return updateBean;
			} catch (Exception e) {
				LogUtils.e(" ====="+e.getMessage());
				takeResp = null;
			}
		}
		return takeResp;
	}

	/**
	 * 获取支付信息
	 * @param orderId 订单id
	 * @return PayInfoResponse
	 */
	public static final ServerResult<PayInfoResponse> getPayInfo(String orderId) {
		HashMap<String, String> getMap = new HashMap<String, String>();
		getMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonGetRequestValue(Global.getApplicationContext(), getMap);
		// orderId is appended as given, so "A1" gives PAY_INFO + "?orderId=A1", and a null orderId
		// would append the text null.
		String getURL = ApiUrlManager.PAY_INFO + "?orderId=" + orderId;
		HttpCommon getHttpCommon = new HttpCommon(getURL, new NetConnectionIntercepter());
		ServerResultHeader headerResponse = getHttpCommon.getResponseAsCsResultGet(getMap, null);
		ServerResult<PayInfoResponse> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			// The raw reply is logged at debug level before parsing; submitPay does the same.
			LogUtils.d("请求返回："+responseJson);
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, PayInfoResponse.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}


	/**
	 * 提交支付
	 * @param channel 支付渠道
	 * @param  fromId 签名订单号
	 * @param allinPayMethod 支付方式
	 * @return
	 */
	public static final ServerResult<SubmitPayResponse> submitPay(String channel, String fromId, String allinPayMethod) {
		// The three fields go into the form in this order: channel, fromId, allinPayMethod.
		LinkedHashMap<String, String> innerpostData = new LinkedHashMap<String, String>();
		innerpostData.put("channel", channel);
		innerpostData.put("fromId", fromId);
		innerpostData.put("allinPayMethod", allinPayMethod);
		String postData = HttpRequestParam.parsePostData(innerpostData);
		HashMap<String, String> postMap = new HashMap<String, String>();
		postMap.put("Authorization", BaseConfigPreferences.getInstance(Global.getContext()).getUserToken());
		HttpRequestParam.addCommmonPostRequestValue(Global.getApplicationContext(), postMap);
		HttpCommon postHttpCommon = new HttpCommon(ApiUrlManager.PAY_SUBMIT, new NetConnectionIntercepter());
		// Reply handling matches the other ServerResult methods: the header is kept whenever the
		// request returns one, and the SubmitPayResponse bean is set only when the JSON parses.
		ServerResultHeader headerResponse = postHttpCommon.getResponseAsCsResultPost(postMap, postData);
		ServerResult<SubmitPayResponse> takeResp = new ServerResult<>();
		String responseJson = null;
		if (headerResponse != null) {
			responseJson = headerResponse.getResponseJson();
			LogUtils.d("请求返回："+responseJson);
			takeResp.setCsResult(headerResponse);
			if (!TextUtils.isEmpty(responseJson)) {
				try {
					takeResp.setResultBean(new Gson().fromJson(responseJson, SubmitPayResponse.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return takeResp;
	}
}
