/*
 * AsyncTask that posts the first RequestBean through HttpPostUtil off the main thread, optionally
 * showing a progress dialog from onPreExecute until onPostExecute. Subclasses that override
 * onPostExecute must call super so the dialog is dismissed.
 */
package com.ck.sdk.utils.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ck.sdk.bean.RequestBean;

/**
 * 在后台把 RequestBean 发往CK服务器，把 JSON 应答（失败时为 null）交给 onPostExecute
 */
public class HttpAsyncTask<T> extends AsyncTask<RequestBean, Void, T> {

	protected Context mContext;
	private boolean showProgress;
	private boolean cancelable;
	private ProgressDialog progressDialog;

	public HttpAsyncTask(Context context) {
		this(context, false, false);
	}

	/**
	 * @param showProgress 请求期间显示等待框
	 * @param cancelable   等待框能否取消
	 */
	public HttpAsyncTask(Context context, boolean showProgress, boolean cancelable) {
		this.mContext = context;
		this.showProgress = showProgress;
		this.cancelable = cancelable;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(cancelable);
			progressDialog.show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(RequestBean... beans) {
		RequestBean bean = beans[0];
		// The cast is unchecked: T must be JSONObject or a supertype, or a ClassCastException
		// appears wherever the result is used as T.
		return (T) HttpPostUtil.doHttpPostReturnJsonObject(mContext, bean.getUrl(), bean.getParams());
	}

	@Override
	protected void onPostExecute(T result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
