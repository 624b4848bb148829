/*
 * Single-method contract that returns a timing result for an IP address and host name.
 */
package com.prirator.httpdnslib.speedtest;

public interface ISpeedtest {
   int speedTest(String ipAddr, String hostname);
}
