/*
 * Process-wide queue of commands: callers add commands, and getCmd blocks the thread that consumes
 * them until one is available.
 */
package cn.prirator.news.livevideo;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 命令管理，存取，删除,取出服务器数据列表
 */
public class CmdMgr {
    /**
     * Created lazily and reset by destroy(), so getInstance after a destroy returns a new, empty
     * manager. References obtained earlier keep the old queue.
     */
    private static CmdMgr instance;

    /**
     * The queue is unbounded, so add never blocks or fails for lack of capacity.
     */
    private LinkedBlockingQueue<BaseCmd> mCmdList = new LinkedBlockingQueue<BaseCmd>();

    public static CmdMgr getInstance() {
        if (instance == null) {
            instance = new CmdMgr();
        }
        return instance;
    }

    public void addCmd(BaseCmd cmd) {
        mCmdList.add(cmd);
    }

    public void delCmd(BaseCmd cmd) {
        mCmdList.remove(cmd);
    }

    public void clearCmd() {
        mCmdList.clear();
    }

    public void destroy() {
        clearCmd();
        instance = null;
    }

    public BaseCmd getCmd() {
        BaseCmd cmd = null;
        try {
            // take() blocks while the queue is empty. If the waiting thread is interrupted, the
            // method logs it and returns null, so callers must handle null.
            cmd = mCmdList.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return cmd;
    }
}
