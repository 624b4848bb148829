/*
 * Collects the key names that analytics event parameters are sent under, plus a few int status
 * codes, with one nested interface per screen or concern. The outer class declares nothing itself.
 * Interface fields are implicitly public, static and final, so callers write references such as
 * ParamKeyName.IParamShop.SHOP_ID. Several key strings appear in more than one group, so a key's
 * value alone does not show which group it came from.
 */
package com.prirator.app.community.analytics;

/**
 * Every constant here is a compile-time constant, so Java copies its value into each calling
 * class; a changed string only takes effect once those callers are recompiled.
 */
public class ParamKeyName {

    /**
     * Its keys are lowercase, unlike the uppercase keys in the other groups.
     */
    public static interface IPerformance{

        String CTS = "cts";
        String STATUS = "status";
        String ERROR = "error";
        String URL = "url";
        String KEY = "key";
        String INFO = "info";


        /**
         * Success is 1, error is -1 and cancel is 0, so a status of zero means cancel, not
         * success.
         */
        public int STATUS_SUCCESS = 1;
        public int STATUS_ERROR = -1;
        public int STATUS_CANCEL = 0;

        String TAG = "tag";
        String EVT = "evt";
        String BEGIN = "begin";
        String END = "end";
        String CANCEL = "cancel";


        String TS = "ts";
        String EID = "eid";

    }

    /**
     * In these parameter groups each value equals its constant's name, so renaming a constant
     * without changing its string leaves the sent key unchanged.
     */
    public static interface IParamHome {

         String F_NAME     ="F_NAME";
        String F_URL      ="F_URL";
        String F_ID       ="F_ID";
        String F_INDEX    ="F_INDEX";
        /**
         * Same string as IParamOther.I_INDEX, so both groups send an identical key.
         */
        String I_INDEX    ="I_INDEX";
        String KW         ="KW";
    }

    public static interface IParamShop {

        String SHOP_ID     ="SHOP_ID";
        String PL_ID      ="PL_ID";
        String PL_SUB_ID       ="PL_SUB_ID";
        String BR_INX    ="BR_INX";
    }

    public static interface IParamRestricted {

        String LP_ID     ="LP_ID";
        /**
         * The same CAT_NUM key appears in IParamMainCategory and IParamStroll.
         */
        String CAT_NUM   ="CAT_NUM";
        String ALERT     ="ALERT";
    }

    public static interface IParamOther {
        String PRD_LIST   ="PRD_LIST";
        String ACTION_ID  ="ACTION_ID";
        String TYPE_ID    ="TYPE_ID";
        String ENT_ID     ="ENT_ID";
        String BK         ="BK";
        String ENT_TYP    ="ENT_TYP";
        String I_INDEX    ="I_INDEX";
        String REC_ID     ="REC_ID";
        String REC_POSE   ="REC_POSE";
        String ACY_ID     ="ACY_ID";
        String APP_TYP    ="APP_TYP";
        String PRD_ID     ="PRD_ID";
        String SORT_TYPE  ="SORT_TYPE";
        String BR_NUM    ="BR_NUM";
        String PRD_NUM      ="PRD_NUM";
    }

    public static interface IParamMainCategory {

        String NAV_CAT_ID   ="NAV_CAT_ID";
        String GDER         ="GDER";
        String CAT_NUM      ="CAT_NUM";
    }

    public static interface IParamShoppingCart {

        String PRD_ARR = "PRD_ARR";
        String ORD_NUM = "ORD_NUM";
        String ORDER_AMOUNT = "ORDER_AMOUNT";
        String IS_BATCH = "IS_BATCH";
        String PAY_RES = "PAY_RES";
        String PAY_TYPE = "PAY_TYPE";

    }

    public static interface IParamStroll {

        String BR_ID = "BR_ID";
        String PRD_ID = "PRD_ID";
        String CAT_NUM = "CAT_NUM";
        String CAT_NAM = "CAT_NAM";
        String BAN_NUM = "BAN_NUM";
        String SHARE_NUM = "SHARE_NUM";
        String TOURL = "TOURL";
        String STATE = "STATE";
        String ART_URL = "ART_URL";
        String ENT_ID = "ENT_ID";

        /**
         * Same strings as P_DATE and P_UID in IParamShare.
         */
        String P_DATE="P_DATE";
        String P_UID="P_UID";
    }

    public static interface IParamProduct {
        /**
         * PRD_ID, BR_ID, REC_ID, SHARE_NUM and TOURL share their strings with IParamStroll or
         * IParamOther.
         */
        String PRD_ID       = "PRD_ID";
        String BR_ID        = "BR_ID";
        String FAVTYPE      = "FAVTYPE";
        String STORAGE_LEFT = "STORAGE_LEFT";
        String NAV_NUM      = "NAV_NUM";
        String SHARE_NUM    = "SHARE_NUM";
        String REC_ID       = "REC_ID";
        String TYPE         = "TYPE";
        String TOURL        = "TOURL";
        String TOTAL        = "TOTAL";
        String PRD_SKN      = "PRD_SKN";
        String PRD_SKC      = "PRD_SKC";
        String PRD_SKU      = "PRD_SKU";
        String SIZE_ID      = "SIZE_ID";
    }

    public static interface IParamShare{
        String FROM="FROM";
        String P_DATE="P_DATE";
        String P_UID="P_UID";
    }

    public static interface ILogin {
        String YOHO_LOGIN = "YOHO_LOGIN";
        String QQ_LOGIN = "QQ_LOGIN";
        String WX_LOGIN = "WX_LOGIN";
        String ALIPAY_LOGIN = "ALIPAY_LOGIN";
        String SINA_LOGIN = "SINA_LOGIN";
    }

    /**
     * Mixes two value sets: two-letter lowercase codes and the numeric strings "1" to "7",
     * followed by "h5", so a value must be read together with the key it is sent under.
     */
    public static interface StaticParameter{
        String   SH   =   "sh"; //全部
        String   MS   =   "ms"; // 会员尊享
        String   LP   =   "lp"; // 大牌例外
        String   GL   =   "gl"; // 黄标商品
        String   GD   =   "gd"; // 高端闪购
        String   BH   =   "bh"; // 大牌
        String   PT   =   "pt"; // 平台自营
        String   SHOW =   "1" ; // 滑屏
        String   WX   =   "2" ; // 微信
        String   WXFRIEND   =   "3" ; //微信朋友圈
        String   SINA   =   "4" ; //微博
        String   QQ   =   "5" ; //QQ
        String   QQZONE   =   "6" ; //QQ空间
        String QRCODE   =   "7" ; //扫二维码
        String H5   =   "h5";
    }

    public static interface IOther {
        String PUSH_MESSAGE = "PUSH_MESSAGE";
    }
}
