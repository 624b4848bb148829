// Stand-in for the OneAPM agent's JSONObjectInstrumentation: hands each call on to the plain call.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectInstrumentation {

    /** Same as {@code new JSONObject(json)}. */
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    /** Same as {@code jsonObject.toString()}. */
    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
