// Stand-in for the Umeng download listener; the stand-in agent downloads nothing.
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadStart();
	void OnDownloadUpdate(int progress);
	void OnDownloadEnd(int result, String file);
}
