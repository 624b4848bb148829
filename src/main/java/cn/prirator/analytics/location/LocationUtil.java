/*
 * Gets one location fix and completes the given bean through LocationBean.finish. It tries the
 * network provider first, then GPS, takes the chosen provider's last known location if there is
 * one, and otherwise requests updates on the main looper with a 15-second timeout posted to the
 * same looper. A missing permission, manager or provider, or any error thrown inside the try,
 * finishes the bean with null coordinates.
 */
package cn.prirator.analytics.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.prirator.analytics.utils.Logger;

/**
 * 网络（或GPS）定位一次。无论定位成功与否都会回调 LocationBean 的监听一次：
 * 没有定位权限、没有可用的定位方式或超时时，经纬度为null。
 */
public class LocationUtil {
    private static final String TAG = "LocationUtil";

    /** 等待定位结果的最长时间 */
    private static final long LOCATION_TIME_OUT = 15 * 1000;

    /**
     * 开始定位，须在主线程调用
     */
    public static void startLocation(Context context, final LocationBean locationBean) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // With minTime and minDistance of 0 this can fire repeatedly; only the first call
                // changes the bean.
                finishWith(locationBean, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Stored before any outcome so the callback can unregister the listener through the bean's
        // manager.
        locationBean.setLocationManager(lm);
        locationBean.setLocationListener(listener);

        String provider = null;
        try {
            if (lm != null && hasLocationPermission(context)) {
                // Network is preferred over GPS; with neither enabled, provider stays null.
                if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER;
                } else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                }
            }
            if (provider == null) {
                Logger.d(TAG, "no location provider");
                locationBean.finish(null, null);
                return;
            }
            // A cached fix ends the request at once, without registering the listener or a
            // timeout.
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                finishWith(locationBean, last);
                return;
            }
            // Passing the main looper puts the callbacks on the main thread, the same thread as
            // the timeout.
            lm.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            // The timeout is not cancelled when a fix arrives; finish's once-only guard makes its
            // later call harmless.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    Logger.d(TAG, "location time out");
                    locationBean.finish(null, null);
                }
            }, LOCATION_TIME_OUT);
        } catch (Throwable e) {
            // Covers failures such as a SecurityException from the manager, which are reported as
            // no location.
            Logger.e(TAG, "startLocation error");
            locationBean.finish(null, null);
        }
    }

    private static void finishWith(LocationBean locationBean, Location location) {
        if (location == null) {
            locationBean.finish(null, null);
        } else {
            // Coordinates are passed as decimal text, e.g. a latitude of 31.23 becomes "31.23".
            locationBean.finish(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
    }

    private static boolean hasLocationPermission(Context context) {
        // Either coarse or fine location permission is enough.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
