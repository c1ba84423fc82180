/*
 * Endpoint URLs of the member and push server, each made by appending a PHP path to API_HOME. Also
 * holds the Play Store URL prefix, the server cookie name and domain, and the store type that Api
 * sends as storeNumber.
 */
package com.cyvavia.petian.common;

public interface ServerConstants {
	/** Server domain */
	String API_HOME                         = "http://push-server.example";

	/** API */
    String API_USER_LOGIN                   = API_HOME +"/bbs/login_check_rest.php";
    String API_USER_JOIN                    = API_HOME +"/bbs/register_form_rest.php";
    String API_USER_FIND_SETTING            = API_HOME +"/bbs/setting.php";
    String API_USER_FIND_GET_USER_INFO      = API_HOME +"/bbs/userInfo.php";

    String API_USER_FIND_PASSWORD           = API_HOME +"/bbs/password_lost2_rest.php";
    String PUSH_REGISTER                    = API_HOME +"/admin/register.php";
	/**
	 * Same path as PUSH_REGISTER; Api.registerToken sends the app name as mb_id and an extended
	 * userID to it.
	 */
	String PUSH_LOGIN                    	= API_HOME +"/admin/register.php";
    String API_APP_CONNECT                  = API_HOME +"/admin/Connection.php";



	/** Button Link*/
	String PLAY_STORE = "market://details?id=";

	/** Cookies */
	String SERVER_COOKIE_NAME   = "ck_mb_app";
	String SERVER_COOKIE_DOMAIN = "cookies.example";


	/** 스토어 */
	String  STORE_TYPE          = "1";


}
