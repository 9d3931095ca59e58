/*
 * Keeps one partial wake lock held while any named request is open. PowerManagerRun must run first
 * to create the lock; until then PowerManagerWakeup and PowerManagerSleep do nothing. Wakeup
 * records the name and its start time in powerList and acquires the lock if it is not already
 * held. Sleep removes the name and releases the lock once the map is empty; otherwise it logs the
 * names still open.
 */
package com.valrenia.sdk.engine;

import android.content.Context;
import android.os.PowerManager;

import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.HashMap;
import java.util.Iterator;

public class AirPower {
    /**
     * Maps each open request name to its start time in milliseconds, stored as a string. A name
     * appears only once, so waking the same name twice keeps only the newer time, and a single
     * Sleep clears it.
     */
    private static HashMap<String, String> powerList = new HashMap<String, String>();
    private static PowerManager pm = null;
    private static PowerManager.WakeLock pmWakelock = null;

    public static void PowerManagerRun(Context context) {
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pmWakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "valrenia");
    }

    public static void PowerManagerWakeup(String lockName) {
        try {
            if (pmWakelock != null) {
                String tsKey = "" + Utils.getCurrentTimeInMillis();
                powerList.put(lockName, tsKey);
                Log.i(AirPower.class, "[POWER] PowerManagerWakeup name=" + lockName + " ts=" + tsKey);
                // The lock is acquired only when it is not already held, so one release is enough.
                // For example, after Wakeup("a"), Wakeup("b") and Sleep("a"), the lock stays held;
                // Sleep("b") then empties the map and releases it.
                if (powerList.size() > 0 && !pmWakelock.isHeld()) {
                    pmWakelock.acquire();
                    Log.i(AirPower.class, "[POWER] DO ACQUIRE!!");
                }
            }
        }
        catch (Exception e) {
            Log.e(AirPower.class, "[POWER][ERROR] PowerManagerWakeup lockName=" + lockName + " err=" + e.toString());
        }
    }

    public static void PowerManagerSleep(String lockName) {
        try {
            if (pmWakelock != null) {
                String tsKey = powerList.get(lockName);
                if (tsKey != null) {
                    // Milliseconds elapsed since the matching Wakeup, used only in the log line.
                    int ts = (int) (Utils.getCurrentTimeInMillis() - Long.parseLong(tsKey));
                    Log.i(AirPower.class, "[POWER] PowerManagerSleep name=" + lockName + " ts=" + tsKey + " ts-time=" + ts);
                    powerList.remove(lockName);
                    if (powerList.size() == 0) {
                        if (pmWakelock.isHeld()) {
                            pmWakelock.release();
                            Log.i(AirPower.class, "[POWER] DO RELEASE!!");
                        }
                    }
                    else {
                        Iterator<String> it = powerList.keySet().iterator();
                        Log.i(AirPower.class, "[POWER]=============== Acquired ===================");
                        while (it != null && it.hasNext()) {
                            String name = it.next();
                            Log.i(AirPower.class, "[POWER]  name=" + name);
                        }
                        Log.i(AirPower.class, "[POWER]============================================");
                    }
                }
                else {
                    Log.i(AirPower.class, "[POWER] PowerManagerSleep lockName=" + lockName + " NOT-FOUND!");
                }
            }
        }
        catch (Exception e) {
            Log.e(AirPower.class, "[POWER][ERROR] PowerManagerSleep lockName=" + lockName + " err=" + e.toString());
        }
    }

}
