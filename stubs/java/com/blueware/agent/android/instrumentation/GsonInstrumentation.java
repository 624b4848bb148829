// Stand-in for the OneAPM agent's GsonInstrumentation: hands each call on to Gson.
package com.blueware.agent.android.instrumentation;

import com.google.gson.Gson;

public class GsonInstrumentation {

    /** Same as {@code gson.toJson(src)}. */
    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
