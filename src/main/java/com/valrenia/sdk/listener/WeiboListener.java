package com.valrenia.sdk.listener;

public interface WeiboListener {
	/**
	 * 微博分享事件
	 * 
	 * @param isSuccess
	 * @param type
	 * @param content
	 * @param resId
	 */
	public void WeiboSent(boolean isSuccess, int type, int content, int resId);

	/**
	 * Bind info and bind confirm both take an int weiboId, while WeiboSent takes its content and
	 * resId as ints.
	 */
	public void WeiboBindInfo(boolean isSuccess, int weiboId, String name, String url);

	public void WeiboBindConfirm(boolean isSuccess, int weiboId, String account, String result);
}
