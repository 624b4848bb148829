/*
 * Holds an immutable set of display settings for a state view: loading, failure, network-error,
 * success and no-data visuals, tip texts, a loading style, and flags for toasts, dialogs and
 * exception layouts. Callers configure the nested Builder, whose fields start at defaults and
 * whose chained setters each return the same Builder. build() passes the Builder to the private
 * constructor, which copies every field into final fields that plain getters expose. Some image
 * setters also turn on a display flag, so a later explicit flag setter overrides them (for
 * example, showImageResOnFail then setShowFail(false) leaves failure display off).
 */
package com.cyretix.basetask.widget;

import android.graphics.drawable.Drawable;

/**
 * Instances come only from Builder.build(), because the constructor is private and every field is
 * final, so the settings cannot change after construction.
 */
public final class StateViewDisplayOptions
{
    /**任务执行的次数**/
    private final int taskExeTimes;
    /**任务是否可以多重请求**/
    private final boolean isTaskExeMultiple;
    /**
     * Each tip exists as an int string-resource id and as a String; both are stored independently,
     * and this class does not decide which one wins when both are set.
     */
    private final int tipsResOnLoading;
    private final int tipsResOnFail;
    private final int tipsResOnSuccess;
    private final int tipsResOnNoData;
    private final int tipsResOnDoSomethingBtn;
    private final String tipsOnLoading;
    private final String tipsOnFail;
    private final String tipsOnSuccess;
    private final String tipsOnNoData;
    private final String tipsOnDoSomethingBtn;



    /**
     * Image resource ids default to 0 in the Builder, a value Android never assigns to a resource,
     * so 0 means "not set".
     */
    private final int imageResOnLoading;
    private final int imageResForErrorNetwork;
    private final int imageResOnFail;
    private final int imageResOnSuccess;
    private final int imageResOnNoData;

    /**
     * Drawable counterparts of the resource ids above default to null; the constructor copies the
     * reference, so the same Drawable object is shared with the Builder and any other built
     * options.
     */
    private final Drawable imageOnLoading;
    private final Drawable imageForErrorNetwork;
    private final Drawable imageOnFail;
    private final Drawable imageOnSuccess;
    private final Drawable imageOnNoData;


    /**
     * Defaults come from the Builder: loading and network error are shown (true); the success
     * dialog and failure are hidden (false) unless a success or fail image setter turns them on.
     */
    private final boolean isShowLoading;
    private final boolean isShowDialogSuccess;
    private final boolean isShowErrorNetwork;
    private final boolean isShowFail;
    /**
     * Defaults to true, so the loading dialog can be dismissed unless setCanDismissDialog(false)
     * is called.
     */
    private final boolean isCanDismissDialog;
    private final boolean isShowAutoRefreshView;
    private final boolean isShowToastInfo;
    private final boolean isShowDialogInfo;

    /**
     * 是否同时显示Loading和错误的界面
     **/
    private final boolean isShowBothStatusView;

    /**
     * 是否显示顶头的异常布局
     **/
    private final boolean isShowTopExceptionView;

    /**
     * 異常布局與頂部的距離
     **/
    private final int exceptionViewMarginTopValue;

    /**
     * 是否自定义异常布局的请求操作
     **/
    private final boolean isCustomDoSomethingByExceptionBtn;
    /**
     * Defaults to LoadingStyle.dialog; showLoadingStyle stores whatever is passed, including null.
     */
    private final LoadingStyle loadingStyle;

