package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 社区首页板块轮播化
 */
public interface ICommunityHomeService {

	/**
	 * 获取首页推荐轮播信息页
	 */
	RrtMsg getForumCarouselInfo();

	/**
	 * 获取首页帖子信息
	 */

	RrtMsg getHomePagePostList(String lastedTime, String limit);

	/**
	 * 帖子点赞
	 */
	RrtMsg addPostsPraise(String postsId, String forumCode);

	/**
	 * 评论点赞
	 */
	RrtMsg addCommentsPostsPraise(String commentsId, String uid);

	/**
	 * 取消帖子点赞
	 */
	RrtMsg canclePostsPraise(String postsId, String forumCode);

	/**
	 * 取消评论点赞
	 */
	RrtMsg cancleCommentsPostsPraise(String commentsId, String uid);

	/**
	 * 获取首页-新轮播
	 */
	RrtMsg getNewForumCarouselInfo();
}
