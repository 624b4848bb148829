/*
 * Turns client events into Android Handler messages so the UI thread can react to connection
 * changes and received commands. Each method gets a pooled Message, sets what to one of the UI_
 * constants and sends it to the Handler given at construction. Only the receive and failure events
 * carry a Bundle.
 */
package cn.prirator.news.livevideo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * VideoLive客户端handler
 * 
 */
public class LiveUIDispatcher {
    /**
     * 接收到服务器发送的消息
     */
    public static final int UI_RECEIVE_MSG = 1;
    /**
     * 客户端发送消息
     */
    public static final int UI_SEND_MSG = 2;
    /**
     * 客户端已连接到服务器
     */
    public static final int UI_CONNECT_SUCCESS = 3;
    /**
     * 连接服务器失败
     */
    public static final int UI_CONNECT_FAIL = 4;
    /**
     * 开始连接服务器
     */
    public static final int UI_CONNECT_START = 5;

    /**
     * 客户端断开连接
     */
    public static final int UI_DISCONNECT = 6;

    /**
     * 客户端重新连接
     */
    public static final int UI_RECONNECT = 7;

    /**
     * Messages are handled on this Handler's looper thread, while the methods here are called from
     * network threads.
     */
    private Handler mHandler;

    public LiveUIDispatcher(Handler handler) {
        this.mHandler = handler;
    }

    /*
     * 此方法用于在接收到数据时通知到主线程更新UI
     */
    public void onReceive(BaseCmd cmd) {
        // BaseCmd is Serializable, so it can go into putSerializable. A null command from a failed
        // decode is stored as null under the same key.
        Message msg = Message.obtain();
        msg.what = UI_RECEIVE_MSG;
        Bundle bundle = new Bundle();
        bundle.putSerializable("cmd", cmd);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Does nothing; no method in this class sends UI_SEND_MSG.
     */
    public void onSend() {

    }

    public void onDisconnect() {
        Message msg = Message.obtain();
        msg.what = UI_DISCONNECT;
        mHandler.sendMessage(msg);
    }

    public void onConnectStart() {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_START;
        mHandler.sendMessage(msg);
    }

    public void onConnectSuccess() {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_SUCCESS;
        mHandler.sendMessage(msg);
    }

    public void onConnectFail(String reason) {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_FAIL;
        Bundle bundle = new Bundle();
        // The reason is the exception message, which may be null.
        bundle.putString("reason", reason);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }


    public void onReconnect() {
        Message msg = Message.obtain();
        msg.what = UI_RECONNECT;
        mHandler.sendMessage(msg);
    }
}
