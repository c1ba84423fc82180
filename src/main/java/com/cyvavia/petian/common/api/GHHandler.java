/*
 * Base class for response handling. decode turns the raw body into a GBean holding the parsed
 * JSON, returnCode, returnMessage, entity and cookies, and handle then routes that bean to fail or
 * to result. The constructor's cast type picks how entity is read: 1 as a JSONObject, 2 as a
 * JSONArray, and anything else as a String. Subclasses implement result for HTTP 200 responses,
 * and fail for a null bean, a stored exception or any other HTTP status.
 */
package com.cyvavia.petian.common.api;

import android.util.Log;

import com.cyvavia.petian.util.JSON;
import com.cyvavia.petian.util.NJSON;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kr.co.richware.util.Valid;

import org.apache.commons.httpclient.Cookie;
import org.json.JSONObject;

import ra.genius.net.GBean;
import ra.genius.net.http.codec.IHttpDecoder;
import ra.genius.net.http.handler.IHttpHandler;

public abstract class GHHandler<T> implements IHttpHandler, IHttpDecoder {
    // 1: JSONObject, 2: JSONArray, 그 외: String
    private int mCastType = 3;

    public GHHandler() {

    }

    /**
     * castType should match T, because handle casts entity to T without a check; for example,
     * GHHandler<JSONArray> needs 2.
     */
    public GHHandler(int castType) {
        this.mCastType = castType;
    }

    /**
     * 최종처리 결과를 핸들러에게 넘긴다.
     */
    public abstract GBean result(GBean bean, T entity, int returnCode, String returnMessage, JSONObject responseData);

    /**
     * 에러가 발생했을 경우, 이 메소드를 호출해준다.
     */
    public abstract GBean fail(GBean bean, String errorMessage);

    /**
     * 반환된 데이터를 변환한다.
     */
    @Override
    public GBean decode(String result, Cookie[] cookies) {
        Log.d("GHTTP file 원본", result);

        // 테스트용 출력로그
        JSONObject returnJSon = JSON.createObject(result.replace(" ", ""));
        // These logs read from a copy parsed with every space removed, so string values shown here
        // can differ from those stored in the bean.
        Log.d("GHTTP file    ", "RETURN_CODE" + JSON.getInt(returnJSon, "returnCode"));
        Log.d("GHTTP file 원본", "RETURN_MESSAGE" + JSON.getString(returnJSon, "returnMessage"));
        Log.d("GHTTP file 원본", "RESPONSE_DATA" + returnJSon.toString());
        Log.d("GHTTP file 원본", "RESULT_ENTITY" + JSON.getObject(returnJSon, "entity"));

        GBean bean = new GBean();

        JSONObject root = null;
        try {
            // If parsing fails, the catch stores the exception and the raw body, and handle later
            // shows that body as the error message.
            root = new JSONObject(result);
            bean.put("responseData", root);
            // -99999 marks a response without returnCode, and returnMessage defaults to an empty
            // string.
            bean.put("returnCode", NJSON.Obj.getInt(root, "returnCode", -99999));
            bean.put("returnMessage", NJSON.Obj.getString(root, "returnMessage", ""));
            switch (mCastType) {
                case 1:
                    bean.put("entity", NJSON.Obj.getJSONObject(root, "entity"));
                    break;
                case 2:
                    bean.put("entity", NJSON.Obj.getJSONArray(root, "entity"));
                    break;
                default:
                    bean.put("entity", NJSON.Obj.getString(root, "entity"));
                    break;
            }

            Log.d("GHTTP file 가공", root.toString());

            // Cookies are stored only when parsing succeeded.
            bean.put("cookies", cookies);

        } catch (Exception e) {
            bean.putException(e);
            bean.put("error", result);
        }

        return bean;
    }

    /**
     * 핸들러
     */
    @Override
    public GBean handle(GBean bean) {
        // fail receives the null bean itself, so fail implementations must check it before reading
        // from it.
        if (bean == null)
            return fail(bean, "관리자에게 문의 바랍니다.");

        // 1. 통신에러
        Exception ex = bean.getException();
        if (ex != null) {
            Log.d("GHTTP GFailedHandler", "통신 에러");
            Log.d("GHTTP GFailedHandler", "" + ex.getMessage());
            String message = "";

            // ConnectException is a subclass of SocketException, so it is tested first;
            // SocketTimeoutException is not a SocketException, so its own branch can still be
            // reached.
            if (ex instanceof ConnectException) {
                message = "네트워크가 활성화 되지 않았습니다.\n3G/4G 혹은 Wifi를 켜주시기 바랍니다.";
            } else if (ex instanceof UnknownHostException) {
                message = "네트워크가 활성화 되지 않았습니다.\n3G/4G 혹은 Wifi를 켜주시기 바랍니다.";
            } else if (ex instanceof SocketException) {
                if (ex.getMessage() != null && ex.getMessage().contains("unreachable"))
                    message = "네트워크가 활성화 되지 않았습니다.\n3G/4G 혹은 Wifi를 켜주시기 바랍니다.";
                else
                    message = "네트워크가 불안정합니다.";
            } else if (ex instanceof SocketTimeoutException) {
                message = "네트워크가 불안정합니다. 다시 시도해 주세요.";
            } else {
                // For other exceptions, such as a JSON parse failure from decode, the raw body
                // stored under "error" becomes the message; when that is empty, the exception
                // message is used instead.
                message = (String) bean.get("error");
                if (Valid.empty(message)) {
                    message = ex.getMessage();
                }
            }
            bean.put("errorMessage", message);

            return fail(bean, message);
        }
        // 2. 비즈니스로직에러
        else {
            // 2-1. HTTP 응답코드가 200이 아니면 에러처리
            if (bean.getHttpStatus() != 200) {
                // For example, a 500 response yields "HttpStatus : 500", and the decoded fields
                // are not passed on.
                String message = "HttpStatus : " + bean.getHttpStatus();
                bean.put("errorMessage", message);

                Log.d("GHTTP GFailedHandler", "HttpStatus : " + bean.getHttpStatus());

                return fail(bean, message);
            }

            // 2-2. 정상 로직
            else {
                // decode 에서 넣어준 값들을 꺼내 결과로 넘긴다.
                int returnCode = (Integer) bean.get("returnCode");

                String returnMessage = (String) bean.get("returnMessage");
                // This cast is unchecked, so a mismatch between T and the cast type only shows up
                // where the subclass uses entity.
                T entity = (T) bean.get("entity");
                JSONObject responseData = (JSONObject) bean.get("responseData");

                return result(bean, entity, returnCode, returnMessage, responseData);
            }
        }
    }
}
