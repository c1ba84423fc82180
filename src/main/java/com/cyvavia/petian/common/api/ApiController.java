/*
 * User API operation names in ApiUser.method form.
 */
package com.cyvavia.petian.common.api;

public interface ApiController {
	String userLogin = "ApiUser.userLogin";
	String joinUser = "ApiUser.userJoin";
	String getUserInfo = "ApiUser.getUserInfo";
}
