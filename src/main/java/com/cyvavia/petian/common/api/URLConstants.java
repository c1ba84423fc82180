/*
 * Addresses of the image-upload and controller API server and of stored image files, plus folder
 * names for 240, 720 and original-size images.
 */
package com.cyvavia.petian.common.api;

import com.cyvavia.petian.util.Utils;

public class URLConstants {
	private static final boolean MODE_REAL = true;

	private static String getApiUrl() {
		return API_BASE_URL;
	}

	public static final String IMAGE_API_URL = "http://203.0.113.10:8007/uploadFile";

	public static final String API_BASE_URL = "http://203.0.113.10:8007/Pigeon";

	/*
	사용 폴더(URL) :
	origin(원본)
	240
	720
	 */
	public static final String SERVER_FILE_URL =  "http://203.0.113.10:8007/Pigeon/720/";
	public static final String IMG_SIZE_240  = "/240/";
	public static final String IMG_SIZE_720  = "/720/";
	public static final String IMG_SIZE_ORIGIN  = "/origin/";

	/**
	 * Joins the API base and a controller name with a slash; for example, "ApiUser.userLogin"
	 * gives API_BASE_URL + "/ApiUser.userLogin".
	 */
	public static String setController(String controller) {
		return String.format("%s/%s", getApiUrl(), controller);
	}

	public static final String getServerFilePath(String filePath){
		// Returns "" when Utils.getTrimmedString gives an empty string. Otherwise it appends the
		// unmodified filePath to the fixed origin upload folder on port 8014, not the 8007 used
		// above.
		return Utils.getTrimmedString(filePath).equals("") ? "" : "http://203.0.113.10:8014/uploadFile/origin/" + filePath;
	}
}
