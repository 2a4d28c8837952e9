// Stand-in for SoLoader (native library loader). No native code is loaded here: init records that
// it ran, with the external library mapping set in o.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    /** Set once init has run. */
    public static volatile boolean a;
    /** The external library mapping init loads through; set before init. */
    public static Object o;

    public static synchronized void init(Context context, int flags) {
        // Ignores context and flags, unlike SoLoader.
        a = true;
    }
}
