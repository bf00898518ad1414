// Stand-in for the Umeng update answer: the new version, its notes and its download path.
package com.umeng.update;

public class UpdateResponse {
	public String version, updateLog, path;
}
