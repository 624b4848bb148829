/*
 * Polls the client's reader in a loop and hands each complete line to LiveClient.receive. When the
 * socket is down or a read fails, it asks the client to reconnect and then waits one second. The
 * loop runs until setInterrupt(false) is called.
 */
package cn.prirator.news.livevideo;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Description ：接受服务器数据线程
 * <p/>
 * 
 */
public class ReceiveThread extends Thread {
    final static String TAG = ReceiveThread.class.getSimpleName();

    /**
     * 服务对象
     */
    private LiveClient mLiveClient;
    /**
     * 是否打断
     */
    private boolean mIsInterrupt = true;

    /**
     * 接受消息线程
     * 
     * @param client 服务对象
     */
    public ReceiveThread(LiveClient client) {
        this.mLiveClient = client;
    }

    @Override
    public void run() {
        while (mIsInterrupt) {
            try {
                // The reader is fetched on every pass, so a reader replaced by reconnect is picked
                // up.
                BufferedReader reader = mLiveClient.getBufferedReader();
                if (mLiveClient.isAlive()) {
                    // Checking ready() means readLine is only called when input is buffered, so
                    // the loop comes back around and sees a stop request even when no data
                    // arrives.
                    if (reader.ready()) {
                        String data = reader.readLine();
                        mLiveClient.receive(data);
                    }
                } else {
                    mLiveClient.reconnectServer();
                    // Waits one second between reconnect requests, so a dead socket does not start
                    // a new reconnect thread on every pass.
                    sleep();
                }
            } catch (IOException e) {
                mLiveClient.reconnectServer();
                sleep();
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置打断
     * 
     * @param interrupt 打断标记
     */
    public void setInterrupt(boolean interrupt) {
        mIsInterrupt = interrupt;
    }

    private void sleep() {
        try {
            // This calls Thread.sleep(long), not the no-argument method above. An interrupt is
            // logged and the loop carries on.
            sleep(1 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
