/*
 * A placeholder shown in place of content. It switches between a "no data" state (text only) and a
 * "load failed" state (warning icon plus text). Each state uses either a default string resource
 * or caller-supplied text. Tapping the loading layout asks a registered listener to reload.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;

public class LoadingResultView extends LinearLayout {

    private LinearLayout vLoadingLayout;
    private ImageView vWarnImg;
    private TextView vPromptTxt;

    private IOnReloadListener mOnReloadListener;

    public LoadingResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadingResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingResultView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init(Context context) {
        // attachToRoot true adds the inflated layout under this view. v is then this view itself,
        // so the lookups search its new children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        vLoadingLayout = (LinearLayout) v.findViewById(R.id.loading_layout);
        vWarnImg = (ImageView) v.findViewById(R.id.loading_warn);
        vPromptTxt = (TextView) v.findViewById(R.id.loading_prompt_text);

        vLoadingLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before a listener is set, or after it is set to null, do nothing.
                if (mOnReloadListener != null) {
                    mOnReloadListener.onReload();
                }
            }
        });
    }

    public void setNoData(String str) {
        // No-data states hide the warning icon, while failure states show it.
        vWarnImg.setVisibility(GONE);
        vPromptTxt.setVisibility(VISIBLE);
        vPromptTxt.setText(str);
    }

    public void setNoData() {
        vWarnImg.setVisibility(GONE);
        vPromptTxt.setVisibility(VISIBLE);
        vPromptTxt.setText(getContext().getText(R.string.no_data));
    }

    public void loadFailed() {
        vWarnImg.setVisibility(VISIBLE);
        vPromptTxt.setVisibility(VISIBLE);
        vPromptTxt.setText(getContext().getText(R.string.network_load_error));
    }

    public void loadFailed(String str) {
        vWarnImg.setVisibility(VISIBLE);
        vPromptTxt.setVisibility(VISIBLE);
        vPromptTxt.setText(str);
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setOnReloadListener(IOnReloadListener l) {
        mOnReloadListener = l;
    }

    public interface IOnReloadListener {
        void onReload();
    }
}
