/*
 * Turns broadcasts from the igexin push SDK into notifications and registers the device's push
 * client ID with the server. For a payload message it sends delivery feedback and parses the JSON.
 * It then picks a target screen from custom_content.m: 0, 1, 2 and 3 each have their own target,
 * and any other value opens the home screen. It checks the per-type switches stored in shared
 * preferences and posts an auto-cancelling notification whose sound and vibration follow the saved
 * settings. For a client ID it stores the ID in the application and uploads it with the user ID
 * and both push switches on a background task.
 */
package cn.prirator.news.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import cn.prirator.library.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.controller.SettingMananger;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.SettingInfo;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.UserCenterActivity;
import cn.yohoutils.StringUtil;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class YohoPushReceiver extends BroadcastReceiver {
    /**
     * Assigned on each payload message before use, so it stays null until the first one arrives.
     */
    private NotificationManager notificationManager;
    public static StringBuilder payloadData = new StringBuilder();
    /**
     * Static, so it is shared by every receiver instance and starts again at 1 when the process
     * restarts. It is used as both the PendingIntent request code and the notification ID, so each
     * message gets its own notification and pending intent. FLAG_UPDATE_CURRENT therefore does not
     * overwrite an earlier message's extras.
     */
    public static int sNotifyID = 1;
    public String clientId;
    SharedPreferences pushStatePreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Dispatches on the SDK's action code; codes other than payload data and client ID are
        // ignored.
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_MSG_DATA:
                // 获取透传（payload）数据
                pushStatePreferences = context.getSharedPreferences(ConfigManager.pushStatePrefrenceString, Context.MODE_PRIVATE);
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // Feedback goes out for every payload message, before the code checks whether the
                // payload is usable or whether its type is switched off.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid,
                        PushConsts.THIRDPART_FEEDBACK);
                if (payload != null) {
                    // Bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String data = new String(payload);
                    if (data != null & data != "") {
                        try {
                            JSONObject msg = new JSONObject(data);
                            if (null != msg) {
                                // optString gives an empty string for a missing title or
                                // description, so the notification still posts with blank text.
                                String description = msg.optString("description");
                                String title = msg.optString("title");
                                JSONObject customContent = msg.optJSONObject("custom_content");
                                // Stays null unless a branch picks a target; a null intent means
                                // no notification is shown.
                                Intent intent1 = null;
                                if (null != customContent) {
                                    try {
                                        // Each branch uses getString, which throws on a missing
                                        // key, and the catch below then leaves intent1 as it was.
                                        // For example, m "1" with no app key throws before intent1
                                        // is set, so nothing is shown.
                                        if (customContent.getString("m").equals("0")) {
                                            // An unset switch reads as "1", so a type counts as
                                            // allowed unless its stored switch holds some other
                                            // value.
                                            String allowMag = pushStatePreferences.getString(ConfigManager.pushStateMag, "1");
                                            if ("1".equals(allowMag)) {
                                                // This application-wide flag is set while the
                                                // notification is being built, not when it is
                                                // tapped.
                                                YohoBoyApplcation.isNotificationIn = true;
                                                // Mode 1 with p as its string argument and no
                                                // content object.
                                                intent1 = HomeActivity.getStartIntent(context.getApplicationContext(), HomeActivity.class, 1, customContent.getString("p"), null, messageid);
                                            } else {
                                                intent1 = null;
                                            }
                                        } else if (customContent.getString("m").equals("1")) {
                                            //文章
                                            String allowCms = pushStatePreferences.getString(ConfigManager.pushStateCms, "1");
                                            if ("1".equals(allowCms)) {
                                                // cid, app, mergeId and contentType must all be
                                                // present. app and contentType are numeric strings,
                                                // and an empty string becomes 0: app "3" with
                                                // contentType "" gives app 3 and contentType 0.
                                                ContentInfoV2 contentInfo = new ContentInfoV2();
                                                contentInfo.setCid(customContent.getString("p"));
                                                String app = customContent.getString("app");
                                                if (!"".equals(app) && app != null) {
                                                    contentInfo.setApp(Integer.parseInt(app));
                                                } else {
                                                    contentInfo.setApp(0);
                                                }
                                                contentInfo.setRid(customContent.getString("mergeId"));

                                                String contentType = customContent.getString("contentType");
                                                if (!"".equals(contentType) && contentType != null) {
                                                    contentInfo.setContentType(Integer.parseInt(contentType));
                                                } else {
                                                    contentInfo.setContentType(0);
                                                }
                                                // Mode 2 carries the built ContentInfoV2 and no
                                                // string argument.
                                                intent1 = HomeActivity.getStartIntent(context.getApplicationContext(), HomeActivity.class, 2, null, contentInfo, messageid);
                                            } else {
                                                intent1 = null;
                                            }
                                        } else if (customContent.getString("m").equals("2")) {
                                            // Type 2 has no preference switch, so it is always
                                            // shown.
                                            intent1 = new Intent();
                                            intent1.setClass(context.getApplicationContext(), UserCenterActivity.class);
                                            intent1.putExtra("flag", 1);
                                            intent1.putExtra("messageId", messageid);
                                        } else if (customContent.getString("m").equals("3")) {
                                            // Type 3 needs p as the post ID and is also not gated
                                            // by a switch.
                                            intent1 = new Intent(context.getApplicationContext(), PostsDetailActivity.class);
                                            intent1.putExtra("postId", customContent.getString("p"));
                                            intent1.putExtra("messageId", messageid);
                                        } else {
                                            //其它类型去往首页
                                            intent1 = new Intent();
                                            intent1.setClass(context.getApplicationContext(), HomeActivity.class);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (null != intent1) {
                                    // NEW_TASK is needed because the activity is started from a
                                    // notification, outside any existing task.
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent pd = PendingIntent.getActivity(context,
                                            sNotifyID, intent1,
                                            PendingIntent.FLAG_UPDATE_CURRENT);

                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(context);
                                    mBuilder.setSmallIcon(R.drawable.ic_launcher)
                                            .setContentIntent(pd).setLargeIcon(null)
                                            .setTicker(null).setWhen(System.currentTimeMillis())
                                            .setContentTitle(title).setAutoCancel(true)
                                            .setContentText(description);

                                    Notification notif = mBuilder.build();
                                    // Auto-cancel is set both on the builder and on the built
                                    // flags, so tapping the notification removes it.
                                    notif.flags |= Notification.FLAG_AUTO_CANCEL;
                                    notif.tickerView = null;
                                    // A null settings object turns on sound, vibration and lights
                                    // together. Otherwise lights are always on, and sound and
                                    // vibration each need a value above zero: sound 1 with shock 0
                                    // gives sound and lights only.
                                    SettingInfo settingInfo = ConfigManager.getSettingInfo();
                                    //声音
                                    if (settingInfo != null) {
                                        if (settingInfo.getPushSound() > 0) {
                                            notif.defaults |= Notification.DEFAULT_SOUND;
                                        }
                                        //震动
                                        if (settingInfo.getPushShock() > 0) {
                                            notif.defaults |= Notification.DEFAULT_VIBRATE;
                                        }
                                        notif.defaults |= Notification.DEFAULT_LIGHTS;
                                    } else {
                                        notif.defaults = Notification.DEFAULT_ALL;
                                    }

                                    notificationManager.notify(sNotifyID, notif);
                                    // The counter only advances after a notification is posted, so
                                    // suppressed or malformed messages use up no ID.
                                    sNotifyID++;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            case PushConsts.GET_CLIENTID:
                // 获取ClientID(CID)
                clientId = bundle.getString("clientid");
                // An empty or missing client ID ends handling before anything is stored or
                // uploaded.
                if (StringUtil.isEmpty(clientId)) {
                    return;
                }
                // Kept in a static field of the application so other code can read it.
                YohoBoyApplcation.CLIENT_ID = clientId;
                final SharedPreferences states = context.getSharedPreferences(ConfigManager.pushStatePrefrenceString, Context.MODE_PRIVATE);
                // Login state and preferences are read here on the calling thread; a guest's user
                // ID is an empty string.
                final String uid = AccountsManager.isLogined(context) ? AccountsManager.getUser(context).getUid() : "";
                // onReceive runs on the main thread, so the upload is moved to an AsyncTask. Its
                // result is discarded, and no outcome is reported back here.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // 把 clientId 和推送开关交给服务器
                        SettingMananger.getInstance().addAosPushToken(clientId, "1", states.getString(ConfigManager.pushStateCms, "1"),
                                states.getString(ConfigManager.pushStateMag, "1"), "", uid);
                        return null;
                    }
                }.execute();

                break;
            default:
                break;
        }
    }
}
