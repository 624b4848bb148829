package com.prirator.app.community;

/**
 * 社区模块的常量：接口地址、平台配置
 */
public interface IYohoCommunityConst {

    /**
     * The yoho.server property is read once, when this interface is first initialized. Setting the
     * property later changes none of SERVER, BASE_HOST or UPLOAD_HOST.
     */
    interface IRequestConst {
        /**
         * 服务器地址, 来自应用的设置(系统属性 yoho.server, 如 http://127.0.0.1:8360)
         */
        String SERVER = System.getProperty("yoho.server", "http://127.0.0.1:8360");

        /**
         * 社区接口地址, 参数 method 指定具体接口(app.social.*)
         */
        String BASE_HOST = SERVER + "/social";

        /**
         * 图片上传地址(发帖图片、背景图片)
         */
        String UPLOAD_HOST = BASE_HOST + "/upload";
    }

    /**
     * 平台配置, 由宿主应用设置
     */
    class IConfig {
        /**
         * 当前宿主平台: 1 Yoho!Buy, 2 其他, 3 Yoho!Boy 资讯应用
         */
        public static int CURRENT_PLATFORM = 3;
    }

    /**
     * 服务器环境
     */
    class IOnlineHost {
        /**
         * 1 测试, 2 预览, 3 线上; 只有线上环境才上报统计事件
         */
        public static int mMode = 3;
    }
}
