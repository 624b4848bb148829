/*
 * Defines the string names of analytics events as constants, grouped into nested interfaces by app
 * area: general app events, home, category, stroll, shopping cart, mine, orders, brand specials,
 * global shop, product detail, share, shop, restricted items and queue. Private prefix strings at
 * the top are concatenated with suffixes inside the interfaces, so most names begin with "YB_"
 * plus an area tag. Every operand is a constant, so each name is fixed at compile time and copied
 * into the code that uses it; a change here only reaches callers once they are recompiled.
 * Interface fields are implicitly public static final, so the explicit modifiers on some of them
 * change nothing.
 */
package com.prirator.app.community.analytics;

/**
 * Description:
 * 事件名称前缀: YB_
 */
public class EventName {

    public static final int MORE = 0;

    /**
     * Root prefix. For example, EVENT_NAME_PREFIX + "LAUNCH_APP" gives "YB_LAUNCH_APP". The
     * prefixes are private, but the nested interfaces can still read them because nested types
     * share the enclosing class's private access.
     */
    private static final String EVENT_NAME_PREFIX = "YB_";
    /**
     * Global-shop root. GLOBAL_EVENT_NAME_PREFIX + "BRAND" gives "YB_GLOBAL_BRAND", and other
     * global prefixes below repeat this same leading text.
     */
    private static final String GLOBAL_EVENT_NAME_PREFIX = "YB_GLOBAL_";
    private static final String EVENT_MAIN_HOME_NAME_PREFIX = "YB_MAIN_";
    /**
     * Used once, by YB_CATEGORY_BRAND_LIST_SC, giving "YB_CATEGORY_BRAND_LIST_SC". That is the
     * same shape as the names built from YB_CATEGORY + "_BRAND_LIST_..." in the same interface.
     */
    private static final String EVENT_MAIN_CATEGORY_NAME_PREFIX = "YB_CATEGORY_";
    private static final String EVENT_MAIN_STROLL_NAME_PREFIX = "YB_STROLL_";
    /**
     * Cart prefix. For example, "YB_SC_" + "LOGIN" gives "YB_SC_LOGIN".
     */
    private static final String EVENT_MAIN_SHOPPINGCART_NAME_PREFIX = "YB_SC_";
    /**
     * Mine prefix. IMine also builds names as EVENT_NAME_PREFIX + "MY_..." (for example
     * "YB_MY_YOHO"), and both routes produce the same leading "YB_MY_".
     */
    private static final String EVENT_MAIN_MINE_NAME_PREFIX = "YB_MY_";
    /**
     * Restricted-item prefix. IRestricted builds "YB_LP_TAB", "YB_LP_DT" and similar names from
     * it.
     */
    private static final String EVENT_MAIN_HOME_LP_PREFIX = "YB_LP_";
    /**
     * Used by IRestricted.YB_MY_ALERT_DT, giving "YB_MY_ALERT_DT".
     */
    private static final String EVENT_MAIN_MY_ALERT = "YB_MY_ALERT_";
    /**
     * Used by IRestricted for "YB_MY_CODE_DT" and "YB_MY_CODE_HELP".
     */
    private static final String EVENT_MAIN_MY_CODE = "YB_MY_CODE_";

    // 自定义商品详情DT模块
    private static final String EVENT_PRODUCT_DETAIL_DT_PREFIX = "YB_GDS_DT_";

    //专场相关前缀
    private static final String EVENT_BRAND_NAME_PREFIX = "YB_GDS_";
    /**
     * Global product prefix. For example, "YB_GLOBAL_GDS_" + "LIST" gives "YB_GLOBAL_GDS_LIST".
     */
    private static final String GLOBAL_EVENT_PRODUCT_NAME_PREFIX = "YB_GLOBAL_GDS_";
    /**
     * Only IBrand.YB_GOODS_DETAIL_BANNER uses it: "YB_GOODS_" + "DETAIL" + "_BANNER" gives
     * "YB_GOODS_DETAIL_BANNER".
     */
    private static final String EVENT_GOODS_PREFIX = "YB_GOODS_";
    private static final String GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX = "YB_GLOBAL_GDS_DT_";

    // 订单
    private static final String EVENT_MINE_ORDER_PREFIX = "YB_MY_ORD_";
    /**
     * Two order prefixes feed IMineOrder. YB_ORDER_CANCEL takes "YB_MY_ORD_" and becomes
     * "YB_MY_ORD_CANCEL", so its value does not match its field name. YB_ORD_DET_ADR_MDF takes
     * this prefix and becomes "YB_ORD_DET_ADR_MDF".
     */
    private static final String EVENT_ORDER = "YB_ORD_";
    /**
     * Global order prefix. IGlobalShop builds "YB_GLOBAL_ORD_PAY", "YB_GLOBAL_ORD_CANCEL",
     * "YB_GLOBAL_ORD_DEL" and "YB_GLOBAL_ORD_LOGIST" from it.
     */
    private static final String GLOBAL_EVENT_ORDER_NAME_PREFIX = "YB_GLOBAL_ORD_";
    //支付相关
    private static final String GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX = "YB_GLOBAL_PAY_SUCCESS_";
    /**
     * Feeds the three YB_GLOBAL_MY_FAVPRD_* names. For example, it plus "TYPE" gives
     * "YB_GLOBAL_MY_FAVPRD_TYPE".
     */
    private static final String GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX = "YB_GLOBAL_MY_FAVPRD_";


