/*
 * Holds one album: its name, its image list and a count.
 */
package com.solderio.tool;

import java.util.List;

public class ImageBucket {
	  public int count = 0;/** 显示的相册名字*/
	  public String bucketName;/** 该相册内的图片集 */
	  public List<ImageItem> imageList;
	}
