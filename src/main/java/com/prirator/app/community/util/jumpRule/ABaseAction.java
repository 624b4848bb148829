/*
 * Base class for the jump actions that ActionIntentUtil creates. A jumpToTarget call parses the
 * action JSON and keeps its "params" object. It copies that object into mHashMap, calls the
 * subclass's parseParams, and then calls setupIntent to start the target. Subclasses read
 * mHashMap, mContext and originalActionUrl inside setupIntent.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.prirator.app.community.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ABaseAction {
    /**
     * actionUrl中的params
     */
    protected JSONObject params;
    /**
     * Starts as an empty map, not null. When the JSON has no params it stays empty, so the
     * subclasses' null checks pass and every lookup returns null.
     */
    protected HashMap<String,String> mHashMap = new HashMap<>();
    protected Context mContext;

    private String originalActionUrl;

    public ABaseAction(){
    }

    /**
     * openBy is not stored; only the context is kept.
     */
    public ABaseAction(Context context, String openBy){
        this.mContext = context;
    }

    public ABaseAction(Context context){
        this(context,null);
    }
    /**
     * parse params
     */
    abstract void parseParams();

    /**
     * 根据params组装并激活intent
     * @param isStart 由jumpToTarget传入
     *
     */
    abstract void setupIntent(boolean isStart);

    /**
     * 由actionUrl解析params
     * @param actionJson actionJson
     */
    public void jumpToTarget(String actionJson) {
        try{
            // If parsing throws, the stack trace is printed and params keeps its earlier value
            // (null on a new object), so setupIntent still runs.
            params = JSONObjectInstrumentation.init(actionJson).optJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no params, parseParams is skipped but setupIntent is still called.
        if(isNullParams()){

        }else{
            mHashMap = Utils.json2Map(params);
            //解析params
            parseParams();
        }
        //设置intent
        setupIntent(false);
    }

    /**
     * 由actionUrl解析params
     * @param actionJson actionJson
     * @param isStart 传给setupIntent
     */
    public void jumpToTarget(String actionJson, boolean isStart) {

        try{
            // Same steps as the one-argument overload, except isStart is passed on to setupIntent.
            params = JSONObjectInstrumentation.init(actionJson).optJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(isNullParams()){

        }else{

            mHashMap = Utils.json2Map(params);
            //解析params
            parseParams();
        }
        //设置intent
        setupIntent(isStart);
    }

    public String getOriginalActionUrl() {
        return originalActionUrl;
    }

    public void setOriginalActionUrl(String originalActionUrl) {
        this.originalActionUrl = originalActionUrl;
    }

    /**
     * params is NULL ?
     */
    protected boolean isNullParams(){

        return params == null;
    }
}