    //自定义回复相关前缀
    private static final String EVENT_RP_PREFIX = "YB_RP_";

    //自定义分享相关前缀
    private static final String EVENT_SHARE = "YB_SHARE_";

    //购物车
    private static final String GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX = "YB_GLOBAL_SC_";

    // 环球专柜
    private static final String GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX = "YB_GLOBAL_AE_";

    // 晒单分享
    private static final String EVENT_MINE_SHARE_ORDER = "YB_MY_SHOW";

    // 排队页
    private static final String EVENT_QUEUE = "YB_QUEUE_";

    // 商铺搜索关键字
    private static final String EVENT_SHOP = "YB_BSN_";


    /**
     * 公共部分
     */
    public interface IOther {

        // 选择应用
        String YB_CHOOSE_FOR_YOU = EVENT_NAME_PREFIX + "CHOOSE_FOR_YOU";
        // 进入选择页
        String YB_ENTER_CHOICE = EVENT_NAME_PREFIX + "ENTER_CHOICE";
        // 应用终止上报
        String YB_EXIT_APP = EVENT_NAME_PREFIX + "EXIT_APP";
        // 应用安装后首次启动上报
        String YB_FIRST_LAUNCH_APP = EVENT_NAME_PREFIX + "FIRST_LAUNCH_APP";
        // 应用启动上报
        public static final String YB_LAUNCH_APP = EVENT_NAME_PREFIX + "LAUNCH_APP";
        // 应用注册上报
        String YB_REGIST_APP = EVENT_NAME_PREFIX + "REGISTER_SUCCESS";
        // 应用登录上报
        String YB_LOGIN_APP = EVENT_NAME_PREFIX + "MY_LOGIN";
        // 应用退出上报
        String YB_MY_LOGOUT = EVENT_NAME_PREFIX + "MY_LOGOUT";
        // 应用切至前台
        public static final String YB_ENTER_FOREGROUND = EVENT_NAME_PREFIX + "ENTER_FOREGROUND";
        // 应用切至后台
        public static final String YB_ENTER_BACKGROUND = EVENT_NAME_PREFIX + "ENTER_BACKGROUND";
        // 主页侧边栏入口上报
        public static final String YB_MAIN_SIDE_CHS = EVENT_NAME_PREFIX + "MAIN_SIDE_CHS";
        // 自定义push功能
        public static final String YB_FUNC_PUSH = EVENT_NAME_PREFIX + "FUNC_PUSH";
        // 自定义购物车漂流功能
        public static final String YB_FUNC_SC_DRIFT = EVENT_NAME_PREFIX + "FUNC_SC_DRIFT";
        /**
         * The value "YB_REGI_RESUME" is not derived from the field name. Look up this event by its
         * value, not by YB_ENTER_REGIST_PAGE.
         */
        String YB_ENTER_REGIST_PAGE = EVENT_NAME_PREFIX + "REGI_RESUME"; //  进入app开屏图片点击事件
        /**
         * Evaluates to "YB_MY_MORE_APP", sharing the "YB_MY_" shape with the IMine names.
         */
        public static final String YB_MY_MORE_APP = EVENT_NAME_PREFIX + "MY_MORE_APP"; // app 的更多事件

        /**
         * YB_GOODS_LIST and YB_GOODS_LIST_DT here use the root prefix, giving "YB_GOODS_LIST" and
         * "YB_GOODS_LIST_DT".
         */
        public static final String YB_GOODS_LIST = EVENT_NAME_PREFIX + "GOODS_LIST"; // 专场列表全球购点击item事件
        public static final String YB_GOODS_LIST_DT = EVENT_NAME_PREFIX + "GOODS_LIST_DT"; // 专场列表单独点击进入专场详情页
        /**
         * Evaluates to "YB_MY_BROWSE", the same string as IMine.YB_MY_BROWSE ("YB_MY_" +
         * "BROWSE"). Events sent through either constant cannot be told apart by name.
         */
        public static final String YB_MY_BROWSE = EVENT_NAME_PREFIX + "MY_BROWSE"; //我的——浏览历史
        public static final String YB_MY_BROWSE_CLEAR = EVENT_NAME_PREFIX + "MY_BROWSE_CLEAR"; //我的——浏览历史删除事件
        /**
         * The reply events take the "YB_RP_" prefix, giving "YB_RP_SHARE", "YB_RP_SHOW" and
         * "YB_RP_CLS".
         */
        public static final String YB_RP_SHARE = EVENT_RP_PREFIX + "SHARE";
        public static final String YB_RP_SHOW = EVENT_RP_PREFIX + "SHOW";
        public static final String YB_RP_CLS = EVENT_RP_PREFIX + "CLS";


    }

