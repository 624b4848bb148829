/*
 * Models the response for a single forum's header: RrtMsg supplies the shared response fields, and
 * data holds one PlateForumHeadInfoData. That object combines the forum's name, description, code
 * and picture, three integer counters, and a ResourceList that in turn wraps the text notice list
 * from CommunityResource. All members are plain fields with getters and setters and no checks.
 */
package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.model.CommunityResource;

/**
 * 板块头部信息接口返回bean
 */
public class PlateForumHeadInfo extends RrtMsg{
	/**
	 * Null until set; unlike Forum, the payload here is a single object rather than a list.
	 */
	private PlateForumHeadInfoData	data;
	/**
	 * @return data
	 */
	public PlateForumHeadInfoData getData() {
		return data;
	}
	
	/**
	 * @param data
	 */
	public void setData(PlateForumHeadInfoData data) {
		this.data = data;
	}



	/**
	 * Non-static inner class, so an instance needs an enclosing PlateForumHeadInfo, as in head.new
	 * PlateForumHeadInfoData().
	 */
	public class PlateForumHeadInfoData{
		private String forumCode;
		/**
		 * May be null, in which case getResourceList().getTextNoticeList() throws, so check each
		 * level.
		 */
		private ResourceList resourceList;
		private String forumName;
		private String forumDesc;
		private String orderBy;
		/**
		 * The three counters are primitives, so a missing value reads as 0 and cannot be told
		 * apart from a real zero.
		 */
		private int postsNum;
		private int commentsNum;
		private int praiseNum;
		private String forumPic;
		
		/**
		 * @return forumDesc
		 */
		public String getForumDesc() {
			return forumDesc;
		}
		
		/**
		 * @param forumDesc
		 */
		public void setForumDesc(String forumDesc) {
			this.forumDesc = forumDesc;
		}
		
		/**
		 * @return commentsNum
		 */
		public int getCommentsNum() {
			return commentsNum;
		}
		
		/**
		 * @param commentsNum
		 */
		public void setCommentsNum(int commentsNum) {
			this.commentsNum = commentsNum;
		}
		
		/**
		 * @return forumCode
		 */
		public String getForumCode() {
			return forumCode;
		}
		
		/**
		 * @param forumCode
		 */
		public void setForumCode(String forumCode) {
			this.forumCode = forumCode;
		}
		
		/**
		 * @return forumName
		 */
		public String getForumName() {
			return forumName;
		}
		
		/**
		 * @param forumName
		 */
		public void setForumName(String forumName) {
			this.forumName = forumName;
		}
		
		/**
		 * @return orderBy
		 */
		public String getOrderBy() {
			return orderBy;
		}
		
		/**
		 * @param orderBy
		 */
		public void setOrderBy(String orderBy) {
			this.orderBy = orderBy;
		}
		
		/**
		 * @return postsNum
		 */
		public int getPostsNum() {
			return postsNum;
		}
		
		/**
		 * @param postsNum
		 */
		public void setPostsNum(int postsNum) {
			this.postsNum = postsNum;
		}
		
		/**
		 * @return praiseNum
		 */
		public int getPraiseNum() {
			return praiseNum;
		}
		
		/**
		 * @param praiseNum
		 */
		public void setPraiseNum(int praiseNum) {
			this.praiseNum = praiseNum;
		}
		
		/**
		 * @return resourceList
		 */
		public ResourceList getResourceList() {
			return resourceList;
		}
		
		/**
		 * @return forumPic
		 */
		public String getForumPic() {
			return forumPic;
		}

		/**
		 * @param forumPic
		 */
		public void setForumPic(String forumPic) {
			this.forumPic = forumPic;
		}

		/**
		 * @param resourceList
		 */
		public void setResourceList(ResourceList resourceList) {
			this.resourceList = resourceList;
		}

			
	}
	
	/**
	 * Also non-static, so the same enclosing-instance rule applies, as in head.new ResourceList().
	 */
	public class ResourceList{
		private CommunityResource.NoticeList textNoticeList;
		
		/**
		 * @return textNoticeList
		 */
		public CommunityResource.NoticeList getTextNoticeList() {
			return textNoticeList;
		}
		
		/**
		 * @param textNoticeList
		 */
		public void setTextNoticeList(CommunityResource.NoticeList textNoticeList) {
			this.textNoticeList = textNoticeList;
		}			
	}
	

}
