/*
 * Runs timers on AlarmManager for the native layer, which hands out the ids and handles each
 * timeout. TimerRun must be called first to store the context and alarm service and to pick
 * timerFlag; without it, register and unregister return silently. TimerRegister schedules a
 * broadcast back to this receiver and keeps its PendingIntent in timerPool under the id. onReceive
 * reports the timeout to native code, then either keeps a repeating alarm or drops the entry and
 * cancels it.
 */
package com.valrenia.sdk.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrenia.sdk.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class AirTimer extends BroadcastReceiver {

    private static final String AIR_TIMER_NAME = "TIMER_NAME";
    private static final String AIR_TIMER_TIME = "TIMER_TIME";
    private static final String AIR_TIMER_LOOP = "TIMER_LOOP";
    private static final String AIR_TIMER_ID = "TIMER_ID";
    private static final String AIR_TIMER_FLAG = "TIMER_FLAG";

    private static AlarmManager am = null;
    private static Context context = null;
    private static HashMap<String, PendingIntent> timerPool = new HashMap<String, PendingIntent>();
    /**
     * Per-run tag carried in each timer intent and added to its request code, so onReceive can
     * tell alarms set before the process restarted from current ones.
     */
    private static int timerFlag = 0;

    /**
     * 设备计时器
     * @param context 全局context
     */
    public static void TimerRun(Context context) {
        AirTimer.context = context;
        // Keeps the last six decimal digits of the clock, giving a value from 0 to 999999; a clock
        // ending in 123456 gives a timerFlag of 123456.
        timerFlag = (int) (System.currentTimeMillis() % 1000000);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 获取timerid
     * 
     * @return
     */
    public static int TimerIdGenerate() {
        // Ids come from the native timer API, which receives them back in onReceive.
        return AirNative.serviceTimerApiID();
    }

    /**
     * 添加计时器
     * 
     * @param timerId 计时器id
     * @param name 计时器名字
     * @param ms 超时时间（毫秒）
     * @param isLoop 1为循环计时
     */
    public static void TimerRegister(int timerId, String name, int ms, int isLoop) {
        if (am == null || context == null)
            return;
        Intent intent = new Intent(context, AirTimer.class);
        intent.putExtra(AIR_TIMER_ID, timerId);
        intent.putExtra(AIR_TIMER_NAME, name);
        intent.putExtra(AIR_TIMER_FLAG, timerFlag);
        intent.putExtra(AIR_TIMER_TIME, ms);
        intent.putExtra(AIR_TIMER_LOOP, isLoop);
        // The request code timerFlag + timerId keeps the pending intents of different ids apart;
        // for example, flag 123456 and id 7 give 123463. For repeating timers, FLAG_UPDATE_CURRENT
        // updates the extras of a matching PendingIntent instead of creating a new one.
        PendingIntent pi = PendingIntent.getBroadcast(context, timerFlag + timerId, intent, isLoop == 1 ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_ONE_SHOT);
        timerPool.put("" + timerId, pi);
        if (isLoop == 1) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ms, ms, pi); // 触发服务的起始时间;
        }
        else {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ms, pi);
        }
        Log.i(AirTimer.class, "[TIMER][N:" + name + "][SDK-" + timerId + "] TimerRegister flag=" + timerFlag + " timeout=" + ms + " loop=" + (isLoop == 1));
    }

    public static void TimerUnregister(int timerId, String name) {
        if (am == null || context == null)
            return;
        PendingIntent pi = timerPool.get("" + timerId);
        if (pi != null) {
            am.cancel(pi);
        }
        Log.i(AirTimer.class, "[TIMER][N:" + name + "][SDK-" + timerId + "] TimerUnregister pi={" + (pi == null ? "null" : pi.toString()) + "}");
        // The pool entry is removed even when no alarm was found; name is used only for logging.
        timerPool.remove("" + timerId);
    }

    public static void TimerClean() {
        try {
            Iterator<String> it = timerPool.keySet().iterator();
            Log.i(AirTimer.class, "[TIMER]=============== Clean ===================");
            while (it != null && it.hasNext()) {
                String id = it.next();
                Log.i(AirTimer.class, "[TIMER] id=" + id);
                // Without TimerRun, the pool is still cleared, but no alarm is cancelled.
                if (am != null && context != null) {
                    PendingIntent pi = timerPool.get(id);
                    if (pi != null) {
                        am.cancel(pi);
                    }
                }
            }
            Log.i(AirTimer.class, "[TIMER]=========================================");
            timerPool.clear();
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isRemove = false;
        int timerId = intent.getExtras().getInt(AIR_TIMER_ID, 0);
        String name = intent.getExtras().getString(AIR_TIMER_NAME);
        int isLoop = intent.getExtras().getInt(AIR_TIMER_LOOP, 0);
        int ms = intent.getExtras().getInt(AIR_TIMER_TIME, 0);
        int tFlag = intent.getExtras().getInt(AIR_TIMER_FLAG);
        // A different flag means the alarm was set in an earlier run. It is cancelled by
        // rebuilding its PendingIntent from the same request code tFlag + timerId and the received
        // intent, and no timeout is reported.
        if (tFlag != timerFlag) {
            // alarm left over from an earlier run: cancel it
            Log.i(AirTimer.class, "[TIMER][N:" + name + "][SDK-" + timerId + "][ERR] onReceive flag=" + tFlag + " timeout=" + ms + " loop=" + (isLoop == 1));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent stalePi = PendingIntent.getBroadcast(context, tFlag + timerId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(stalePi);
        }
        else {
            Log.i(AirTimer.class, "[TIMER][N:" + name + "][SDK-" + timerId + "] onReceive timeout=" + ms + " loop=" + (isLoop == 1));
            if (timerId > 0) {
                // Only a return of 0 can keep the timer alive. Even then, it must be repeating
                // with a positive period and still have its id in timerPool; in every other case
                // the entry is dropped.
                int ret = AirNative.serviceTimerApiTimeout(timerId);
                if (ret == 0) {
                    if (isLoop == 1 && ms > 0) {
                        PendingIntent pi = timerPool.get("" + timerId);
                        if (pi == null) {
                            isRemove = true;
                        }
                        else {
                            Log.i(AirTimer.class, "[TIMER][N:" + name + "][SDK-" + timerId + "] TimerLoopAgain flag=" + timerFlag + " timeout=" + ms);
                        }
                    }
                    else {
                        isRemove = true;
                    }
                }
                else {
                    isRemove = true;
                }
            }
            else {
                isRemove = true;
            }

            if (isRemove) {
                PendingIntent pi = timerPool.remove("" + timerId);
                // Only repeating alarms need cancelling, because a one-shot alarm has already
                // fired.
                if (pi != null && isLoop == 1) {
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
                }
                Log.i(AirTimer.class, "[TIMER][N:" + name + "][SDK-" + timerId + "] Removed");
            }
            abortBroadcast();
        }
    }

}
