/*
 * Holds the shared constants of an analytics and error-reporting module: endpoint addresses, int
 * codes for categories, network types, carriers and report policies, and the short string keys and
 * type labels used for report data and preferences. The class has no state or behaviour, so other
 * code only reads these values, and changing one changes what that code sends or looks up. The
 * nested interfaces only group names, and their fields are implicitly public, static and final.
 */
package cn.prirator.analytics.core;

public class IAppAnalyticsConst {
	public static final String BAIDU_URL = "http://m.baidu.com/";
	/**
	 * BASE_URL and BASE_URL_NJ are the hosts of ANALYTICS_URL and ANALYTICS_URL_NJ, but the longer
	 * URLs repeat each host as a literal instead of concatenating, so a host change has to be made
	 * in both constants.
	 */
	public static final String BASE_URL = "http://stats.example/";
	public static final String BASE_URL_NJ = "http://error-report.example/";
	public static final String ANALYTICS_URL = "http://stats.example/yas_mobile";
	public static final String ANALYTICS_URL_NJ = "http://error-report.example/android_report.do";
	public static final String DEVICE_ID = "device_id";
	public static final String ANDROID_ID = "android_id";
	public static final String API_CALL = "API_CALL";
	public static final String WEBVIEW_LOAD = "WEBVIEW_LOAD";
	
	public static final String VC_RENDER = "VC_RENDER";
	
	public static final String IMG_LOAD = "IMG_LOAD";
	
	public static final String DUOMENG_URL = "http://203.0.113.10:8080/appActivate/domobA";
	public static final String EVENT_IMEI_KEY = "YB_LAUNCH_APP";
	/**
	 * Five distinct int codes, 0 through 4; as plain ints rather than an enum, the compiler does
	 * not reject other values, so callers must stay in this range themselves.
	 */
	public static final int GIRL = 0;
	public static final int BOY = 1;
	public static final int KID = 2;
	public static final int LIFE_STYLE = 3;
	public static final int YOHOOD = 4;
	/**
	 * Code 0 means unknown, and codes 2 to 4 follow the generation number, for example THIRD_G is
	 * 3.
	 */
	public interface INetType {
		public static final int UNKNOW = 0;
		public static final int WIFI = 1;
		public static final int SECOND_G = 2;
		public static final int THIRD_G = 3;
		public static final int FOURTH_G = 4;

	}

	/**
	 * Code 0 again means unknown, as in INetType.
	 */
	public interface ISIMOperateName {
		public static final int UNKNOW = 0;
		public static final int CHINA_MOBILE = 1;
		public static final int CHINA_TELECOM = 2;
		public static final int CHINA_UNICOM = 3;
	}

	/**
	 * These codes are Strings, so they must be compared with equals; TIME_OUT_CODE "-1" is the
	 * only negative one.
	 */
	public interface IResponseCode {
		public static final String FAIL = "100";
		public static final String SUCCESS = "200";
		public static final String TIME_OUT_CODE = "-1";
	}

	public interface IUrl {
		public static final String FAIL = "0";
	}

	/**
	 * FAIL here and IUrl.FAIL are both "0", so a stored "0" alone does not show which group it
	 * came from.
	 */
	public interface IPostStatus {
		public static final String FAIL = "0";
		public static final String POSTING = "1";
	}

	public interface IPerformanceKey {
		public static final String SID = "sid";
		public static final String UDID = "udid";
		public static final String NET = "net";
		public static final String UID = "uid";
		public static final String TYPE = "type";
		public static final String PARAM = "param";
	}

	/**
	 * Policy codes start at 1, and no constant in this group uses 0.
	 */
	public interface IPolicy {
		public static final int REPORT_LAUNCH = 1;
		public static final int REPORT_INTERVAL = 2;
		public static final int REPORT_IMMEDIATE = 3;

	}

	/**
	 * INDEX maps to the shortened "indx", and C_ID and GENDER have upper-case values while the
	 * others are lower-case, so keys must be copied exactly, not derived from field names.
	 */
	public interface IEventKey {
		public static final String INDEX = "indx";
		public static final String SID = "sid";
		public static final String UID = "uid";
		public static final String C_ID = "C_ID";
		public static final String OP = "op";
		public static final String PARAM = "param";
		public static final String TS = "ts";
		public static final String GENDER = "GENDER";
	}

	/**
	 * Several groups reuse the same strings; for example UDID is "udid" here, in IPerformanceKey
	 * and in IDeviceKey.
	 */
	public interface IStatusKey {
		public static final String UDID = "udid";
		public static final String SID = "sid";
		public static final String CA = "ca";
		public static final String AV = "av";
		public static final String AB = "ab";
		public static final String LA = "la";
		public static final String CY = "cy";
		public static final String LN = "ln";
		public static final String LO = "lo";
		public static final String NET = "net";
	}

	public interface IDeviceKey {
		public static final String UDID = "udid";
		public static final String OS = "os";
		public static final String CH = "ch";
		public static final String OSV = "osv";
		public static final String CA = "ca";
		public static final String SV = "sv";
		public static final String DM = "dm";
		public static final String RES = "res";
		public static final String AFP = "afp";
		public static final String MAC = "mac";
		public static final String AK = "ak";
	}
	public interface IErrorKey {
		public static final String SID = "sid";

		public static final String UID = "uid";
		public static final String ET = "et";
		public static final String CTS = "cts";
		public static final String BODY = "body";
		public static final String EI = "ei";
		public static final String TEC = "tec";
		public static final String ST = "st";
		public static final String EC = "ec";
		public static final String TS = "ts";

		public static final String PARAM = "param";
		public static final String METHOD = "method";
		public static final String RESPONSE = "response";
	}
	/**
	 * POC's value is the mixed-case "PoC", while the other three values equal their field names.
	 */
	public interface IErrorType {
		public static final String CRASH = "CRASH";
		public static final String NETWORK = "NETWORK";
		public static final String IMAGELOAD = "IMAGELOAD";
		public static final String POC = "PoC";
	}
	

	/**
	 * A value saved under one of these keys can only be read back with the same string, so
	 * changing a key loses access to what was stored before.
	 */
	public interface IPreference {
		public static final String PREFERENCE_FIRST_AFP = "cn.yohoutils.analytics.first_afp";
		public static final String PREFERENCE_EXECUTE_POLICY = "cn.yohoutils.analytics.execute_policy";
		public static final String PREFERENCE_IS_REPORT = "cn.yohoutils.analytics.is_report";
		public static final String PREFERENCE_PERFORAMCE_IS_REPORT = "cn.yohoutils.analytics.performance_is_report";
		public static final String PREFERENCE_IS_INPUT_DEVICE = "cn.yohoutils.analytics.execute_is_input_device";
	}
	
	/**
	 * EVENT and ERROR map to the plural "events" and "errors", while the other three are singular.
	 */
	public interface IAnalyticsType {
			public static final String DEVICE = "device";
			public static final String STATUS = "status";
			public static final String EVENT = "events";
			public static final String PERFORMANCE = "performance";
			public static final String ERROR = "errors";
	}

	public interface IParam {
	}

}
