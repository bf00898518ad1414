// Stand-in for the Umeng update dialog listener: 5 update, 6 cancel.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
