// Stand-in for Stetho's com.facebook.stetho.Stetho (the Stetho artifact is not served). Plain: the
// Chrome DevTools debug bridge is not rebuilt; initialising only logs that it was asked for.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public final class Stetho {
    private static final String TAG = "Stetho";

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        Log.i(TAG, "Debug bridge requested for " + context.getPackageName() + "; not available in this build");
    }
}
