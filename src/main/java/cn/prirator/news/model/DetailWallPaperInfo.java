package cn.prirator.news.model;

/**
 * Nothing is initialized here, so any of the three wallpapers may be null.
 */
public class DetailWallPaperInfo {
	// current 当前
	public WallPaper currentWallPaper;
	
	// prev 前一个
	public WallPaper prevWallPaper;
	
	// next 后一个
	public WallPaper nextWallPaper;
}
