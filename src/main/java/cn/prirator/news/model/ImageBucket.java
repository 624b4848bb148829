/*
 * Groups image items under one bucket name. The count field is set separately and is not kept in
 * step with imageList here.
 */
package cn.prirator.news.model;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public List<ImageItem> imageList;
	public String bucketName;
	public boolean selected = false;
}
