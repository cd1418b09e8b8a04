package com.sm.up.decode;

import android.content.Context;

public class UpDecode {

    private static Context sContext;

    /**
     * The context is kept in a static field, and each call replaces the previous one.
     */
    public static void initWithContext(Context context) {
        sContext = context;
    }
}
