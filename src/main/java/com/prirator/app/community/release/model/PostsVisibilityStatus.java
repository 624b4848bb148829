/*
 * Holds a single flag saying whether a post is visible.
 */
package com.prirator.app.community.release.model;

/**
 * 帖子可见性状态
 */
public class PostsVisibilityStatus {
	public boolean isVisible;
	public PostsVisibilityStatus(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	
}
