/*
 * Singleton that turns an action URL into a jump. getActionJson takes the JSON after "yohobuy=".
 * createActionObject reads its "action" field and builds one of four ABaseAction subclasses, or
 * posts a GoYohoBuy event for any other action. jumpToTarget then gives the JSON that
 * createActionObject stored in the actionJson field to the chosen action. The two calls share that
 * field, so they must run in this order on the single instance.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;
import android.text.TextUtils;

import cn.yohoutils.Logger;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.prirator.app.community.util.Utils;
import com.prirator.app.community.util.jumpRule.model.GoYohoBuy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionIntentUtil {
    private static final String TAG = "ActionIntentUtil";
    private static ActionIntentUtil mInstance;
    private String url;
    private String actionJson;
    private String openBy;

    private ActionIntentUtil() {

    }

    public static ActionIntentUtil getInstance() {
        if (mInstance == null) {
            // Created lazily on first call, with no locking.
            mInstance = new ActionIntentUtil();
        }
        return mInstance;
    }
    


    public void jumpToTarget(Context context,String actionUrl,String... strings){
        Logger.e("YOHOBUY","actionUrl="+actionUrl);
        if(!TextUtils.isEmpty(actionUrl)){
            // Full-width equals signs are changed to ASCII '=' so that getActionJson can find
            // "yohobuy=".
            actionUrl = actionUrl.replace("＝","=");
            ABaseAction mABaseAction = createActionObject(context,actionUrl,strings);
            if(mABaseAction==null){
                Logger.d(TAG,actionUrl);
            }else{
                mABaseAction.jumpToTarget(actionJson);
            }
        }
    }
    public void jumpToTarget(Context context,String actionUrl, boolean isStart){
        Logger.e("YOHOBUY","actionUrl="+actionUrl);
        // This overload has no empty check and does no full-width replacement. An empty URL gives
        // null actionJson and no action.
        ABaseAction mABaseAction = createActionObject(context,actionUrl);
        if(mABaseAction==null){
            Logger.d(TAG,actionUrl);
        }else{
            mABaseAction.jumpToTarget(actionJson,isStart);
        }
    }
    public ABaseAction createActionObject(Context context,String actionUrl,String... strings){
        // Overwrites the shared field that jumpToTarget passes on next.
        actionJson = getActionJson(actionUrl);
        ABaseAction mABaseAction = null;

        String action = null;
        if(!TextUtils.isEmpty(actionJson)){
            try {
                // optString gives "" when "action" is missing. A parse error leaves action null.
                // Either way no constant matches and the event branch runs.
                action = JSONObjectInstrumentation.init(actionJson).optString("action");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(ActionType.GO_COMM_POST_DETAIL.equals(action)){
                mABaseAction = new GoPostDetailAction(context);
            }else if(ActionType.GO_COMM_FORUM.equals(action)){
                mABaseAction = new GoForumAction(context);
            }else if(ActionType.GO_COMM_PRODUCT_DETAIL.equals(action)){
                mABaseAction = new GoProductDetailAction(context);
            }else if(ActionType.GO_COMM_H5.equals(action)){
                mABaseAction = new GoH5Action(context);
            }else{
                // Any action that is not recognised is handed off with the full URL as a GoYohoBuy
                // event, and null is returned. For example, "go.comm.forum" builds GoForumAction
                // instead.
                EventBus.getDefault().post(new GoYohoBuy(actionUrl));
            }

            // The whole URL is kept for the actions that forward it unchanged (H5 on the buy
            // platform, and product detail).
            if(mABaseAction!=null) mABaseAction.setOriginalActionUrl(actionUrl);
        }


        return mABaseAction;
    }
    public String getActionJson(String actionUrl){

        String actionJson = null;
        if(!TextUtils.isEmpty(actionUrl) && actionUrl.contains("yohobuy=")){
            String[] strings = actionUrl.split("yohobuy=");
            // Only one occurrence is accepted. "a?yohobuy={..}" splits into two parts and returns
            // "{..}". A URL ending in "yohobuy=" splits into one part because the trailing empty
            // string is dropped, and so does a URL with two markers, since it splits into three;
            // both give null.
            if(strings.length == 2){
                actionJson = strings[1];
            }
        }
        return actionJson;
    }

    public HashMap<String,String> getParams(String actionUrl){
        String actionJson;
        HashMap<String,String> mHashMap = null;
        try{
            actionJson = getActionJson(actionUrl);
            JSONObject params = JSONObjectInstrumentation.init(actionJson).optJSONObject("params");

            mHashMap = Utils.json2Map(params);
        }catch (Throwable e){
            Logger.e(TAG,"getParams error");
        }



        return mHashMap;
    }

}
