// Stand-in for a QQ SDK error; the stand-ins never report one.
package com.tencent.tauth;

public class UiError {
	public String errorMessage, errorDetail;
}
