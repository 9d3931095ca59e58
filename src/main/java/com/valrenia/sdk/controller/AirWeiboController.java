/*
 * Static pass-throughs send bind-info, bind-confirm and post requests to AirEngine. Event handlers
 * turn the engine's results into calls on one WeiboListener held in a static field. On a
 * successful bind confirm, the handler also marks the logged-in user's AirContact as bound for the
 * returned category before notifying the listener. The constants hold OAuth endpoints, bind
 * category codes and per-service send result codes.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructWeiboBind;
import com.valrenia.sdk.engine.StructWeiboSent;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.listener.WeiboListener;

/**
 * 对讲宝微博控制类
 */
public class AirWeiboController {

	public static String SINA_TOKENSECRET = "";
	public static final String SINA_REDIRECTURL = "http://www.app-redirect.example";
	/**
	 * SINA_FORCELOGIN starts with an ampersand, so it is meant to be appended to a URL that
	 * already carries query parameters.
	 */
	public static final String SINA_URL_OAUTH2_ACCESS_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";
	public static final String SINA_FORCELOGIN = "&forcelogin=true";

	public static final String URL_DEFAULT = "no_url";
	
	/**
	 * Category codes matched against StructWeiboBind.category in WeiboBindConfirmEvent to choose
	 * which bind flag to set.
	 */
	public final static int WEIBO_BIND_CATEGORY_SINA = 1;
	public final static int WEIBO_BIND_CATEGORY_TENCENT = 2;
	public final static int WEIBO_BIND_CATEGORY_RENREN = 3;
	/**
	 * Per-service codes passed to WeiboListener.WeiboSent; ERROR is the default whenever no struct
	 * is given or the send failed.
	 */
	public final static int WEIBO_SENT_RESULT_OK = 0;
	public final static int WEIBO_SENT_RESULT_ERROR = 1;
	public final static int WEIBO_SENT_RESULT_NEEDBIND = 2;
	
	/**
	 * Only one listener is held; setting another replaces it, and events are dropped while it is
	 * null.
	 */
	private static WeiboListener weiboListener = null;

	// ============================================

	/**
	 * 设置微博监听器
	 * 
	 * @param listener
	 */
	public static void SetWeiboListener(WeiboListener listener) {
		weiboListener = listener;
	}

	/**
	 * 微博-获取绑定信息
	 * 
	 * @param category
	 */
	public static void WeiboBindInfo(int category) {
		AirEngine.serviceWeiboBindInfo(category);
	}

	/**
	 * 微博-绑定确认（在微博认证页面得到code后调用此函数）
	 * 
	 * @param category
	 *            :微博类型
	 * @param codeToken
	 *            :获取到的Token
	 * @param codeSecret
	 *            :获取到的Secret
	 */
	public static void WeiboBindConfirm(int category, String codeToken,
			String codeSecret) {
		AirEngine.serviceWeiboBindConfirm(category, codeToken, codeSecret);
	}

	/**
	 * 发送微博消息
	 * 
	 * @param siansioArr
	 *            :微博选择发送类型数组
	 * @param content
	 *            :微博发送内容
	 * @param resType
	 *            :多媒体类型
	 * @param resId
	 *            :多媒体路径、资源地址
	 * @param resData
	 *            :多媒体数据
	 */
	public static void WeiboSend(int[] siansioArr, String content, int resType,
			String resId, byte[] resData) {
		// siansioArr selects the target services; every argument goes to the engine unchanged.
		AirEngine.serviceWeiboSend(siansioArr, content, resType, resId, resData);
	}

	// ============================================

	public static void WeiboBindInfoEvent(boolean result, StructWeiboBind bind) {
		if (weiboListener != null) {
			weiboListener.WeiboBindInfo(result, bind.category,
					bind.code_token, bind.code_secret);
		}
	}

	public static void WeiboBindConfirmEvent(boolean result,
			StructWeiboBind bind) {
		// These defaults, category 0 and empty strings, are what the listener receives when the
		// confirm failed or bind is null.
		int category = 0;
		String code_token = "";
		String code_secret = "";
		if (result && bind != null) {
			AirContact userInfo = AccountController.getUserInfo();
			category = bind.category;
			code_token = bind.code_token;
			code_secret = bind.code_secret;
			// A category other than the three known codes sets no bind flag but is still reported
			// to the listener.
			switch (bind.category) {
			case WEIBO_BIND_CATEGORY_SINA:
				userInfo.setWeiboSinaBind(true);
				break;

			case WEIBO_BIND_CATEGORY_TENCENT:
				userInfo.setWeiboTencentBind(true);
				break;

			case WEIBO_BIND_CATEGORY_RENREN:
				userInfo.setWeiboRenrenBind(true);
				break;
			}
		}
		if (weiboListener != null) {
			weiboListener.WeiboBindConfirm(result, category, code_token, code_secret);
		}
	}

	public static void WeiboSendEvent(boolean result, StructWeiboSent bindStruct) {
		// All three start as ERROR, so a null struct reports ERROR for every service whatever
		// result says.
		int sentSina = WEIBO_SENT_RESULT_ERROR;
		int sentTencent = WEIBO_SENT_RESULT_ERROR;
		int sentRenren = WEIBO_SENT_RESULT_ERROR;
		if (bindStruct != null) {
			// When result is true, each service's code is taken from the struct; a failed send is an
			// ERROR for each.
			sentSina = result ? bindStruct.sentSina : WEIBO_SENT_RESULT_ERROR;
			sentTencent = result ? bindStruct.sentTencent : WEIBO_SENT_RESULT_ERROR;
			sentRenren = result ? bindStruct.sentRenren : WEIBO_SENT_RESULT_ERROR;
		}
		if (weiboListener != null) {
			weiboListener.WeiboSent(result, sentSina, sentTencent, sentRenren);
		}
	}

	// ============================================

	/*
	 * 微博OAuth登录服务
	 */
	public static final String TENCENT_GET_REQUEST_TOKEN_URL = "http://open.t.qq.com/cgi-bin/request_token";
	public static final String TENCENT_AUTHORIZE_URL = "http://open.t.qq.com/cgi-bin/authorize";
	public static final String TENCENT_GET_ACCESS_TOKEN_URL = "http://open.t.qq.com/cgi-bin/access_token";

}