    /**
     * Copies field by field rather than keeping the Builder, so changes made to the Builder after
     * build() do not reach this instance; a new field must be added here as well as in the
     * Builder, or it stays at its Java default.
     */
    private StateViewDisplayOptions(Builder builder)
    {
        this.taskExeTimes = builder.taskExeTimes;
        this.isTaskExeMultiple = builder.isTaskExeMultiple;


        this.imageResOnLoading = builder.imageResOnLoading;
        this.imageResForErrorNetwork = builder.imageResForErrorNetwork;
        this.imageResOnFail = builder.imageResOnFail;
        this.imageResOnSuccess = builder.imageResOnSuccess;
        this.imageResOnNoData = builder.imageResOnNoData;

        this.imageOnSuccess = builder.imageOnSuccess;
        this.imageOnLoading = builder.imageOnLoading;
        this.imageOnNoData = builder.imageOnNoData;
        this.imageForErrorNetwork = builder.imageForErrorNetwork;
        this.imageOnFail = builder.imageOnFail;


        this.tipsResOnDoSomethingBtn = builder.tipsResOnDoSomethingBtn;
        this.tipsResOnLoading = builder.tipsResOnLoading;
        this.tipsResOnFail = builder.tipsResOnFail;
        this.tipsResOnSuccess = builder.tipsResOnSuccess;
        this.tipsResOnNoData = builder.tipsResOnNoData;

        this.tipsOnLoading = builder.tipsOnLoading;
        this.tipsOnFail = builder.tipsOnFail;
        this.tipsOnSuccess = builder.tipsOnSuccess;
        this.tipsOnNoData = builder.tipsOnNoData;
        this.tipsOnDoSomethingBtn = builder.tipsOnDoSomethingBtn;

        this.isShowLoading = builder.isShowLoading;
        this.isShowDialogSuccess = builder.isShowDialogSuccess;
        this.isShowErrorNetwork = builder.isShowErrorNetwork;
        this.isShowFail = builder.isShowFail;

        this.isCanDismissDialog = builder.isCanDismissDialog;
        this.loadingStyle = builder.loadingStyle;
        this.isShowAutoRefreshView = builder.isShowAutoRefreshView;
        this.isShowToastInfo = builder.isShowToastInfo;
        this.isShowDialogInfo = builder.isShowDialogInfo;
        this.isShowBothStatusView = builder.isShowBothStatusView;
        this.isShowTopExceptionView = builder.isShowTopExceptionView;
        this.exceptionViewMarginTopValue = builder.exceptionViewMarginTopValue;
        this.isCustomDoSomethingByExceptionBtn = builder.isCustomDoSomethingByExceptionBtn;

    }


    /**
     * 获取任务执行的次数
     */
    public int getTaskExeTimes()
    {
        // Returns 0 when setTaskExeTimes was never called, because the Builder field has no
        // explicit initializer.
        return taskExeTimes;
    }

    /**
     * 任务是否可以多重请求
     */
    public boolean isTaskExeMultiple()
    {
        // Returns false unless setTaskExeMultiple(true) was called on the Builder.
        return isTaskExeMultiple;
    }


    /**
     * Returns 0 when no loading tip resource was set; the String form is read separately through
     * getTipsOnLoading.
     */
    public int getTipsResOnLoading()
    {
        return tipsResOnLoading;
    }

    public int getTipsResOnFail()
    {
        return tipsResOnFail;
    }


    public String getTipsOnLoading()
    {
        return tipsOnLoading;
    }

    public String getTipsOnFail()
    {
        return tipsOnFail;
    }

    public int getImageResOnLoading()
    {
        return imageResOnLoading;
    }

    public int getImageResForErrorNetwork()
    {
        return imageResForErrorNetwork;
    }

    public int getImageResOnFail()
    {
        return imageResOnFail;
    }

    public LoadingStyle getLoadingStyle()
    {
        return loadingStyle;
    }

    public Drawable getImageOnLoading()
    {
        return imageOnLoading;
    }

    public Drawable getImageForErrorNetwork()
    {
        return imageForErrorNetwork;
    }

    public int getImageResOnNoData()
    {
        return imageResOnNoData;
    }

    public Drawable getImageOnNoData()
    {
        return imageOnNoData;
    }

    public Drawable getImageOnFail()
    {
        return imageOnFail;
    }


    /**
     * The button text pairs with getTipsOnDoSomethingBtn; both default to "not set" (0 and null).
     */
    public int getTipsResOnDoSomethingBtn()
    {
        return tipsResOnDoSomethingBtn;
    }

    public String getTipsOnDoSomethingBtn()
    {
        return tipsOnDoSomethingBtn;
    }


    /**
     * True by default; only setShowLoading(false) turns it off.
     */
    public boolean isShowLoading()
    {
        return isShowLoading;
    }

