/*
 * Holder for a related-list entry with a type code and two payload fields: a related post and a
 * topic advert. Nothing here ties type to which payload is filled.
 */
package cn.prirator.news.model;

/**
 * 相关文章分类
 *
 */
public class RelatedBaseInfo {
	public static final int TYPE_RELATEDPOST = 0x0001;
	public static final int TYPE_TOPICAD = 0x0002;
	public int type;
	public RelatedPostInfo mRelatedPostInfo;
	public HomeTopicADInfo mHomeTopicADInfo;
}
