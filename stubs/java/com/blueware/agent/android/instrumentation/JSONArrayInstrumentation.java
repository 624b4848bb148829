// Stand-in for the OneAPM agent's JSONArrayInstrumentation: hands each call on to the plain call.
package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayInstrumentation {

    /** Same as {@code new JSONArray(json)}. */
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    /** Same as {@code jsonArray.toString()}. */
    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
