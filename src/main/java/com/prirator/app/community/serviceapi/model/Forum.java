/*
 * Models a response that carries a list of forum entries; the shared response fields come from
 * RrtMsg, and each entry is a plain holder of string fields with getters and setters. Values are
 * never validated or converted, so whatever the parser or caller sets is returned unchanged.
 */
package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * 频道接口返回bean
 */
public class Forum extends RrtMsg {

	/**
	 * Stays null until setData runs or a parser fills it, so callers must check for null as well
	 * as for an empty list.
	 */
	private List<ForumData> data;

	/**
	 * @return data
	 */
	public List<ForumData> getData() {
		return data;
	}

	/**
	 * @param data
	 */
	public void setData(List<ForumData> data) {
		this.data = data;
	}

	/**
	 * ForumData is a non-static inner class, so creating one in code needs an enclosing Forum
	 * instance, as in forum.new ForumData().
	 */
	public class ForumData {
		private String forumName;
		private String forumDesc;
		private String orderBy;
		private String forumCode;
		private String yohoAdvertCode;
		private String magazineAdvertCode;
		private String forumPic;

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
		 * @return yohoAdvertCode
		 */
		public String getYohoAdvertCode() {
			return yohoAdvertCode;
		}

		/**
		 * @param yohoAdvertCode
		 */
		public void setYohoAdvertCode(String yohoAdvertCode) {
			this.yohoAdvertCode = yohoAdvertCode;
		}

		/**
		 * @return magazineAdvertCode
		 */
		public String getMagazineAdvertCode() {
			return magazineAdvertCode;
		}

		/**
		 * @param magazineAdvertCode
		 */
		public void setMagazineAdvertCode(String magazineAdvertCode) {
			this.magazineAdvertCode = magazineAdvertCode;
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

	}

}
