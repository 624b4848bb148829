/*
 * Holds the state of one location request: the manager and listener used, so the caller can
 * unregister, and the result coordinates as strings. finish is the single completion point; the
 * first call stores the coordinates and fires the callback, and later calls from a late fix, the
 * timeout or an error are ignored.
 */
package cn.prirator.analytics.location;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * 一次定位：结果（经纬度，没定位到时为null）、定位所用的LocationManager和监听器，
 * 以及定位结束时的回调
 */
public class LocationBean {

    /**
     * 定位结束（定位成功、失败或超时）时回调一次，回调中由调用方移除监听
     */
    public interface LocationUpdateListener {
        void onLocationChanged(LocationBean location);
    }

    private String mLatitude;

    private String mLongitude;

    private LocationManager mLocationManager;

    private LocationListener mLocationListener;

    private LocationUpdateListener mLocationUpdateListener;

    /**
     * Set by the first finish call and never cleared, so one bean serves one request only.
     */
    private boolean mIsFinished;

    public void setLocationChangedListener(LocationUpdateListener listener) {
        mLocationUpdateListener = listener;
    }

    public LocationManager getLocationManager() {
        return mLocationManager;
    }

    /**
     * Package-private, so only code in this package fills these in before the request starts.
     */
    void setLocationManager(LocationManager locationManager) {
        mLocationManager = locationManager;
    }

    public LocationListener getLocationListener() {
        return mLocationListener;
    }

    void setLocationListener(LocationListener locationListener) {
        mLocationListener = locationListener;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    /**
     * 结束定位并回调；只有第一次调用有效
     */
    synchronized void finish(String latitude, String longitude) {
        if (mIsFinished) {
            return;
        }
        mIsFinished = true;
        mLatitude = latitude;
        mLongitude = longitude;
        if (mLocationUpdateListener != null) {
            mLocationUpdateListener.onLocationChanged(this);
        }
    }
}
