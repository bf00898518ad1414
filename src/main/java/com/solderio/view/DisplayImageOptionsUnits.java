package com.solderio.view;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for the image loader: one picture while loading, for an empty address and on
 * failure; cached in memory and on disc.
 */
public class DisplayImageOptionsUnits {
	private static DisplayImageOptionsUnits ins = new DisplayImageOptionsUnits();

	public static DisplayImageOptionsUnits getIns() {
		return ins;
	}

	public DisplayImageOptions displayImageOptions(int defaultPicId) {
		return new DisplayImageOptions.Builder().showStubImage(defaultPicId)
				.showImageForEmptyUri(defaultPicId).showImageOnFail(defaultPicId)
				.cacheInMemory().cacheOnDisc().build();
	}
}