    /**
     * [1]首页
     */
    public interface IMainHome {
        //[1]侧边栏 : 用户点击侧边栏关闭事件
        String YB_MAIN_EVENT = EVENT_NAME_PREFIX + "MAIN_EVENT";
        //[2]lt : 用户分享成功点击 || 用户点击lt红包跳转至 || 用户点开红包曝光
        String YB_MAIN_LT_CHS = EVENT_NAME_PREFIX + "MAIN_LT_CHS";
        //[3]s : 用户点击搜索按钮
        String YB_MAIN_S = EVENT_NAME_PREFIX + "MAIN_S";
        //[4]bo : 简要日志
        String YB_MAIN_BO = EVENT_NAME_PREFIX + "MAIN_BO";
        //[5]rt : 用户点击品牌寻宝跳转
        String YB_MAIN_RT = EVENT_NAME_PREFIX + "MAIN_RT";
        //[6]show : 用户点击晒单cell跳转
        String YB_MAIN_SHOW = EVENT_NAME_PREFIX + "MAIN_SHOW";
        //[7]Nav的推荐商品
        String YB_MAIN_CAT_NAV_RECPRD = EVENT_NAME_PREFIX + "MAIN_CAT_NAV_RECPRD";

    }

    /**
     * [2]分类
     */
    public interface IMainCategory {
        //[1]七大品类上报
        String YB_CATEGORY = "YB_CATEGORY";
        //二级分类列表&品牌列表切换上报
        String YB_CATEGORY_CLS_TAB = YB_CATEGORY + "_CLS_TAB";
        //分类页 多维度主tab切换上报
        String YB_CATEGORY_ATT_TAB = YB_CATEGORY + "_ATT_TAB";
        //二级列表进入品牌详情事件
        String YB_CATEGORY_CAT_LIST = YB_CATEGORY + "_CAT_LIST";
        //品牌列表进入品牌详情事件
        String YB_CATEGORY_BRAND_LIST_BR = YB_CATEGORY + "_BRAND_LIST_BR";
        //品牌列表字母导航上报
        String YB_CATEGORY_BRAND_LIST_SG = YB_CATEGORY + "_BRAND_LIST_SG";
        //品牌列表选择品牌快捷图上报
        String YB_CATEGORY_BRAND_LIST_IMAGE = YB_CATEGORY + "_BRAND_LIST_IMAGE";
        //品牌列表选择品牌文字上报
        String YB_CATEGORY_BRAND_LIST_TEXT = YB_CATEGORY + "_BRAND_LIST_TEXT";
        //品牌列表属性切换上报
        String YB_CATEGORY_BRAND_LIST_ATT = YB_CATEGORY + "_BRAND_LIST_ATT";
        //品牌列表BANNER广告位收参上报
        String YB_CATEGORY_BRAND_LIST_BAN = YB_CATEGORY + "_BRAND_LIST_BAN";
        //品牌列表专柜相关上报
        public static final String YB_CATEGORY_BRAND_LIST_SC = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_SC";
		//品牌列表关联文章精品入口收参上报
		String YB_CATEGORY_BRAND_LIST_CH = YB_CATEGORY + "_BRAND_LIST_CH";

        /**
         * The literal "YB_STROLL" is identical to IMainStroll.YB_STROLL, so both constants name
         * the same event.
         */
        String YB_STROLL = "YB_STROLL";

        /**
         * YB_CATEGORY has no trailing underscore, so each suffix here carries its own leading "_".
         * This one gives "YB_CATEGORY_BRAND_TAB".
         */
        String YB_CATEGORY_BRAND_TAB = YB_CATEGORY + "_BRAND_TAB";

        /**
         * Gives "YB_CATEGORY_BRAND_TAB_FAV".
         */
        String YB_CATEGORY_BRAND_TAB_FAV = YB_CATEGORY + "_BRAND_TAB_FAV";

        /**
         * The bare "YB_MY", with no suffix, sits inside the category group.
         */
        String YB_MY = "YB_MY";

        /**
         * "YB_SC" equals IMainShop.YB_SC (EVENT_NAME_PREFIX + "SC"), so the two are
         * interchangeable.
         */
        String YB_SC = "YB_SC";
    }