    public boolean isShowErrorNetwork()
    {
        return isShowErrorNetwork;
    }

    /**
     * False by default, but showImageResOnFail and showImageOnFail switch it to true, so this
     * reflects the last of those calls or setShowFail.
     */
    public boolean isShowFail()
    {
        return isShowFail;
    }

    public boolean isCanDismissDialog()
    {
        return isCanDismissDialog;
    }

    public boolean isShowAutoRefreshView()
    {
        return isShowAutoRefreshView;
    }

    public boolean isShowToastInfo()
    {
        return isShowToastInfo;
    }

    public boolean isShowDialogInfo()
    {
        return isShowDialogInfo;
    }


    public int getTipsResOnSuccess()
    {
        return tipsResOnSuccess;
    }

    public String getTipsOnSuccess()
    {
        return tipsOnSuccess;
    }

    public int getTipsResOnNoData()
    {
        return tipsResOnNoData;
    }

    public String getTipsOnNoData()
    {
        return tipsOnNoData;
    }

    /**
     * False by default; showImageResOnSuccess and showImageOnSuccess set it to true as a side
     * effect.
     */
    public boolean isShowDialogSuccess()
    {
        return isShowDialogSuccess;
    }

    public int getImageResOnSuccess()
    {
        return imageResOnSuccess;
    }

    public Drawable getImageOnSuccess()
    {
        return imageOnSuccess;
    }

    /**
     * Independent of getExceptionViewMarginTopValue: the margin keeps its value even when this
     * flag is false.
     */
    public boolean isShowTopExceptionView()
    {
        return isShowTopExceptionView;
    }

    /**
     * Returns 30 unless the int overload of setShowTopExcepitonView replaced it; no range check is
     * applied, so zero or negative values pass through.
     */
    public int getExceptionViewMarginTopValue()
    {
        return exceptionViewMarginTopValue;
    }

    public boolean isShowBothStatusView()
    {
        return isShowBothStatusView;
    }

    public boolean isCustomDoSomethingByExceptionBtn()
    {
        return isCustomDoSomethingByExceptionBtn;
    }

    /**
     * Mutable and reusable: build() may be called several times, each time producing a separate
     * snapshot of the current field values.
     */
    public static class Builder
    {
        /**任务执行的次数**/
        private int taskExeTimes;
        /**任务是否可以多重请求**/
        private boolean isTaskExeMultiple;
        /**
         * Image resource ids start at 0, which Android never assigns to a resource, so consumers
         * can treat 0 as unset.
         */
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


        /**
         * Tip string-resource ids start at 0 and tip Strings at null, so an untouched tip reads as
         * unset in both forms.
         */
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
         * These four defaults decide which states appear when the caller sets nothing: loading and
         * network error on, the success dialog and failure off.
         */
        private boolean isShowLoading = true;
        private boolean isShowDialogSuccess = false;
        private boolean isShowErrorNetwork = true;
        private boolean isShowFail = false;


        //执行的时候是否可以取消操作
        private boolean isCanDismissDialog = true;
        //是否自动加载失败的控件
        private boolean isShowAutoRefreshView = true;
        //是否显示失败的信息
        private boolean isShowToastInfo = false;
        //是否显示dialog框的信息
        private boolean isShowDialogInfo = false;
        //是否显示同时显示异常界面和Loading
        private boolean isShowBothStatusView = false;
        //是否显示顶头的异常布局
        private boolean isShowTopExceptionView = false;
        //異常布局與頂部的距離
        private int exceptionViewMarginTopValue = 30;
        //是否自定义异常布局的请求操作
        private boolean isCustomDoSomethingByExceptionBtn = false;


        /**
         * Loading布局的样式
         **/
        private LoadingStyle loadingStyle = LoadingStyle.dialog;


        /**
         * Starts with every default listed in the field initializers; no setter is required before
         * build().
         */
        public Builder()
        {
        }

        /**
         * 设置任务执行的次数
         */
        public Builder setTaskExeTimes(int exeTimes)
        {
            // Stored as given with no range check, so zero or negative counts reach the built
            // options unchanged.
            this.taskExeTimes = exeTimes;
            return this;
        }

