/*
 * Shows one status child at a time (loading, network failure, empty result or logic error) inside
 * a container inflated from a layout, or attaches a small top error view directly to the root. The
 * child views are created once in init and reused, so the request and display options passed in
 * are forwarded to them and kept across switches. removeAllStateView is the shared reset step: it
 * stops the loading animation, empties the container and detaches the top view, so a new state
 * never stacks on an old one. The success and hide methods perform only that reset.
 */
package cn.cyretix.basetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.mireza.R;
import cn.cyretix.basetask.HttpTaskRequest;

/**
 * 自定义的状态布局类
 * <br/>
 * 加载成功就啥也没有 详见 {@link #showResultSucessView}
 */
public class NormalStateView extends LinearLayout {
    private final String TAG = "NormalStateView";
    private RelativeLayout vRootView;

    /**
     * loading动画
     */
    private LoadingView vLoadingView;

    /**
     * 网络异常
     */
    private InvalidNetworkView vInvalidNetworkView;
    private LinearLayout vStateViewContainer;

    /**
     * 返回空视图
     */
    private ResultNoDataView vResultNoDataView;

    /**
     * 逻辑返回异常的错误
     */
    private ResultExceptionlView vResultExceptionView;

    /**
     * 在顶部显示错误的小布局
     */
    private ResultTopSmallExceptionlView vResultTopSmallExceptionView;
    /**
     * Kept so showNoDataView can read the top-margin settings; it stays null until setOptions
     * receives a non-null value.
     */
    private StateViewDisplayOptions options;

    public NormalStateView(Context context) {
        super(context);
        init();
    }

    public NormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the child views exist before any setter or show method
     * runs; the casts rely on the inflated layout having a RelativeLayout and a LinearLayout under
     * these ids.
     */
    private void init() {
        inflate(getContext(), R.layout.view_state_normal, this);
        vRootView = (RelativeLayout) findViewById(R.id.stateView_layout_root);
        vStateViewContainer = (LinearLayout) findViewById(R.id.llayout_status_view_container);
        vLoadingView = new LoadingView(getContext());
        vInvalidNetworkView = new InvalidNetworkView(getContext());
        vResultNoDataView = new ResultNoDataView(getContext());
        vResultExceptionView = new ResultExceptionlView(getContext());
        vResultTopSmallExceptionView = new ResultTopSmallExceptionlView(getContext());
    }

    /**
     * 设置请求信息
     *
     * @param httpTaskRequest
     */
    public void setHttpTaskRequest(HttpTaskRequest httpTaskRequest) {
        // Only these three views receive the request; the loading and top-small views are not
        // given one.
        vInvalidNetworkView.setHttpTaskRequest(httpTaskRequest);
        vResultExceptionView.setHttpTaskRequest(httpTaskRequest);
        vResultNoDataView.setHttpTaskRequest(httpTaskRequest);
    }

    /**
     * 设置显示的相关配置
     *
     * @param option
     */
    public void setOptions(StateViewDisplayOptions option) {
        // A null argument is ignored, so any earlier options stay in effect; the top-small view
        // never receives options.
        if (option != null) {
            this.options = option;
            this.options = option;
            vLoadingView.setOptions(option);
            vInvalidNetworkView.setOptions(option);
            vResultNoDataView.setOptions(option);
            vResultExceptionView.setOptions(option);
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingView() {
        // Clearing first matters because the same child instance is reused, and a view that still
        // has a parent cannot be added to another group.
        removeAllStateView();
        vStateViewContainer.addView(vLoadingView);
        // The animation starts only after the view is attached, and the next removeAllStateView
        // call stops it.
        vLoadingView.startImageSwitch();
    }

    /**
     * 显示网络异常的布局
     */
    public void showInvalidNetworkView() {
        removeAllStateView();
        addStateViewToContainer(vInvalidNetworkView);
    }

    /**
     * 显示返回结果为空时的布局
     */
    public void showNoDataView() {
        removeAllStateView();
        addStateViewToContainer(vResultNoDataView);
        // The margin is read as dp and converted. The cast holds only while the container's parent
        // is a RelativeLayout. Gravity and margin are never reset by the other show methods, so
        // they persist afterwards.
        if (options != null) {
            if (options.isShowTopExceptionView()) {
                int margin = options.getExceptionViewMarginTopValue();
                vStateViewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vStateViewContainer.getLayoutParams();
                lp.setMargins(0, dip2px(getContext(), margin), 0, 0);
                vStateViewContainer.setLayoutParams(lp);
            }
        }
    }

    /**
     * 显示接口逻辑返回错误的布局
     */
    public void showResultExceptionView(String msg) {
        removeAllStateView();
        addStateViewToContainer(vResultExceptionView);
        vResultExceptionView.setTxtTips(msg);
    }

    /**
     * 显示运算异常的数据
     *
     * @deprecated {@link #hideAllStateView()}
     */
    @Deprecated
    public void showExceptionView() {
    }

    /**
     * 获取到数据后隐藏相关view
     *
     * @deprecated {@link #hideAllStateView()}
     */
    @Deprecated
    public void hideStateView() {
    }

    /**
     * 加载成功，但是可能需要显示一条提示信息
     */
    public void showTopSmallResultExceptionView(String msg) {
        removeAllStateView();
        // This view goes into the root rather than the container, which is why removeAllStateView
        // removes it from the root separately.
        vRootView.addView(vResultTopSmallExceptionView);
        // The view starts invisible, and showView then receives the root it was just added to.
        vResultTopSmallExceptionView.setVisibility(View.INVISIBLE);
        vResultTopSmallExceptionView.showView(vRootView);
        vResultTopSmallExceptionView.setTxtTips(msg);
    }

    /**
     * 请求成功
     */
    public void showResultSucessView() {
        removeAllStateView();
    }

    /**
     * 获取请求到数据后需要隐藏加载、错误等所有信息，只显示内容
     */
    public void hideAllStateView() {
        removeAllStateView();
    }

    /**
     * 移除所有的状态视图
     */
    private void removeAllStateView() {
        if (vLoadingView != null) {
            vLoadingView.stopImageSwitch();
        }
        if (vStateViewContainer != null) {
            vStateViewContainer.removeAllViews();
        }
        // This runs even when the top view was never added; removing a non-child from a ViewGroup
        // does nothing.
        if (vRootView != null) {
            vRootView.removeView(vResultTopSmallExceptionView);
        }
    }

    private void addStateViewToContainer(View view) {
        if (vStateViewContainer != null) {
            vStateViewContainer.addView(view);
        }
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, so the result is rounded. For
     * example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5 px.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public ResultExceptionlView getvResultExceptionView() {
        return vResultExceptionView;
    }

    /**
     * The replacement is not given the current options or request unless setOptions or
     * setHttpTaskRequest is called again afterwards.
     */
    public void setvResultExceptionView(ResultExceptionlView vResultExceptionView) {
        this.vResultExceptionView = vResultExceptionView;
    }
}