    /**
     * [3]漫步
     */
    public interface IMainStroll {
        //分享、点赞、收藏等
        String YB_STROLL_SHOW = "YB_STROLL_SHOW";
        //首页曝光
        String YB_STROLL = "YB_STROLL";
        /**
         * Written as a full literal rather than derived from YB_STROLL. Renaming YB_STROLL does
         * not change it.
         */
        String YB_STROLL_BAN = "YB_STROLL_BAN";
        //顶部商品clsid
        String YB_STROLL_NAV = "YB_STROLL_NAV";
        //详情页的广告
        String YB_STROLL_SHOW_STAR = YB_STROLL_SHOW + "_STAR";

        /**
         * The like, favourite and view-favourite names are standalone literals with no shared
         * prefix constant.
         */
        String YB_STROLL_LIKE = "YB_STROLL_LIKE";

        String YB_STROLL_FAV = "YB_STROLL_FAV";

        String YB_STROLL_VIEWFAV = "YB_STROLL_VIEWFAV";

        /**
         * The YB_STROLL_CONT family is spelled out in full on every line. Changing the
         * "YB_STROLL_CONT" stem means editing each of these literals.
         */
        String YB_STROLL_CONT = "YB_STROLL_CONT";
        String YB_STROLL_CONT_LK = "YB_STROLL_CONT_LK";
        String YB_STROLL_CONT_CM = "YB_STROLL_CONT_CM";
        String YB_STROLL_CONT_SHR = "YB_STROLL_CONT_SHR";
        String YB_STROLL_CONT_BRND = "YB_STROLL_CONT_BRND";
        String YB_STROLL_CONT_SHTYP = "YB_STROLL_CONT_SHTYP";
        String YB_STROLL_CONT_REC_PRD = "YB_STROLL_CONT_REC_PRD";
        String YB_STROLL_CONT_REC_FAV = "YB_STROLL_CONT_REC_FAV";
        String YB_STROLL_CONT_REC_TAG = "YB_STROLL_CONT_REC_TAG";

        /**
         * Also a full literal, "YB_STROLL_CONT_GD", independent of YB_STROLL_CONT.
         */
        String YB_STROLL_CONT_GD = "YB_STROLL_CONT_GD";

        /**
         * Derived from YB_STROLL_SHOW. For example, "YB_STROLL_SHOW" + "_PRODUCT" gives
         * "YB_STROLL_SHOW_PRODUCT", so changing YB_STROLL_SHOW renames this name, the ones below
         * it and YB_STROLL_SHOW_STAR.
         */
        String YB_STROLL_SHOW_PRODUCT = YB_STROLL_SHOW+"_PRODUCT";
        String YB_STROLL_SHOW_BRAND = YB_STROLL_SHOW+"_BRAND";
        String YB_STROLL_SHOW_SHARE = YB_STROLL_SHOW+"_SHARE";
        // 社区banner
        String YB_STROLL_SHOW_BAN = YB_STROLL_SHOW+"_BAN";
    }

    /**
     * [4] 购物车
     */
    public interface IMainShop {
        // 我的购物车主页收参上报
        String YB_SC = EVENT_NAME_PREFIX + "SC";

        // 我的购物车--未登录
        String YB_SC_LOGIN = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "LOGIN";

        // 我的购物车——加数量
        String YB_SC_MOD_ADD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "MOD_ADD";

        // 我的购物车——减数量
        String YB_SC_MOD_SUB = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "MOD_SUB";

        // 我的购物车——选中部分
        String YB_SC_SELALL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "SELALL";

        // 我的购物车——删除
        String YB_SC_DEL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "DEL";

        // 我的购物车--收藏
        String YB_SC_COL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "COL";

        // 我的购物车--编辑
        String YB_SC_EDIT = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "EDIT";

        // 我的购物车--查看商品详情
        String YB_SC_PRD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "PRD";

        // 我的购物车--切换商品属性
        String YB_SC_PRD_PROP = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "PRD_PROP";

        // 我的购物车--结算
        String YB_SC_TOPAY = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "TOPAY";

        // 我的购物车--立即购买
        String YB_SC_PAY = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "PAY";

        // 我的购物车--立即购买结果
        String YB_SC_PAY_RES = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "PAY_RES";

        // 我的购物车--逛一逛
        String YB_SC_ORD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "ORD";

        // 我的购物车--现在不用登录
        String YB_SC_NOGDS = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "NOGDS";
    }

    /**
     * [5] 我的
     */
    public interface IMine {

        // 我的收藏
        String YB_MY_FAVPRD = EVENT_MAIN_MINE_NAME_PREFIX + "FAVPRD";
        /**
         * Gives "YB_MY_FAVBRND", the brand counterpart of YB_MY_FAVPRD.
         */
        String YB_MY_FAVBRND = EVENT_MAIN_MINE_NAME_PREFIX + "FAVBRND";

        // [1]订单板块定义
        String YB_MY_ORD = EVENT_MAIN_MINE_NAME_PREFIX + "ORD";

        // [2]优惠券定义
        String YB_MY_COUP = EVENT_MAIN_MINE_NAME_PREFIX + "COUP";

