package cn.prirator.news;

/**
 * 全局常量
 */
public interface IYohoBoyConst {

    /**
     * All these constants are computed once, when this interface is first initialized. Setting
     * yoho.server or yoho.live.server later in the process changes none of them.
     */
    interface IRequestConst {
        /**
         * 服务器地址, 来自设置(系统属性 yoho.server, 如 http://127.0.0.1:8360), 所有接口地址都由它拼出
         */
        String SERVER = System.getProperty("yoho.server", "http://127.0.0.1:8360");

        /**
         * 运行模式: 1 开发, 2 测试, 3 正式(正式模式下才发统计), 来自设置 yoho.mode
         */
        int mMode = Integer.getInteger("yoho.mode", 3);

        /** 内容接口, 后接服务路径, 如 channel/banner */
        String BASE_URL = SERVER + "/api/";

        /** 直播接口(回放弹幕)的地址, 来自设置 yoho.live.server, 不设时为 SERVER + "/live-api" */
        String LIVE_API_URL = System.getProperty("yoho.live.server", SERVER + "/live-api");

        /** 杂志接口, 后接 ?r= */
        String url_config = SERVER + "/emag/index.php";

        /** 壁纸接口, 后接 ?r= */
        String url_wallpaper_config = SERVER + "/wallpaper/index.php";

        /**
         * These magazine URLs already contain ?r=, so any further query parameters must be joined
         * with & rather than a second ?.
         */
        String GETMAGA_H_ZINELIST_URL = url_config + "?r=apiemag/list";

        String GETMAGA_H_ZINELIST_DETIAL_URL = url_config + "?r=apiemag/detail";

        String NEWVALIDATEIDS_URL = url_config + "?r=apiemag/newvalidateids";

        String CHECKMAGAZINEFILE_URL = url_config + "?r=apiemag/checkfile";

        /** 后接杂志 id */
        String DOWNLOADMAGAZINE_URL = url_config + "?r=apiemag/download&filetype=idf&id=";

        /** 后接杂志 id */
        String NOTIFYDOWN_URL = url_config + "?r=apiemag/DownloadCallback&mid=";
    }
}
