// Stand-in for Getui's obfuscated connection class (com.igexin.b.a.b.a.a.d) that the first-commit fragment g
// listens for. There is no Getui server: it never connects, so nothing arrives unless a caller hands it.
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;

class d {
    /** Log prefix. */
    static final String e_3 = "GetuiConnection";

    /** Where the connection's work is posted (what 3 means is the connection's own). */
    final Handler o = new Handler(Looper.getMainLooper());

    /** Closes the connection; the stand-in has none open. */
    void b() {
    }

    /** Handles data received from the server (g calls it under the name the compiler gave it); the stand-in has no use for it. */
    static void access$6900(d host, k data) {
    }
}
