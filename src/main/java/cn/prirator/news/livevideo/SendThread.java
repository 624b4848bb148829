/*
 * Runs a loop that keeps pulling commands from the CmdMgr singleton and hands each non-null one to
 * the LiveClient's send; calling setInterrupt(false) ends the loop.
 */
package cn.prirator.news.livevideo;

public class SendThread extends Thread {
    static final String TAG = SendThread.class.getSimpleName();

    private LiveClient mLiveClient;

    private boolean mIsInterrupt = true;

    public SendThread(LiveClient client) {
        SendThread.this.mLiveClient = client;
    }

    @Override
    public void run() {
        while (mIsInterrupt) {
            BaseCmd cmd = CmdMgr.getInstance().getCmd();
            if (cmd != null) {
                mLiveClient.send(cmd);
            }
        }
    }

    public void setInterrupt(boolean interrupt) {
        mIsInterrupt = interrupt;
    }
}
