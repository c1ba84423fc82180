/*
 * Wraps GHttpClient to keep a readable copy of the request URL and parameters for logging, and to
 * manage an optional progress dialog. Setting the URI also attaches saved cookies and a
 * cancel-aware handler. The usual order is setUri, then addParameter calls, an optional
 * addProgress, then execute, which logs the built URL, runs the request and dismisses the dialog.
 * Cancelling the dialog sets mIsCancel, after which the default handler returns null instead of
 * the response bean.
 */
package com.cyvavia.petian.common.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.cyvavia.petian.util.ProgressDialogUtil;
import com.cyvavia.petian.util.SPUtil;

import java.io.File;

import kr.co.richware.util.Logs;
import kr.co.richware.util.Valid;

import ra.genius.net.GBean;
import ra.genius.net.http.GHttpClient;
import ra.genius.net.http.handler.IHttpHandler;

public class GHClient extends GHttpClient implements DialogInterface.OnCancelListener {
	private Dialog mDialog = null;
	private String mLogMarker = "";
	private String mTag = "";
	private String mUrl = "";
	private boolean mIsCancel = false;
	private Context mContext;

	public GHClient(Context context) {
		super();
		mContext = context;
		// A random number from 0 to 999 that tags this client's log lines so interleaved requests
		// can be told apart; it is not guaranteed unique.
		mLogMarker = String.valueOf((int)(Math.random()*1000));
	}

	/**
	 * Resets mUrl to the URI plus "?" and runs setDefault. Calling this again drops earlier
	 * parameters from the log string and registers the cookies and handler a second time.
	 */
	public GHttpClient setUri(String uri) {
		mUrl = uri+"?";
		setDefault();
		return super.setUri(uri);
	}

	public void addProgress() {
		addProgress(this);
	}
	public void setDefault() {
		addCookies(SPUtil.getInstance().getCookie(mContext));
		// Returns null while mIsCancel is set, so a response that arrives after the user cancelled
		// the dialog is not passed on as a bean.
		addHandler(new IHttpHandler() {
			@Override
			public GBean handle(GBean bean) {
				if (mIsCancel) return null;
				else return bean;
			}
		});
	}
	/**
	 * ProgressDialogUtil.show receives the previous dialog, if any. mIsCancel is cleared so a
	 * client reused after a cancel lets responses through again. With a null listener, this client
	 * handles the cancel itself.
	 */
	public void addProgress(OnCancelListener onCancelListener) {
		mDialog = ProgressDialogUtil.show(mContext, mDialog);
		mIsCancel = false;

		if (onCancelListener != null) {
			mDialog.setOnCancelListener(onCancelListener);
		}else{
			mDialog.setOnCancelListener(this);
		}
	}

	public Dialog getProgress() {
		return mDialog;
	}

	public void removeProgress() {
		ProgressDialogUtil.dismiss(mDialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		mIsCancel = true;
		cancel();
	}
	
	public GHttpClient addCmd(String cmd) {
		return addParameter("cmd", cmd);
	}

	@Override
	public GHttpClient addParameter(String key, Object value) {
		if (value instanceof Integer) {
			mUrl += key + "=" + value + "&";
			Logs.d("GHTTP(" + mLogMarker + ") params", key + "=" + value + "   <- Integer");
		} else if (value instanceof Boolean) {
			mUrl += key + "=" + value + "&";
			Logs.d("GHTTP(" + mLogMarker + ") params", key + "=" + value + "   <- Boolean");
		} else if (value instanceof String) {
			// 비밀번호 값은 로그에 남기지 않는다.
			String shown = key.contains("password") ? "****" : (String) value;
			// A key containing "password" shows as **** in the log string and the log line; the
			// real value still goes to super.addParameter below.
			mUrl += key + "=" + shown + "&";
			Logs.d("GHTTP(" + mLogMarker + ") params", key + "=" + shown + "   <- String");
		} else if (value instanceof Double) {
			mUrl += key + "=" + value + "&";
			Logs.d("GHTTP(" + mLogMarker + ") params", key + "=" + value + "   <- Double");
		} else if (value instanceof Long) {
			mUrl += key + "=" + value + "&";
			Logs.d("GHTTP(" + mLogMarker + ") params", key + "=" + value + "   <- Long");
		} else if (value instanceof Float) {
			mUrl += key + "=" + value + "&";
			Logs.d("GHTTP(" + mLogMarker + ") params", key + "=" + value + "   <- Float");
		} else if (value instanceof File) {
			File f = (File) value;
			// Missing paths and directories are logged with a placeholder message, but the File is
			// still passed on.
			if(f.isFile()){
				mUrl += key + "=["+f.getAbsolutePath()+"]&";
				Logs.d("GHTTP(" + mLogMarker + ") params", key + "=" + f.getAbsolutePath() + "["+ f.length() +"]   <- File");
			}else{
				mUrl += key + "=파일없습니다.&";
				Logs.d("GHTTP(" + mLogMarker + ") params", key + "=파일없습니다.   <- File");
			}
		}
		return super.addParameter(key.trim(), value);
	}

	/**
	 * HTTP 전송 취소
	 */
	@Override
	public void cancel() {
		// mDialog is null when addProgress was never called.
		if(mDialog!= null) {
			ProgressDialogUtil.dismiss(mDialog);
		}
		super.cancel();
	}

	@Override
	public void execute() {
		Logs.e("GHTTP(" + mLogMarker + ") excute", "============================================================================================================================");
		Logs.d("GHTTP(" + mLogMarker + ") excute 시작", mTag);
		// The substring drops the trailing "&", or the "?" when there are no parameters; the empty
		// check covers a client whose setUri was never called.
		if(!Valid.empty(mUrl)){
			Logs.e("GHTTP(" + mLogMarker + ") excute url", mUrl.substring(0, mUrl.length() - 1));
		}

		super.execute();
		Logs.d("GHTTP(" + mLogMarker + ") excute 완료", mTag);
		// The dialog is dismissed as soon as super.execute returns.
		if(mDialog!= null) {
			ProgressDialogUtil.dismiss(mDialog);
		}
		
		Logs.e("GHTTP(" + mLogMarker + ") excute url", "============================================================================================================================");
	}
}
