/*
 * Keeps a long-lived UTF-8 text socket to a live-video chat server. It sends each command as one
 * JSON line and turns each received JSON line into a typed BaseCmd. connectServer runs connect on
 * a new thread. Once the socket opens, connect starts a SendThread and a ReceiveThread bound to
 * this client, plus a scheduler that queues a HeartCmd in CmdMgr every 35 seconds. Each change of
 * connection state and each decoded message goes to the UI as a Handler message through
 * LiveUIDispatcher. The socket and stream fields are shared with those threads and replaced on
 * reconnect. disconnect marks the client closed, so any later reconnect is ignored.
 */
package cn.prirator.news.livevideo;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Description ：服务器长连接处理类(连接，发送，接受)
 * <p/>
 * 可扩展为Service
 * <p/>
 *
 */
public class LiveClient implements ILiveClient {
    private Socket mSocket;
    private BufferedReader mBufferedReader;
    private BufferedWriter mBufferedWriter;
    private LiveUIDispatcher mUIDispatcher;
    private SendThread mSendThread;
    private ReceiveThread mReceiveThread;
    private ScheduledExecutorService mSchedule;

    /**
     * Set only by disconnect. Once it is true, reconnect does nothing, and nothing in this class
     * resets it.
     */
    private boolean mIsClosed = false;
    /**
     * Saved by connectServer so that reconnectServer can reuse the last host and port.
     */
    private String mIP;
    private int mPort;
    /**
     * Room number copied into each heartbeat. It stays 0 until setRoom is called.
     */
    private int mRoom;

    public LiveClient(Handler handler) {
        mUIDispatcher = new LiveUIDispatcher(handler);
    }