        // [3]浏览历史定义
        String YB_MY_BROWSE = EVENT_MAIN_MINE_NAME_PREFIX + "BROWSE";

        // [4]我的漫步
        String YB_MY_STROLL = EVENT_MAIN_MINE_NAME_PREFIX + "STROLL";

        // [5]我的发票事件定义
        String YB_MY_INV = EVENT_MAIN_MINE_NAME_PREFIX + "INV";

        // [6]我的邮箱定义
        String YB_MY_MESS = EVENT_MAIN_MINE_NAME_PREFIX + "MESS";

        // [7]货到付款
        String YB_MY_OLCS = EVENT_MAIN_MINE_NAME_PREFIX + "OLCS";


        // 晒单定义
        String YB_MY_SHOW = EVENT_MAIN_MINE_NAME_PREFIX + "SHOW";
        /**
         * Built from YB_MY_SHOW ("YB_MY_SHOW"), so this gives "YB_MY_SHOW_PRODUCT". The next three
         * follow the same pattern with _POST, _BRAND and _SHARE.
         */
        String YB_MY_SHOW_PRODUCT = YB_MY_SHOW + "_PRODUCT";
        String YB_MY_SHOW_POST = YB_MY_SHOW + "_POST";
        String YB_MY_SHOW_BRAND = YB_MY_SHOW + "_BRAND";
        String YB_MY_SHOW_SHARE = YB_MY_SHOW + "_SHARE";

        // 我的退货
        String YB_MY_RETURN = EVENT_MAIN_MINE_NAME_PREFIX + "RETURN";


        // 红币
        String YB_MY_YOHO = EVENT_NAME_PREFIX + "MY_YOHO";

        // 我的yoho地址
        String YB_MY_ADRS = EVENT_NAME_PREFIX + "MY_ADRS";

        /**
         * These four use the root prefix plus "MY_..." instead of the mine prefix, which yields
         * the same "YB_MY_" start. For example, this one gives "YB_MY_WTAPP".
         */
        String YB_MY_WTAPP = EVENT_NAME_PREFIX + "MY_WTAPP";//待评价
        String YB_MY_WTREV = EVENT_NAME_PREFIX + "MY_WTREV";
        String YB_MY_WTOUT = EVENT_NAME_PREFIX + "MY_WTOUT";// 待收货
        String YB_MY_WTPAY = EVENT_NAME_PREFIX + "MY_WTPAY";// 待付款

        // 帮助
        String YB_MY_HELP = EVENT_NAME_PREFIX + "MY_HELP";

        // 意见反馈
        String YB_MY_FBACK = EVENT_NAME_PREFIX + "MY_FBACK";

        // 关于我们
        String YB_MY_ABOUT = EVENT_NAME_PREFIX + "MY_ABOUT";
    }


    /**
     * 我的订单事件上报相关
     */
    public interface IMineOrder {
        // 某笔订单取消
        String YB_ORDER_CANCEL = EVENT_MINE_ORDER_PREFIX + "CANCEL";

        // 地址修改
        String YB_ORD_DET_ADR_MDF = EVENT_ORDER + "DET_ADR_MDF";

    }

    /**
     * 全球购品牌商品专场 专场列表
     */
    public interface IBrand {
        // 点击删选后面部分，展示筛选页面
        String YB_GDS_LIST = EVENT_BRAND_NAME_PREFIX + "LIST";
        /**
         * The field name contains LIST, but the value does not: "YB_GDS_" + "TOP100" gives
         * "YB_GDS_TOP100". The two BAN variants below extend that same value.
         */
        String YB_GDS_LIST_TOP100 = EVENT_BRAND_NAME_PREFIX + "TOP100";
        String YB_GDS_LIST_TOP100_BAN = EVENT_BRAND_NAME_PREFIX + "TOP100_BAN";
        String YB_GDS_LIST_TOP100_BAN_LIST = EVENT_BRAND_NAME_PREFIX + "TOP100_BAN_LIST";
        // 品牌商点击筛选
        public static final String YB_GDS_LIST_CHG =  EVENT_BRAND_NAME_PREFIX+"LIST"+"_CHG";
        // 点击头部吸顶后面部分
        public static final String YB_GDS_LIST_CHG_RES =  EVENT_BRAND_NAME_PREFIX+"LIST"+"_CHG_RES";
        // sort
        public static final String YB_GDS_LIST_SORT =  EVENT_BRAND_NAME_PREFIX+"LIST"+"_SORT";

        // 全球购品牌商品专场点击banner
        public static final String YB_GOODS_DETAIL_BANNER =  EVENT_GOODS_PREFIX+"DETAIL"+"_BANNER"; // 专场列表全球购点击banner事件

        // 全球购新专场列表关注品牌入口点击上报
        public static final String YB_GDS_LIST_BR_FAV = EVENT_BRAND_NAME_PREFIX+"LIST"+"_BR_FAV";


