// Stand-in for the Tencent live SDK's VcSystemInfo: the process's CPU use since the previous call, read from
// /proc/self/stat.
package com.tencent.rtmp;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class VcSystemInfo {
    /** Kernel clock ticks per second (USER_HZ). */
    private static final long TICKS_PER_SECOND = 100;

    private long mLastCpuTicks = -1;
    private long mLastTimeMs;

    /** Percent of one CPU used by this process since the previous call ("0%" the first time), or "" if unknown. */
    public String getProcessCPURate() {
        long ticks = readProcessCpuTicks();
        if (ticks < 0) {
            return "";
        }
        long now = SystemClock.elapsedRealtime();
        int percent = 0;
        if (mLastCpuTicks >= 0 && now > mLastTimeMs) {
            long usedMs = (ticks - mLastCpuTicks) * 1000 / TICKS_PER_SECOND;
            percent = (int) (usedMs * 100 / (now - mLastTimeMs));
        }
        mLastCpuTicks = ticks;
        mLastTimeMs = now;
        return percent + "%";
    }

    /** utime + stime of this process, or -1. */
    private static long readProcessCpuTicks() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/stat"));
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // 进程名在括号里，可能含空格：从右括号后开始数
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // 右括号后第 12、13 项是 utime、stime
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
