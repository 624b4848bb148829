/*
 * Holds a fixed set of display settings for a task's status views: which states to show, the image
 * and text for each, how loading is presented and whether the dialog can be cancelled. Instances
 * come only from the nested Builder, whose fields start at defaults and are overwritten by chained
 * setters. build() copies every builder field into a final field of a new instance. Integer
 * resource ids use 0 and strings and drawables use null to mean not set, which lets readers such
 * as StateDialog fall back to their own defaults.
 */
package cn.cyretix.basetask.widget;

import android.graphics.drawable.Drawable;

/**
 * Final with a private constructor, so Builder.build() is the only way to get an instance, and its
 * fields cannot be reassigned afterwards.
 */
public final class StateViewDisplayOptions {

	/**
	 * Neither value has an initializer in the Builder, so unless set they are 0 and false.
	 */
	private final int taskExeTimes;
	private final boolean isTaskExeMultiple;
	//------显示的图片
	private final int imageResOnLoading;
	/**
	 * Each state has both a resource-id slot and a Drawable slot; this class stores both and
	 * chooses neither, leaving precedence to whoever reads them.
	 */
	private final int imageResForErrorNetwork;
	private final int imageResOnFail;
	private final int imageResOnSuccess;
	private final int imageResOnNoData;
	private final Drawable imageOnSuccess;
	private final Drawable imageOnLoading;
	private final Drawable imageOnNoData;
	private final Drawable imageForErrorNetwork;
	private final Drawable imageOnFail;
	//------显示的text文字
	private final int tipsResOnDoSomethingBtn;
	private final int tipsResOnLoading;
	private final int tipsResOnFail;
	private final int tipsResOnSuccess;
	private final int tipsResOnNoData;
	private final String tipsOnLoading;
	private final String tipsOnFail;
	private final String tipsOnSuccess;
	private final String tipsOnNoData;
	private final String tipsOnDoSomethingBtn;
	
	/**
	 * With Builder defaults, loading and network-error states are shown, while fail and success
	 * are off until set or implied by an image setter.
	 */
	private final boolean isShowLoading;
	private final boolean isShowDialogSuccess;
	private final boolean isShowErrorNetwork;
	private final boolean isShowFail;
	private final boolean isCanDismissDialog;
	private final LoadingStyle loadingStyle;
	private final boolean isShowAutoRefreshView;
	private final boolean isShowToastInfo;//设置出现错误是否显示Toast
	private final boolean isShowDialogInfo;
	
	private final boolean isShowBothStatusView;//都显示，其他默认 只显示一个
	private final boolean isShowTopExceptionView;//为页面显示图片文字，介于dialog和inlude布局之间
	/**
	 * Defaults to 30 and is changed only by the int overload of Builder.setShowTopExcepitonView.
	 */
	private final int exceptionViewMarginTopValue;
	
	private final boolean isCustomDoSomethingByExceptionBtn;

	/**
	 * Presentation modes for the loading state, chosen through Builder.showLoadingStyle; the
	 * Builder starts from dialog.
	 */
	public static enum LoadingStyle {
		layoutInclude, dialog, nothing
	}