        /**
         * 全球购新专场详情页
         */

         // 查看切换
        public static final String YB_GDS_DT_SEL = EVENT_BRAND_NAME_PREFIX+"DT"+"_SEL";

        // 加入购物车
        public static final String YB_GDS_DT_BUY = EVENT_BRAND_NAME_PREFIX+"DT"+"_BUY";

        // 查看商品详情请求
        public static final String YB_GDS_DT_ASK = EVENT_BRAND_NAME_PREFIX+"DT"+"_ASK";

        // 专场详情加入收藏
        public static final String YB_GDS_DT_FAV = EVENT_BRAND_NAME_PREFIX+"DT"+"_FAV";

        // 真假心得
        public static final String YB_GDS_DT_INFO = EVENT_BRAND_NAME_PREFIX+"DT"+"_INFO";

        // 收参
        public static final String YB_GDS_DT_BR = EVENT_BRAND_NAME_PREFIX+"DT"+"_BR";

        /**
         * Gives "YB_GDS_DT_SHARE", alongside the other "YB_GDS_DT_" detail events.
         */
        public static final String YB_GDS_DT_SHARE = EVENT_BRAND_NAME_PREFIX+"DT"+"_SHARE";

        // 点击关注查看品牌入口上报
        public static final String YB_GDS_BR_INF = EVENT_BRAND_NAME_PREFIX+"BR"+"_INF";

        // 专场详情分享
        public static final String YB_GDS_SHARE_TYP = EVENT_BRAND_NAME_PREFIX+"SHARE"+"_TYP";
    }

    /**
     * 环球购
     */
    public interface IGlobalShop {
        // 全球购主页收参上报
        String YB_MAIN_CAT_GLOBAL = "YB_MAIN_CAT_GLOBAL";
        // 全球购专场列表收参上报
        String YB_GLOBAL_GDS_LIST = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST";
        // 全球购品牌商品上报
        String YB_GLOBAL_BRAND  = GLOBAL_EVENT_NAME_PREFIX + "BRAND";
        /**
         * Gives "YB_GLOBAL_CATEGORY".
         */
        String YB_GLOBAL_CATEGORY  = GLOBAL_EVENT_NAME_PREFIX + "CATEGORY";
        /**
         * Gives "YB_GLOBAL_GDS_LIST_SORT", which is YB_GLOBAL_GDS_LIST with "_SORT" appended.
         */
        String YB_GLOBAL_GDS_LIST_SORT = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST"+"_SORT";

        // 1  g. [[我的]全球购主页]我的					  YB_MY_GLOBAL
        public static final String YB_MY_GLOBAL = EVENT_MAIN_MINE_NAME_PREFIX + "GLOBAL";

        // 2  h. [[我的]收藏全球购商品]收藏全球商品          YB_GLOBAL_MY_FAVPRD
        String YB_GLOBAL_MY_FAVPRD_TYPE  = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "TYPE";
        /**
         * Gives "YB_GLOBAL_MY_FAVPRD_EDIT".
         */
        String YB_GLOBAL_MY_FAVPRD_EDIT  = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "EDIT";
        /**
         * Gives "YB_GLOBAL_MY_FAVPRD_TO_PRD".
         */
        String YB_GLOBAL_MY_FAVPRD_TO_PRD  = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "TO_PRD";

        /**
         * A full literal that does not go through GLOBAL_EVENT_NAME_PREFIX.
         */
        public static final String YB_GLOBAL_AC_IDCARD = "YB_GLOBAL_AC_IDCARD";

        // 4 - p. [[全球购]专场商品加入购物车]    "YB_GLOBAL_SC"
        String YB_GLOBAL_SC_PRD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PRD"; //查看商品详情
        /**
         * All the YB_GLOBAL_SC_* names share "YB_GLOBAL_SC_". For example, this one gives
         * "YB_GLOBAL_SC_ORD".
         */
        String YB_GLOBAL_SC_ORD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "ORD"; //逛一逛
        String YB_GLOBAL_SC_LOGIN = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "LOGIN"; // 未登录
        String YB_GLOBAL_SC_SRV = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "SRV"; //请求失败
        String YB_GLOBAL_SC_NOGDS = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "NOGDS";  // 现在不用登录
        /**
         * Gives "YB_GLOBAL_SC_PAY", mirroring IMainShop.YB_SC_PAY with the global prefix.
         */
        String YB_GLOBAL_SC_PAY = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PAY";
        String YB_GLOBAL_SC_PAY_RES = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PAY_RES"; // 立即购买结果
        String YB_GLOBAL_SC_TOPAY = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "TOPAY";
        String YB_GLOBAL_SC_EDIT = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "EDIT"; // 编辑
        /**
         * Gives "YB_GLOBAL_SC_IDCARD". This is a different string from YB_GLOBAL_AC_IDCARD above.
         */
        String YB_GLOBAL_SC_IDCARD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "IDCARD";