    /**
     * 连接服务器接口
     *
     * @param ip   ip
     * @param port 端口
     */
    public void connectServer(final String ip, final int port) {
        mIP = ip;
        mPort = port;
        // Socket connect blocks, and Android forbids network calls on the main thread, so it runs
        // on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(ip, port);
            }
        }).start();
    }

    public void reconnectServer() {
        // Called from the receive loop and after a failed send, each time on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reconnect(mIP, mPort);
            }
        }).start();
    }


    @Override
    public void connect(String ip, int port) {
        // Every connect call creates a new, unconnected socket.
        mSocket = new Socket();
        try {
            mUIDispatcher.onConnectStart();
            // Blocks for up to 30 seconds (30 * 1000 ms). A timeout or a refused connection lands
            // in the catch and is reported as a connect failure with the exception message.
            mSocket.connect(new InetSocketAddress(ip, port), 30 * 1000);
            mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "utf-8"));
            mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "utf-8"));
            // ReceiveThread reads through getBufferedReader, so both streams must exist before the
            // workers start.
            startWork();
            startHeart();
            // Success is reported last, after the threads and the heartbeat are running.
            mUIDispatcher.onConnectSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            mUIDispatcher.onConnectFail(e.getMessage());
        }
    }


    @Override
    public void disconnect() {
        try {
            // Closing the socket first makes any read or write blocked on it fail.
            if (mSocket != null) {
                mSocket.close();
            }
            if (mSendThread != null && mSendThread.isAlive()) {
                // Passing false ends the thread's loop after its current pass. Dropping the
                // reference lets startWork create new threads on the next connect.
                mSendThread.setInterrupt(false);
                mSendThread = null;
            }
            if (mReceiveThread != null && mReceiveThread.isAlive()) {
                mReceiveThread.setInterrupt(false);
                mReceiveThread = null;
            }

            if (mBufferedWriter != null) {
                mBufferedWriter.close();
            }
            if (mBufferedReader != null) {
                mBufferedReader.close();
            }
            // shutdownNow cancels the repeating heartbeat.
            if (mSchedule != null) {
                mSchedule.shutdownNow();
            }
            // Discards the shared command queue; the next CmdMgr.getInstance creates a new, empty
            // one.
            CmdMgr.getInstance().destroy();
            mIsClosed = true;
        } catch (IOException e) {
            // If any close throws, the remaining steps are skipped and mIsClosed stays false.
            e.printStackTrace();
        }
    }


    @Override
    public void reconnect(String ip, int port) {
        // After disconnect this method does nothing, so reconnect requests from the receive loop
        // create no new sockets.
        if (!mIsClosed) {
            try {
                if (mSocket != null) {
                    mSocket.close();
                }

                if (mBufferedWriter != null) {
                    mBufferedWriter.close();
                    // With the writer set to null, send skips writing while the new connection is
                    // being made.
                    mBufferedWriter = null;
                }
                if (mBufferedReader != null) {
                    mBufferedReader.close();
                    mBufferedReader = null;
                }
                mSocket = new Socket();
                mUIDispatcher.onReconnect();
                // Uses the same 30-second timeout as connect. The worker threads and heartbeat are
                // not restarted. ReceiveThread fetches the reader on every pass, so it picks up
                // the new one.
                mSocket.connect(new InetSocketAddress(ip, port), 30 * 1000);
                mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "utf-8"));
                mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "utf-8"));
                mUIDispatcher.onConnectSuccess();
            } catch (IOException e) {
                e.printStackTrace();
                mUIDispatcher.onConnectFail(e.getMessage());
            }
        }
    }

    /**
     * Builds a heartbeat for the current room, signs it after room is set, and queues it in CmdMgr
     * instead of writing it to the socket directly.
     */
    public void heart() {
        HeartCmd heart = new HeartCmd();
        heart.room = mRoom;
        heart.secret = SignUtil.makeSign(heart);
        CmdMgr.getInstance().addCmd(heart);
    }

    @Override
    public void receive(String data) {
        // Null or empty lines are dropped. A line that fails to parse, or has an unknown cmd,
        // still reaches the dispatcher as a null command.
        if (!TextUtils.isEmpty(data)) {
            BaseCmd cmd = decode(data);
            mUIDispatcher.onReceive(cmd);
        }
    }

    @Override
    public void send(BaseCmd cmd) {
        try {
            // A null command is skipped without error, and so is any command while the writer is
            // null during a reconnect.
            if (cmd != null && mBufferedWriter != null) {
                // Each command is one JSON text line ending in CRLF. It is flushed at once so it
                // does not sit in the buffer.
                mBufferedWriter.write(cmd.toJson() + "\r\n");
                mBufferedWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write starts a reconnect in the background; the command that failed is not
            // sent again.
            reconnectServer();
        }
    }

    @Override
    public Byte[] encode(BaseCmd cmd) {
        // Returns an empty array; the wire text is produced in send through toJson.
        return new Byte[0];
    }

    @Override
    public BaseCmd decode(String data) {
        BaseCmd cmd = null;
        try {
            // optInt returns 0 when cmd is missing or not a number, and 0 matches no case in
            // parseJson, so the result is null.
            int type = JSONObjectInstrumentation.init(data).optInt("cmd");
            cmd = parseJson(data, type);
        } catch (JSONException e) {
            // Malformed JSON is logged and null is returned.
            e.printStackTrace();
        }
        return cmd;
    }

    @Override
    public boolean isAlive() {
        // True only while the socket is open and connected; ReceiveThread checks this on every
        // pass.
        return !mSocket.isClosed() && mSocket.isConnected();
    }

    private BaseCmd parseJson(String data, int cmd) {
        BaseCmd command = null;
        // Maps the server-sent codes from CmdConstant to their classes. For example, a line with
        // cmd 10 becomes an OnlineNumCmd. Client-only codes such as 7, and unknown codes, fall to
        // default and give null.
        switch (cmd) {
            case CmdConstant.CMD_S_LOGIN_RETURN:
                command = JSON.parseObject(data, LoginReturnCmd.class);
                break;
            case CmdConstant.CMD_S_NEW_USER:
                command = JSON.parseObject(data, NewPlayerCmd.class);
                break;
            case CmdConstant.CMD_S_ONLINE_USERS:
                command = JSON.parseObject(data, OnlineNumCmd.class);
                break;
            case CmdConstant.CMD_S_OTHER_MSG:
                command = JSON.parseObject(data, ReceiveMsgCmd.class);
                break;
            case CmdConstant.CMD_S_LIVE_OVER:
                command = JSON.parseObject(data, LiveOverCmd.class);
                break;

            case CmdConstant.CMD_S_LOVE:
                command = JSON.parseObject(data, FavoriteNumCmd.class);
                break;
            default:
                break;
        }
        return command;
    }

    public BufferedWriter getBufferedWriter() {
        return mBufferedWriter;
    }

    public BufferedReader getBufferedReader() {
        return mBufferedReader;
    }

    private void startHeart() {
        // Each connect call creates a new scheduler; disconnect shuts it down.
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        // The first heartbeat comes after 35 s, and each later one 35 s after the previous run
        // ends, because scheduleWithFixedDelay measures from completion.
        mSchedule.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                heart();
            }
        }, 35 * 1000, 35 * 1000, TimeUnit.MILLISECONDS);
    }

    private void startWork() {
        // The null checks stop connect from starting duplicate workers while old references are
        // still set. disconnect clears the references to live threads so that the next connect
        // starts new ones.
        if (mSendThread == null) {
            mSendThread = new SendThread(this);
            mSendThread.start();
        }

        if (mReceiveThread == null) {
            mReceiveThread = new ReceiveThread(this);
            mReceiveThread.start();
        }
    }

    /**
     * Affects only heartbeats built after this call.
     */
    public void setRoom(int room) {
        mRoom = room;
    }
}
