/*
 * Mobile web page URLs; the search and my-page paths are built on WEB_HOME.
 */
package com.cyvavia.petian.common;

public interface WebConstants {
	String WEB_HOME = "http://m.shop.example";
	String WEB_SEARCH = WEB_HOME + "/bbs/search.php";

	String WEB_MYPAGE = WEB_HOME + "/bbs/mypage.php";

}