        /**
         * 设置任务是否可以多重请求
         */
        public Builder setTaskExeMultiple(boolean isMultipleExe)
        {
            this.isTaskExeMultiple = isMultipleExe;
            return this;
        }

        /**
         * 显示加载图标
         *
         * @param imageRes
         * @return
         */
        public Builder showImageOnLoading(int imageRes)
        {
            // Sets only the resource id; the Builder has no Drawable setter for the loading image,
            // so imageOnLoading always stays null.
            imageResOnLoading = imageRes;
            return this;
        }

        /**
         * 显示网络请求存在问题的图标
         *
         * @param imageRes
         * @return
         */
        public Builder showImageForErrorNetwork(int imageRes)
        {
            imageResForErrorNetwork = imageRes;
            return this;
        }

        /**
         * 显示网络请求存在问题的图标
         *
         * @param drawable
         * @return
         */
        public Builder showImageForErrorNetwork(Drawable drawable)
        {
            // Sets only the Drawable; isShowErrorNetwork is already true by default, so no flag is
            // changed here.
            imageForErrorNetwork = drawable;
            return this;
        }

        /**
         * 显示失败的图标
         *
         * @param imageRes
         * @return
         */
        public Builder showImageResOnFail(int imageRes)
        {
            imageResOnFail = imageRes;
            // Turning failure display on here means a caller who sets a fail image does not also
            // need setShowFail(true); calling setShowFail(false) afterwards still overrides it.
            setShowFail(true);
            return this;
        }

        /**
         * 显示失败的图标
         *
         * @param drawable
         * @return
         */
        public Builder showImageOnFail(Drawable drawable)
        {
            imageOnFail = drawable;
            // Same side effect as the resource-id variant: supplying a fail Drawable switches
            // isShowFail to true.
            setShowFail(true);
            return this;
        }

        /**
         * 显示成功的图片
         *
         * @param imageRes
         * @return
         */
        public Builder showImageResOnSuccess(int imageRes)
        {
            imageResOnSuccess = imageRes;
            // Enables the success dialog as a side effect, so after showImageResOnSuccess(id)
            // isShowDialogSuccess() returns true unless a later setShowDialogSucess(false) runs.
            setShowDialogSucess(true);
            return this;
        }

        /**
         * 显示数据为空级数据加载失败的图标
         * @param imageRes
         * @return
         */
        public Builder showImageResOnNoData(int imageRes){
            // Unlike the fail and success image setters, this changes no display flag, because the
            // no-data state has no flag of its own.
            this.imageResOnNoData = imageRes;
            return this;
        }

        /**
         * 显示成功的图片
         *
         * @param drawable
         * @return
         */
        public Builder showImageOnSuccess(Drawable drawable)
        {
            imageOnSuccess = drawable;
            // Mirrors showImageResOnSuccess: storing the Drawable also switches
            // isShowDialogSuccess to true.
            setShowDialogSucess(true);
            return this;
        }

        public Builder showImageOnNoData(Drawable drawable)
        {
            this.imageOnNoData = drawable;
            return this;
        }

        /**
         * 显示文字描述
         *
         * @param textRes
         * @return
         */
        public Builder showTipsResOnFail(int textRes)
        {
            tipsResOnFail = textRes;
            return this;
        }

        public Builder showTipsResOnLoaing(int textRes)
        {
            // Stores only the resource id; the String form set by showTipsOnLoaing is kept
            // separately and is not cleared.
            tipsResOnLoading = textRes;
            return this;
        }

        public Builder showTipsOnFail(String text)
        {
            // Null is accepted and simply restores the unset default.
            tipsOnFail = text;
            return this;
        }

        public Builder showTipsOnLoaing(String text)
        {
            tipsOnLoading = text;
            return this;
        }

        public Builder showTipsResOnSuccess(int resId)
        {
            tipsResOnSuccess = resId;
            return this;
        }

        public Builder showTipsResOnNoData(int resId)
        {
            tipsResOnNoData = resId;
            return this;
        }

        /**
         * 设置页面中按钮的文本提示
         * @param resId
         * @return
         */
        public Builder showTipsResOnDoSomethingBtn(int resId){
            this.tipsResOnDoSomethingBtn = resId;
            return this;
        }


