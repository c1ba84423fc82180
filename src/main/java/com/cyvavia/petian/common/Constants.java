package com.cyvavia.petian.common;

import android.content.Context;

/**
 * App-wide keys, request codes and URI scheme names; other code matches on the string values, so
 * change a value only together with every place that uses it.
 */
public class Constants {
	/**
	 * DEBUG MODE
	 */
	public static final boolean DEBUG = true;

	/**
	 * Product
	 */
	public static final String BASE_URL = "http://base.example/";

	/**
	 * Parameters
	 */
	public static final String REGISTER_INIT = "init";
	/**
	 * Unlike the other values, the last two are upper case; each string must stay exactly as
	 * written for lookups to keep matching.
	 */
	public static final String REGISTER_EVALUATION = "registerEvaluation";
	public static final String REGISTER_DOCUMENT = "registerDocument";
	public static final String REGISTER_RETRY = "registerRetry";
	public static final String REGISTER_RELOAD_PROFILE = "REGISTER_RELOAD_PROFILE";
	public static final String REGISTER_TO_DOCUMENT = "REGISTER_TO_DOCUMENT";

	/**
	 * Default Camera Request
	 */
	//사진 가져오기
	public static final int REQ_PERMISSION_CAMERA = 1;
	public static final int REQ_PERMISSION_GALLERY = 2;
	/**
	 * Activity request codes start at 3001, well apart from the permission codes 1 and 2, so one
	 * result handler can tell camera, gallery and photo results apart.
	 */
	public static final int REQ_CAMERA = 3001;
	public static final int REQ_GALLERY = 3002;
	public static final int REQ_PHOTO 	    = 3003;
	//사진 정보 저장용
	public static final String PROFILE_MODY_TYPE = "PROFILE_MODY_TYPE";
	/**
	 * Etc
	 */
	public static final String ANDROID_INTENT = "intent"; // 안드로이드 버전 web browser 에서 사용하는 intent uri scheme 을 체크하기위함.
	public static final String DEVICE_TYPE_ANDROID = "A";

	public static final String REGISTER_TYPE = "registerType";
	public static final String GET_APP_INFO = "getDeviceInfo";
	public static final String GET_LOCATION_INFO = "getLocationInfo";
	public static final String SCAN_DATA = "scanningData";


	/**
	 * hybrid type
	 */
	public static final String HYBRID_SCHEME = "native";
	public static final String HYBRID_HOST = "action";
	public static final String HYBRID_ACTION_PARAM = "cmd";

	/**
	 * CONSTANTS
	 */
	public static final String SCHEME = "native"; // 외부호출시 사용할 scheme
	public static final String HOST = "action";// 외부호출 scheme 사용시 host 값.
	public static final String ACTION_PARAM = "cmd"; // 외부호출 scheme 을 action 구분하는 parameter 명.
	public static final String SCHEME_TEL = "tel"; // 전화걸기
	public static final String SCHEME_MAIL = "mailto"; // 메일보내기
	public static final String SCHEME_SMS = "sms"; // 문자보내기
	public static final String SCHEME_MARKET = "market"; // 마켓
	public static final String PLAY_STORE = "market://details?id="; // 플레이스토어
	public static final String SCHEME_HTTP = "http"; // http://
	public static final String SCHEME_HTTPS = "https"; // https://
	public static final String SCHEME_JAVASCRIPT = "javascript"; // 자바스크립트
	public static final String SCHEME_GEO = "geo"; // 지도

	public static final String getPlayStoreUrl(Context context) {
		return String.format("%s%s", PLAY_STORE, context.getPackageName());
	}

}
