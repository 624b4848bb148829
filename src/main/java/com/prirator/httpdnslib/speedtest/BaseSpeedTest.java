/*
 * Abstract contract for timing probes: a priority, an activation flag and a per-address timing
 * method.
 */
package com.prirator.httpdnslib.speedtest;

public abstract class BaseSpeedTest {
   public abstract int getPriority();
   public abstract boolean isActivate();
   public abstract int speedTest(String ipAddr, String hostname);
}
