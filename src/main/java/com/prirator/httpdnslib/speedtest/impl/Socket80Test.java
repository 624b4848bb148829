/*
 * Times a plain TCP connect to port 80 of the given IP and returns the elapsed milliseconds, or -1
 * on any failure.
 */
package com.prirator.httpdnslib.speedtest.impl;

import com.prirator.httpdnslib.speedtest.BaseSpeedTest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class Socket80Test extends BaseSpeedTest {

   static final int TIMEOUT = 5 * 1000;

   @Override
   public int speedTest(String ipAddr, String hostname) {
      // Set only after connect succeeds, so the finally block closes the socket only in that case.
      boolean useSocket = false;
      Socket socket = null;
      try {
         long start = System.currentTimeMillis();
         socket = new Socket();
         SocketAddress socketAddress = new InetSocketAddress(ipAddr, 80);
         // Blocks for up to 5000 ms; a timeout or refused connection throws, which leads to the -1
         // result.
         socket.connect(socketAddress, 5 * 1000);

         long end = System.currentTimeMillis();
         // Wall-clock difference, e.g. start 1000 and end 1042 give 42.
         int time = (int) (end - start);

         useSocket = true;
         // The finally block still runs after this return and closes the socket.
         return time;
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (useSocket) {
            try {
               socket.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
      // Reached only when an exception was caught; hostname plays no part in this probe.
      return -1;
   }

   @Override
   public int getPriority() {
      return 10;
   }

   @Override
   public boolean isActivate() {
      // Always reports itself as active.
      return true;
   }
}
