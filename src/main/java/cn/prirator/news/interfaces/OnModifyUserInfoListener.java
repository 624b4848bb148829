package cn.prirator.news.interfaces;

/**
 * 个人信息界面 修改信息 ，通知直接
 * 
 */
public interface OnModifyUserInfoListener {
	/**
	 * Fired after personal information is edited, so listeners can refresh.
	 */
	public void onModify();
}