        // 5 m. [[提交订单]填写身份证号码]    "YB_GLOBAL_AE"
        String YB_GLOBAL_AE_IDNUM = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDNUM";
        /**
         * Each ID-card step appends its tag to "YB_GLOBAL_AE_". For example, this one gives
         * "YB_GLOBAL_AE_IDPOS".
         */
        String YB_GLOBAL_AE_IDPOS = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDPOS"; // 身份证照片正面
        String YB_GLOBAL_AE_IDNEG = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDNEG"; // 身份证照片反面
        String YB_GLOBAL_AE_IDEYE = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDEYE"; // 我有身份证
        /**
         * Global counterpart of IOther.YB_FUNC_SC_DRIFT: "YB_GLOBAL_" + "FUNC_SC_DRIFT" gives
         * "YB_GLOBAL_FUNC_SC_DRIFT".
         */
        public static final String YB_GLOBAL_FUNC_SC_DRIFT = GLOBAL_EVENT_NAME_PREFIX + "FUNC_SC_DRIFT";
        /**
         * Gives "YB_GLOBAL_GDS_DT". The four detail names that follow append their suffix to this
         * value.
         */
        public static final String YB_GLOBAL_GDS_DT = GLOBAL_EVENT_NAME_PREFIX + "GDS_DT";
        /**
         * Gives "YB_GLOBAL_GDS_DT_BR".
         */
        public static final String YB_GLOBAL_GDS_DT_BR = YB_GLOBAL_GDS_DT + "_BR";

        /**
         * Gives "YB_GLOBAL_GDS_DT_SEL". The _FAV and _BUY lines follow the same rule.
         */
        public static final String YB_GLOBAL_GDS_DT_SEL = YB_GLOBAL_GDS_DT + "_SEL";
        public static final String YB_GLOBAL_GDS_DT_FAV = YB_GLOBAL_GDS_DT + "_FAV";
        public static final String YB_GLOBAL_GDS_DT_BUY = YB_GLOBAL_GDS_DT + "_BUY";
        /**
         * The order names append their action to "YB_GLOBAL_ORD_". For example, this one gives
         * "YB_GLOBAL_ORD_PAY".
         */
        public static final String YB_GLOBAL_ORD_PAY = GLOBAL_EVENT_ORDER_NAME_PREFIX + "PAY";
        public static final String YB_GLOBAL_ORD_CANCEL = GLOBAL_EVENT_ORDER_NAME_PREFIX + "CANCEL";
        public static final String YB_GLOBAL_ORD_DEL = GLOBAL_EVENT_ORDER_NAME_PREFIX + "DEL";
        public static final String YB_GLOBAL_ORD_LOGIST = GLOBAL_EVENT_ORDER_NAME_PREFIX + "LOGIST";

        /**
         * This value ends in "PAY_SUCCES", but the three names below are built from a prefix
         * containing "PAY_SUCCESS_". For example, YB_GLOBAL_PAY_SUCCES_BANNER is
         * "YB_GLOBAL_PAY_SUCCESS_BANNER", not this value plus "_BANNER".
         */
        public static final String YB_GLOBAL_PAY_SUCCES = GLOBAL_EVENT_NAME_PREFIX + "PAY_SUCCES";
        public static final String YB_GLOBAL_PAY_SUCCES_BANNER = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX + "BANNER";
        /**
         * Gives "YB_GLOBAL_PAY_SUCCESS_LIST".
         */
        public static final String YB_GLOBAL_PAY_SUCCES_LIST = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX+"LIST";
        public static final String YB_GLOBAL_PAY_SUCCES_LOOK = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX+"LOOK";


        /**
         * Gives "YB_GLOBAL_GDS_LIST_CHG", the global counterpart of IBrand.YB_GDS_LIST_CHG
         * ("YB_GDS_LIST_CHG").
         */
        public static final String YB_GLOBAL_GDS_LIST_CHG =  GLOBAL_EVENT_PRODUCT_NAME_PREFIX+"LIST"+"_CHG";
        /**
         * Gives "YB_GLOBAL_GDS_LIST_CHG_RES".
         */
        public static final String YB_GLOBAL_GDS_LIST_CHG_RES =  GLOBAL_EVENT_PRODUCT_NAME_PREFIX+"LIST"+"_CHG_RES";

        // 全球购主页主面板事件上报
        String YB_GLOBAL_MAIN_EVENT = GLOBAL_EVENT_NAME_PREFIX + "MAIN_EVENT";
    }

    /**
     * 自定义商品详情事件上报
     */
    public interface IProductDetail {

        // 自定义商品详情条形码模块
        String YB_GDS_DT_CODE = EVENT_PRODUCT_DETAIL_DT_PREFIX + "CODE";
    }

    /**
     * 自定义分享
     */
    public interface IShare {

        // H5 分享
        String YB_SHARE_H5 = EVENT_SHARE + "H5";

