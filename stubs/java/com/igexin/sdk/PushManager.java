// Stand-in for Getui's PushManager. initialize() registers the device with the push gateway at the setting
// getui.server (default: yoho.server; the stand-in server serves /getui/register and /getui/pull), hands the client
// id to the app's receiver (PushConsts.GET_CLIENTID) and then fetches the gateway's messages every half second,
// handing each to the receiver as Getui does (GET_MSG_DATA with payload, taskid, messageid). The broadcasts go to
// the app's own package with the action "com.igexin.sdk.action." + the manifest's meta-data PUSH_APPID.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushManager {

    private static final long PULL_INTERVAL = 500;

    private static final PushManager sInstance = new PushManager();

    private volatile Thread mWorker;
    private volatile String mClientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return sInstance;
    }

    /** Starts the push service for this app once; a later call for the same app does nothing. */
    public synchronized void initialize(Context context) {
        final Context app = context.getApplicationContext();
        if (mWorker != null && mWorker.isAlive() && mWorker.getName().equals(workerName(app))) {
            return;
        }
        mClientId = null;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                work(app);
            }
        }, workerName(app));
        mWorker.setDaemon(true);
        mWorker.start();
    }

    /** Stops fetching messages. */
    public synchronized void stopService(Context context) {
        mWorker = null;
    }

    /** The client id that the gateway gave, or null before it has. */
    public String getClientid(Context context) {
        return mClientId;
    }

    /** Reports what the app did with a pushed message; the gateway keeps no reports, so false. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    private static String workerName(Context app) {
        return "getui-" + System.identityHashCode(app);
    }

    private void work(Context app) {
        String base = System.getProperty("getui.server", System.getProperty("yoho.server", "http://127.0.0.1:8360"))
                + "/getui/";
        String action = "com.igexin.sdk.action." + appId(app);
        Thread self = Thread.currentThread();
        try {
            while (mWorker == self && mClientId == null) {
                try {
                    mClientId = new JSONObject(get(base + "register?appid=" + URLEncoder.encode(appId(app), "UTF-8")))
                            .getString("cid");
                } catch (Exception e) {
                    Thread.sleep(PULL_INTERVAL);
                }
            }
            if (mWorker != self) {
                return;
            }
            Intent cid = new Intent(action).setPackage(app.getPackageName());
            cid.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
            cid.putExtra("clientid", mClientId);
            app.sendBroadcast(cid);
            while (mWorker == self) {
                try {
                    JSONArray messages = new JSONObject(get(base + "pull?cid=" + mClientId)).getJSONArray("messages");
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject m = messages.getJSONObject(i);
                        Intent msg = new Intent(action).setPackage(app.getPackageName());
                        msg.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
                        msg.putExtra("payload", m.getString("payload").getBytes("UTF-8"));
                        msg.putExtra("taskid", m.optString("taskid"));
                        msg.putExtra("messageid", m.optString("messageid"));
                        app.sendBroadcast(msg);
                    }
                } catch (Exception e) {
                    // 网关暂时不通: 下次再取
                }
                Thread.sleep(PULL_INTERVAL);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    private static String appId(Context app) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("PUSH_APPID");
            if (id != null) {
                return String.valueOf(id);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 用包名
        }
        return app.getPackageName();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
