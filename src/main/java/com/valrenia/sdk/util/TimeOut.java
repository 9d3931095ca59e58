/*
 * Schedules and cancels delayed events on one static Handler keyed by event id.
 * RegisteTimeOutMessage posts a message whose what is the event id and whose arg1 carries the
 * delay; UnregisteTimeOutMessage drops every pending message with that id. When a message fires,
 * only the relogin and channel online count ids lead to any action, and exceptions there are
 * printed and logged rather than thrown.
 */
package com.valrenia.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.valrenia.sdk.controller.ChannelController;

public class TimeOut
{
	/**
	 * Durations in milliseconds when passed as the delay, e.g. 20000 for the online count.
	 */
	public static final int TIMEROUT = 30000;
    public static final int SEEKBARTIMEOUT = 3000;
    public static final int ACTION_TIMEOUT=3*1000;// 超时时间3000ms
    public static final int TIMERWAIT = 5000;
    public static final int GET_CHANNEL_ONLINE_COUNT = 20000;
    public static final int texttimeout = 1000;
    public static final int EVENT_LOGIN_TIMEOUT=0;
    public static final int EVENT_LOGOUT_TIMEOUT=1;
    public static final int EVENT_REGISTER_TIMEOUT=2;
    public static final int EVENT_RELOGIN_TIMER=3;
    public static final int EVENT_GET_CHANNEL_ONLINE_COUNT=4;
    public static final int EVENT_CONNECTION_TIMEOUT=5;
    
    
    /**
     * The delay is used both as the sendMessageDelayed time and as arg1, so the online count
     * branch later receives the same number.
     */
    public static void RegisteTimeOutMessage(int _what, int _delayed, Object _obj) {
    	Message msg = new Message();
        msg.what = _what;
        msg.obj = _obj;
        msg.arg1 = _delayed;
        time_out_handler.sendMessageDelayed(msg, _delayed);        
    }

    /**
     * 移除当前超时事件
     * 
     ** @param keyCode
     *            事件标识
     */
    public static void UnregisteTimeOutMessage(int keyCode) {
        // Removes by what only, so every pending registration of that id is cancelled together,
        // whatever its obj.
        time_out_handler.removeMessages(keyCode);        
    }
    
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * loads TimeOut; that thread must have one.
     */
    public static Handler time_out_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			try {
				switch (msg.what) {
				case EVENT_RELOGIN_TIMER:
                    // Clears any further pending relogin messages; nothing else is done for this
                    // event.
                    time_out_handler.removeMessages(msg.what);
                    break;
				case EVENT_GET_CHANNEL_ONLINE_COUNT:
				    time_out_handler.removeMessages(EVENT_GET_CHANNEL_ONLINE_COUNT);
                    // Passes arg1, the original delay such as 20000, on to the controller.
                    ChannelController.ChannelOnlineCount(true, msg.arg1);
                    break;
                case EVENT_LOGIN_TIMEOUT:
                case EVENT_LOGOUT_TIMEOUT:
                case EVENT_REGISTER_TIMEOUT:
                case EVENT_CONNECTION_TIMEOUT:
                default:
                	break;
				}
			} catch (Exception e) {
			        e.printStackTrace();
				Log.e(TimeOut.class, "TimeOut >>>>------>>>>>error   " + e.toString());
			}
        };
    };
}