        public Builder showTipsOnSuccess(String text)
        {
            tipsOnSuccess = text;
            return this;
        }

        public Builder showTipsOnNoData(String text)
        {
            tipsOnNoData = text;
            return this;
        }

        /**
         * 设置页面中按钮的文本提示
         * @param text
         * @return
         */
        public Builder showTipsOnDoSomethingBtn(String text){
            this.tipsOnDoSomethingBtn = text;
            return this;
        }


        public Builder showLoadingStyle(LoadingStyle style)
        {
            // Stored without validation, so passing null leaves getLoadingStyle() returning null
            // instead of the dialog default.
            loadingStyle = style;
            return this;
        }

        /**
         * 设置是否需要显示正在加载布局
         *
         * @param isShow
         * @return
         */
        public Builder setShowLoading(boolean isShow)
        {
            this.isShowLoading = isShow;
            return this;
        }


        /**
         * 设置是否需要显示请求成功布局
         *
         * @param isShow
         * @return
         */
        public Builder setShowDialogSucess(boolean isShow)
        {
            // The fail and success image setters call this and setShowFail internally, so
            // whichever of these calls runs last decides the final flag.
            this.isShowDialogSuccess = isShow;
            return this;
        }

        /**
         * 设置是否显示数据请求过程中出现的网络问题
         *
         * @param isShow
         * @return
         */
        public Builder setShowErrorNetwork(boolean isShow)
        {
            this.isShowErrorNetwork = isShow;
            return this;
        }

        /**
         * 设置是否显示自定义错误布局
         *
         * @param isShow
         * @return
         */
        public Builder setShowFail(boolean isShow)
        {
            this.isShowFail = isShow;
            return this;
        }


        /**
         * 设置在显示加载框的情况下是否可以退出正在执行的操作
         */
        public Builder setCanDismissDialog(boolean isCanCancel)
        {
            // Default is true; passing false keeps the loading dialog from being dismissed while
            // the task runs.
            this.isCanDismissDialog = isCanCancel;
            return this;
        }


        public Builder setShowAutoRefreshView(boolean isShowAutoRefreshView)
        {
            this.isShowAutoRefreshView = isShowAutoRefreshView;
            return this;
        }

        public Builder setShowToastInfo(boolean isShowToastInfo)
        {
            this.isShowToastInfo = isShowToastInfo;
            return this;
        }

        public Builder setShowDialogInfo(boolean isShowDialogInfo)
        {
            this.isShowDialogInfo = isShowDialogInfo;
            return this;
        }

        public Builder setShowTopExcepitonView(boolean isShowTopExceptionView)
        {
            // This overload sets only the visibility flag; the int overload with the same name
            // sets the margin and leaves this flag untouched.
            this.isShowTopExceptionView = isShowTopExceptionView;
            return this;
        }

        public Builder setShowTopExcepitonView(int marginTopValue)
        {
            // Despite the shared name, this sets the margin only: setShowTopExcepitonView(50)
            // makes the margin 50 while isShowTopExceptionView keeps its previous value (false by
            // default).
            this.exceptionViewMarginTopValue = marginTopValue;
            return this;
        }

        public Builder setShowBothStatusView(boolean isShowBothStatusView)
        {
            // False by default, so the loading view and the error view are not shown together
            // unless this is enabled.
            this.isShowBothStatusView = isShowBothStatusView;
            return this;
        }

        public Builder setCustomDoSomethingByExceptionBtn(boolean isCustomDoSomethingByExceptionBtn)
        {
            // False by default; when true, the built options report that the exception layout's
            // button action is custom-handled.
            this.isCustomDoSomethingByExceptionBtn = isCustomDoSomethingByExceptionBtn;
            return this;
        }

        public StateViewDisplayOptions build()
        {
            // Each call creates a new options object from the current Builder state; the Builder
            // keeps its values and can be changed and built again.
            return new StateViewDisplayOptions(this);
        }
    }

    public enum LoadingStyle
    {
        /**
         * Three choices for how loading is presented; the Builder starts at dialog.
         */
        layoutInclude, dialog, nothing
    }
}
