package com.lorlalin.offlinewifipass;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Records in the "WifiRouter" preferences, under "IsBackground", whether the app has left the
 * foreground; MainActivity.onResume reads it.
 */
public class ApplicationState {

    /**
     * Asks the system whether this app's process is still the foreground one, stores "True" or
     * "False" under "IsBackground" and returns true when the app is in the background.
     */
    public static boolean isApplicationSentToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean background = true;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    background = false;
                }
            }
        }
        context.getSharedPreferences("WifiRouter", Context.MODE_PRIVATE).edit()
                .putString("IsBackground", background ? "True" : "False").commit();
        return background;
    }
}
