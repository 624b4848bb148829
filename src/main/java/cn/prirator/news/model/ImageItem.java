/*
 * Serializable record of one image with thumbnail and source paths. It starts unselected, not
 * zipped and marked as album.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class ImageItem implements Serializable{
	
	private static final long serialVersionUID = -7188270558443739436L;
	
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
    public String addTime;
    public boolean isSelected = false;
    public boolean isZiped = false;
    public boolean isAlbum = true;
}