	/**
	 * Copies every builder field one by one; a field added to both classes but not assigned here
	 * keeps Java's default of 0, false or null in every built instance. Drawables are copied by
	 * reference, so the built options and the builder share the same Drawable objects.
	 */
	private StateViewDisplayOptions(Builder builder) {
		taskExeTimes=builder.taskExeTimes;
		isTaskExeMultiple=builder.isTaskExeMultiple;
		imageResOnLoading=builder.imageResOnLoading;
		imageResForErrorNetwork=builder.imageResForErrorNetwork;
		imageResOnFail=builder.imageResOnFail;
		imageResOnSuccess=builder.imageResOnSuccess;
		imageResOnNoData=builder.imageResOnNoData;
		imageOnSuccess=builder.imageOnSuccess;
		imageOnLoading=builder.imageOnLoading;
		imageOnNoData=builder.imageOnNoData;
		imageForErrorNetwork=builder.imageForErrorNetwork;
		imageOnFail=builder.imageOnFail;
		tipsResOnDoSomethingBtn=builder.tipsResOnDoSomethingBtn;
		tipsResOnLoading=builder.tipsResOnLoading;
		tipsResOnFail=builder.tipsResOnFail;
		tipsResOnSuccess=builder.tipsResOnSuccess;
		tipsResOnNoData=builder.tipsResOnNoData;
		tipsOnLoading=builder.tipsOnLoading;
		tipsOnFail=builder.tipsOnFail;
		tipsOnSuccess=builder.tipsOnSuccess;
		tipsOnNoData=builder.tipsOnNoData;
		tipsOnDoSomethingBtn=builder.tipsOnDoSomethingBtn;
		isShowLoading=builder.isShowLoading;
		isShowDialogSuccess=builder.isShowDialogSuccess;
		isShowErrorNetwork=builder.isShowErrorNetwork;
		isShowFail=builder.isShowFail;
		isCanDismissDialog=builder.isCanDismissDialog;
		loadingStyle=builder.loadingStyle;
		isShowAutoRefreshView=builder.isShowAutoRefreshView;
		isShowToastInfo = builder.isShowToastInfo;
		isShowDialogInfo = builder.isShowDialogInfo;
		isShowBothStatusView=builder.isShowBothStatusView;
		isShowTopExceptionView=builder.isShowTopExceptionView;
		exceptionViewMarginTopValue=builder.exceptionViewMarginTopValue;
		isCustomDoSomethingByExceptionBtn=builder.isCustomDoSomethingByExceptionBtn;
	}

	public int getTaskExeTimes() {
		return taskExeTimes;
	}

	public boolean isTaskExeMultiple() {
		return isTaskExeMultiple;
	}

	/**
	 * StateDialog treats 0 here as unset and falls back to its own loading text.
	 */
	public int getTipsResOnLoading() {
		return tipsResOnLoading;
	}

	public int getTipsResOnFail() {
		return tipsResOnFail;
	}

	public String getTipsOnLoading() {
		return tipsOnLoading;
	}

	public String getTipsOnFail() {
		return tipsOnFail;
	}

	public int getImageResOnLoading() {
		return imageResOnLoading;
	}

	public int getImageResForErrorNetwork() {
		return imageResForErrorNetwork;
	}
	
	/**
	 * StateDialog substitutes its own failure icon when this returns 0.
	 */
	public int getImageResOnFail() {
		return imageResOnFail;
	}

	public LoadingStyle getLoadingStyle() {
		return loadingStyle;
	}

	public Drawable getImageOnLoading() {
		return imageOnLoading;
	}

	public Drawable getImageForErrorNetwork() {
		return imageForErrorNetwork;
	}

	public int getImageResOnNoData() {
		return imageResOnNoData;
	}

	public Drawable getImageOnNoData() {
		return imageOnNoData;
	}

	public Drawable getImageOnFail() {
		return imageOnFail;
	}

	public int getTipsResOnDoSomethingBtn() {
		return tipsResOnDoSomethingBtn;
	}

	public String getTipsOnDoSomethingBtn() {
		return tipsOnDoSomethingBtn;
	}

	public boolean isShowLoading() {
		return isShowLoading;
	}

	public boolean isShowErrorNetwork() {
		return isShowErrorNetwork;
	}

	public boolean isShowFail() {
		return isShowFail;
	}

	/**
	 * StateDialog passes this value to setCancelable when it resolves its loading text.
	 */
	public boolean isCanDismissDialog() {
		return isCanDismissDialog;
	}

	public boolean isShowAutoRefreshView() {
		return isShowAutoRefreshView;
	}
	public boolean isShowToastInfo() {
		return isShowToastInfo;
	}
	
	public boolean isShowDialogInfo() {
		return isShowDialogInfo;
	}

	public int getTipsResOnSuccess() {
		return tipsResOnSuccess;
	}

	public String getTipsOnSuccess() {
		return tipsOnSuccess;
	}

	public int getTipsResOnNoData() {
		return tipsResOnNoData;
	}

	public String getTipsOnNoData() {
		return tipsOnNoData;
	}

	public boolean isShowDialogSuccess() {
		return isShowDialogSuccess;
	}

