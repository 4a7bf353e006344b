/*
 * Holds shared constants: storage keys (several used with Hawk elsewhere in the program), HTTP
 * business codes, push and WeChat IDs, and relative paths of agreement pages.
 */
package com.evlanex.njhealthy.common;

public class ConstData {
    /**
     * Key under which MyApplication's push registration callback stores the device token returned
     * by XGPushManager.
     */
    public static final String TX_TPNS_TOKEN = "tx_tpns_token";
    public static final String IS_IMPROVED_DATA = "is_improved_data";
    public static final String IS_BIND_CARD = "is_bind_card";
    public static final String IS_WX_LOGIN = "is_wx_login";
    public static final String BIND_WX = "bind_wx";
    public static String owner() {
        return "示范" + "服务中心";
    }

    //网络请求类
    public static class Http {
        public static final String ERROR = "error";
        public static final String EMPTY = "empty";

        /**
         * Codes compared with HttpData.getCode() in HttpObserver.onNext: 400 and 401 are posted on
         * RxBus without calling the request callback, 402 clears the login keys and reopens
         * MainActivity, while 403 has no case there and reaches callBack.fail through the default
         * branch.
         */
        public static final int UN_LOGIN = 400;
        public static final int UN_REAL_NAME = 401;
        public static final int TOKEN_INVALID = 402;
        public static final int UN_BIND_CARD = 403;
    }

    public static final String SEARCH_KEY = "search_key";
    public static final String GONE_KEY = "gone_key";
    /**
     * Deleted together with TOKEN, PHONE and USER_HEAD when HttpObserver handles a 402 response.
     */
    public static final String AUTH = "auth";
    public static final String POSITION = "position";

    public static final String TOKEN = "token";
    /**
     * HttpConstData reads this key when it loads and, in both of its branches, writes the chosen
     * base URL back under it.
     */
    public static final String ROOT_URL = "root_url";

    public static class IntentKey {
        public static final String HOSCODE_PID_DATE = "HOSCODE_PID_DATE";
    }

    public static class PermissionKey {
        public static final String LOCATION = "permission_location";
    }

    //登录后缓存
    public static final String PHONE = "phone";

    public static final String PWD = "password";

    public static final String USER_HEAD = "user_head";
    public static final String USER_INFO = "user_info_bean";

    public static final String AREA_LIST_ERROR = "area_list_error";

    public static final String HOSPITAL_LIST_ERROR = "hospital_list_error";

    //防止多次弹出权限提示
    public static final String IS_SHOW_PERMISSION_POP = "is_show_permission_pop";

    //是否弹出设置生物识别登录功能提示
    public static final String IS_SETTING_BIOMETRIC = "is_setting_biometric";


    //OPPO推送配置
    public static String OPPOAPPKEY() {
        // Passed with OPPOAPPSECRET to XGPushConfig in MyApplication.initTXTPNS, which runs before
        // the push registration.
        return "APP_ID_PLACEHOLDER";
    }

    public static String OPPOAPPSECRET() {
        return "APP_ID_PLACEHOLDER";
    }

    //小米推送配置
    public static String MIAPPID() {
        // The Mi and Meizu values are set on XGPushConfig the same way, the Mi pair before
        // enableOtherPush is switched on.
        return "APP_ID_PLACEHOLDER";
    }

    public static String MIAPPKEY() {
        return "APP_ID_PLACEHOLDER";
    }

    //魅族推送配置
    public static String MZAPPID() {
        return "APP_ID_PLACEHOLDER";
    }

    public static String MZAPPKEY() {
        return "APP_ID_PLACEHOLDER";
    }


    //微信appid
    public static String WXAPPID() {
        return "APP_ID_PLACEHOLDER";
    }

    /**
     * 隐私协议
     */
    public static final String PRIVACY_POLICY = "/static/agreement/privacy/privacyPolicy.html";

    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT = "/static/agreement/privacy/tips.html";

    /**
     * 自助机须知
     */
    public static final String SELF_PERMIT = "/static/agreement/privacy/SelfHelpInstructions.html";

    /**
     * 核酸须知
     */
    public static final String NUCLEIC_ACID = "/static/agreement/privacy/nucleic_acid_tip.html";

}