        // 一级频道 类型
        String YB_SHARE_TYPE = EVENT_SHARE + "TYPE";

        // 品牌
        String YB_SHARE_BRAND = EVENT_SHARE + "BRAND";

        // 商品
        String YB_SHARE_PRODUCT = EVENT_SHARE + "PRODUCT";
    }

    /**
     * Names for shop events, mostly under "YB_BSN_". YB_SHARE_SHOP is built from the share prefix
     * instead and evaluates to "YB_SHARE_SHOP".
     */
    public interface IShop {
        // 热门搜索关键字上报
        String YB_BSN_SKW =  EVENT_SHOP +"SKW";
        // 商铺分类和品牌tab切换
        String YB_BSN_BRYL =  EVENT_SHOP +"BRYL";
        // 商铺分类或者品牌点击—进入品牌专柜
        String YB_BSN_BRYL_BR =  EVENT_SHOP +"BRYL"+"_BR";

        // 商铺分类或者品牌点击—进入品牌专柜
        String YB_BSN_BRYL_SUB =  EVENT_SHOP +"BRYL"+"_SUB";

        /**
         * Gives "YB_BSN_CAT".
         */
        String YB_BSN_CAT = EVENT_SHOP + "CAT";

        /**
         * Gives "YB_BSN_PR_CAT". YB_BSN_PR_CAT_TPL below is derived from it.
         */
        String YB_BSN_PR_CAT = EVENT_SHOP + "PR_CAT";

        /**
         * Gives "YB_BSN_PR_CAT_PL", built directly from the shop prefix rather than from
         * YB_BSN_PR_CAT.
         */
        String YB_BSN_PR_CAT_PL = EVENT_SHOP + "PR_CAT_PL";

        /**
         * "YB_BSN_PR_CAT" + "_TPL" gives "YB_BSN_PR_CAT_TPL".
         */
        String YB_BSN_PR_CAT_TPL = YB_BSN_PR_CAT + "_TPL";

        /**
         * Gives "YB_BSN_SHOP_DESC".
         */
        String YB_BSN_SHOP_DESC = EVENT_SHOP + "SHOP_DESC";

        //  品牌 店铺 分享
        String YB_SHARE_SHOP = EVENT_SHARE + "SHOP";
    }

    /**
     * 专场商品
     */
    public interface IRestricted {

        // [1] 专场商品tab切换上报
        String YB_LP_TAB = EVENT_MAIN_HOME_LP_PREFIX  + "TAB";

        // [2] 专场商品详情上报
        String YB_LP_DT = EVENT_MAIN_HOME_LP_PREFIX + "DT";

        // [3] 专场商品详情—点击进入我的按钮上报
        String YB_LP_DT_PRODUCT = EVENT_MAIN_HOME_LP_PREFIX + "DT_PRODUCT";

        // [4] 专场商品详情—点击分享按钮上报
        String YB_LP_DT_SHARE = EVENT_MAIN_HOME_LP_PREFIX + "DT_SHARE";

        // [5] 专场商品详情—点击提醒按钮上报
        String YB_LP_DT_ALERT = EVENT_MAIN_HOME_LP_PREFIX + "DT_ALERT";

        // [6] 专场商品码链接点击上报
        String YB_LP_CODE = EVENT_MAIN_HOME_LP_PREFIX + "CODE";

        // [7] 我的提醒—专场商品列表点击进入详情上报
        String YB_MY_ALERT_DT =  EVENT_MAIN_MY_ALERT + "DT";

        // [8] 条码列表点击进入详情上报
        String YB_MY_CODE_DT =  EVENT_MAIN_MY_CODE + "DT";

        // [9] 条码列表点击帮助上报
        String YB_MY_CODE_HELP =  EVENT_MAIN_MY_CODE + "HELP";

        // [10] 专场商品提醒上报
        String YB_LP_ALERT =  EVENT_MAIN_HOME_LP_PREFIX + "ALERT";
    }

    /**
     * Queue-page event names under "YB_QUEUE_". ACT_ID is a plain "ACT_ID" string with no prefix,
     * kept here alongside the event names.
     */
    public interface IQueue {
        // 用户点击AD收参
        String YB_QUEUE_AD = EVENT_QUEUE + "AD";

        // 用户点击RL跳转
        String YB_QUEUE_RL = EVENT_QUEUE + "RL";

        // 用户点击SH跳转
        String YB_QUEUE_SH = EVENT_QUEUE + "SH";

        // ACT_ID 用于标识是否从抢购详情页进入抢购列表
        String ACT_ID = "ACT_ID";

        // 用户从详情页跳入抢购失败结果页
        String YB_QUEUE_DT =  EVENT_QUEUE + "DT";
        // 用户从信息页跳入抢购失败结果页
        String YB_QUEUE_INFO =  EVENT_QUEUE + "INFO";
    }
}
