// Replacement for afinal's AjaxCallBack, written from the app's callers: FinalHttp calls onSuccess
// with the response body as a String, or onFailure with the cause, the HTTP status (0 when no
// answer came) and a message; both on the main thread. Both do nothing here, so an override may call
// super.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
