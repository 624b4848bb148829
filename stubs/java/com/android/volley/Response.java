// Stand-in for the app maker's fork of Volley's Response (the rest of Volley is the real 1.0.19 jar).
// The fork's Listener also carries onErrorResponse and onStart, which the app's listeners override.
// Its other members are the ones that the real jar's classes call on Response.
package com.android.volley;

public class Response<T> {

    /** Hears a request's start, its parsed result and its error. */
    public interface Listener<T> extends ErrorListener {
        void onResponse(T response);

        void onStart();
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, null, error);
    }

    public final T result;

    public final Cache.Entry cacheEntry;

    public final VolleyError error;

    public boolean intermediate = false;

    public boolean isSuccess() {
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }
}
