/*
 * Serializable model with no fields of its own beyond its version id.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 直播回放的一条评论记录
 */
public class ReplayInfo implements Serializable {
	private static final long serialVersionUID = 1L;

}
