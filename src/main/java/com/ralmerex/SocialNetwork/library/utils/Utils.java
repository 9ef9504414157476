/*
 * Static device and package lookups: version code or name from PackageManager, 0 or null when the
 * package is unknown, and the telephony device id.
 */
package com.ralmerex.SocialNetwork.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class Utils {
    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId requires READ_PHONE_STATE; without it Android throws SecurityException.
        return tm.getDeviceId();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests no optional package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
