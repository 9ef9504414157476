package com.ralmerex.SocialNetwork.library.core;

import android.content.Context;

/**
 * Holds the application context for the library's static helpers.
 */
public class ContextManager {
    private static Context sApplicationContext;

    public static void setApplicationContext(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