	public int getImageResOnSuccess() {
		return imageResOnSuccess;
	}

	public Drawable getImageOnSuccess() {
		return imageOnSuccess;
	}

	public boolean isShowTopExceptionView() {
		return isShowTopExceptionView;
	}

	public int getExceptionViewMarginTopValue() {
		return exceptionViewMarginTopValue;
	}

	public boolean isShowBothStatusView() {
		return isShowBothStatusView;
	}

	public boolean isCustomDoSomethingByExceptionBtn() {
		return isCustomDoSomethingByExceptionBtn;
	}

	/**
	 * Each setter writes one field and returns this for chaining. Because build() copies the
	 * current values, the same Builder can be changed and built again without altering instances
	 * already built.
	 */
	public static class Builder {
		/**
		 * No initializer, so these start as false and 0.
		 */
		private boolean isTaskExeMultiple;
		private int taskExeTimes;
		private int imageResOnLoading = 0;
		private int imageResForErrorNetwork = 0;
		private int imageResOnFail = 0;
		private int imageResOnSuccess = 0;
		private int imageResOnNoData = 0;
		private Drawable imageOnLoading = null;
		private Drawable imageForErrorNetwork = null;
		private Drawable imageOnFail = null;
		private Drawable imageOnSuccess = null;
		private Drawable imageOnNoData = null;
		private int tipsResOnLoading = 0;
		private int tipsResOnFail = 0;
		private int tipsResOnSuccess = 0;
		private int tipsResOnNoData = 0;
		private int tipsResOnDoSomethingBtn = 0;
		private String tipsOnLoading = null;
		private String tipsOnFail = null;
		private String tipsOnSuccess = null;
		private String tipsOnNoData = null;
		private String tipsOnDoSomethingBtn = null;
		/**
		 * Defaults are loading shown, network error shown, cancellable dialog and auto-refresh
		 * view shown; success, fail, toast, dialog info, both-views and top view start off.
		 */
		private boolean isShowLoading = true;
		private boolean isShowDialogSuccess=false;
		private boolean isShowErrorNetwork = true;
		private boolean isShowFail = false;
		private boolean isCanDismissDialog = true;
		private boolean isShowAutoRefreshView = true;
		private boolean isShowToastInfo = false;//默认不显示
		private boolean isShowDialogInfo = false;//默认不显示
		private boolean isShowBothStatusView = false;
		private boolean isShowTopExceptionView = false;
		/**
		 * Margin used when the int overload of setShowTopExcepitonView is never called.
		 */
		private int exceptionViewMarginTopValue = 30;
		private boolean isCustomDoSomethingByExceptionBtn=false;
		private LoadingStyle loadingStyle = LoadingStyle.dialog;
		
		public Builder setTaskExeTimes(int exeTimes){
			taskExeTimes = exeTimes;
			return this;
		}
		
		public Builder setTaskExeMultiple(boolean isMultipleExe){
			isTaskExeMultiple = isMultipleExe;
			return this;
		}
		
		public Builder showImageOnLoading(int imageRes) {
			imageResOnLoading = imageRes;
			return this;
		}

		public Builder showImageForErrorNetwork(int imageRes) {
			imageResForErrorNetwork = imageRes;
			return this;
		}
		public Builder showImageForErrorNetwork(Drawable drawable) {
			imageForErrorNetwork = drawable;
			return this;
		}

		public Builder showImageResOnFail(int imageRes) {
			imageResOnFail = imageRes;
			// Supplying a fail image also switches isShowFail on; a later setShowFail(false) in
			// the same chain still wins because the calls apply in order.
			setShowFail(true);
			return this;
		}

		public Builder showImageOnFail(Drawable drawable) {
			imageOnFail = drawable;
			setShowFail(true);
			return this;
		}

		public Builder showImageResOnSuccess(int imageRes) {
			imageResOnSuccess = imageRes;
			// Likewise switches the success dialog on; the no-data and network-error image setters
			// change no flag.
			setShowDialogSucess(true);
			return this;
		}

		public Builder showImageResOnNoData(int imageRes) {
			imageResOnNoData = imageRes;
			return this;
		}

		public Builder showImageOnSuccess(Drawable drawable) {
			imageOnSuccess = drawable;
			setShowDialogSucess(true);
			return this;
		}

		public Builder showImageOnNoData(Drawable drawable) {
			imageOnNoData = drawable;
			return this;
		}

		public Builder showTipsResOnFail(int textRes) {
			tipsResOnFail = textRes;
			return this;
		}
		
		/**
		 * Stores the loading text id, which StateDialog prefers over its default when it is
		 * non-zero.
		 */
		public Builder showTipsResOnLoaing(int textRes) {
			tipsResOnLoading = textRes;
			return this;
		}

		public Builder showTipsOnFail(String text) {
			tipsOnFail = text;
			return this;
		}

		public Builder showTipsOnLoaing(String text) {
			tipsOnLoading = text;
			return this;
		}

		public Builder showTipsResOnSuccess(int resId) {
			tipsResOnSuccess = resId;
			return this;
		}

		public Builder showTipsResOnNoData(int resId) {
			tipsResOnNoData = resId;
			return this;
		}
		
		public Builder showTipsResOnDoSomethingBtn(int resId) {
			tipsResOnDoSomethingBtn = resId;
			return this;
		}

		public Builder showTipsOnSuccess(String text) {
			tipsOnSuccess = text;
			return this;
		}

		public Builder showTipsOnNoData(String text) {
			tipsOnNoData = text;
			return this;
		}

		public Builder showTipsOnDoSomethingBtn(String text) {
			tipsOnDoSomethingBtn = text;
			return this;
		}
		
		public Builder showLoadingStyle(LoadingStyle style){
			loadingStyle = style;
			return this;
		}
		
		public Builder setShowLoading(boolean isShow){
			isShowLoading = isShow;
			return this;
		}
		/**
		 * Also called by the success image setters, so calling it with false after them turns the
		 * success dialog back off.
		 */
		public Builder setShowDialogSucess(boolean isShowSuccess){
			isShowDialogSuccess = isShowSuccess;
			return this;
		}
		public Builder setShowErrorNetwork(boolean isShow){
			isShowErrorNetwork = isShow;
			return this;
		}
		public Builder setShowFail(boolean isShow){
			isShowFail = isShow;
			return this;
		}
		public Builder setCanDismissDialog(boolean isCanCancel){
			isCanDismissDialog = isCanCancel;
			return this;
		}
		public Builder setShowAutoRefreshView(boolean isShowAutoRefreshView) {
			this.isShowAutoRefreshView = isShowAutoRefreshView;
			return this;
		}
		public Builder setShowToastInfo(boolean isShowToastInfo) {
			this.isShowToastInfo = isShowToastInfo;
			return this;
		}
		public Builder setShowDialogInfo(boolean isShowDialogInfo){
			this.isShowDialogInfo = isShowDialogInfo;
			return this;
		}
		
		/**
		 * Only toggles the flag and leaves the margin alone; the int overload below sets the
		 * margin without touching the flag.
		 */
		public Builder setShowTopExcepitonView(boolean isShowTopExceptionView){
			this.isShowTopExceptionView = isShowTopExceptionView;
			return this;
		}
		/**
		 * Shares the name with the boolean overload but stores only the margin, e.g.
		 * setShowTopExcepitonView(true).setShowTopExcepitonView(48) sets both the flag and a
		 * margin of 48.
		 */
		public Builder setShowTopExcepitonView(int marginTopValue){
			exceptionViewMarginTopValue = marginTopValue;
			return this;
		}
		
		public Builder setShowBothStatusView(boolean isShowBothStatusView){
			this.isShowBothStatusView = isShowBothStatusView;
			return this;
		}
		
		public Builder setCustomDoSomethingByExceptionBtn(boolean isCustomDoSomethingByExceptionBtn){
			this.isCustomDoSomethingByExceptionBtn = isCustomDoSomethingByExceptionBtn;
			return this;
		}

		/**
		 * Can be called repeatedly; each call returns a new instance holding the Builder's current
		 * values.
		 */
		public StateViewDisplayOptions build() {
			return new StateViewDisplayOptions(this);
		}
	}
}
