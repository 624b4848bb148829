/*
 * Load-more footer row that shows a progress bar and a status line for each LoadMoreUIHandler
 * callback from the load-more container. It inflates its layout into itself and starts hidden.
 * Each callback then sets the footer's visibility, its text and the progress bar together.
 * flImgFooter, exposed through getFlImgFooter, is shown only when loading has finished with
 * nothing more to load.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreUIHandler;

public class CustomPtrFooter extends LinearLayout implements LoadMoreUIHandler {
    private TextView mLoadText;
    private TextView mTxtHidden;
    private ProgressBar mPGBar;
    private ImageView imgView;

    public FrameLayout getFlImgFooter() {
        return flImgFooter;
    }

    private FrameLayout flImgFooter;

    public CustomPtrFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPtrFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public CustomPtrFooter(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_custom_footer, this);

        mLoadText = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mTxtHidden = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);

        mPGBar = (ProgressBar) findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        imgView = (ImageView) findViewById(R.id.ptr_classic_header_rotate_view);
        flImgFooter = (FrameLayout) findViewById(R.id.flImgFooter);

        // imgView and mTxtHidden are never shown again by any callback, and the whole footer stays
        // GONE until the first callback arrives.
        imgView.setVisibility(GONE);
        mTxtHidden.setVisibility(GONE);
        flImgFooter.setVisibility(View.GONE);
        setVisibility(GONE);
        setBackgroundResource(R.color.magazine_home_bg);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        flImgFooter.setVisibility(GONE);
        mPGBar.setVisibility(View.VISIBLE);
        mLoadText.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With no more data the footer stays visible with an end message, choosing the empty
        // string when nothing was loaded at all, and shows flImgFooter.
        if (!hasMore) {
            flImgFooter.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            if (empty) {
                mLoadText.setText(R.string.cube_views_load_more_loaded_empty);
            } else {
                mLoadText.setText(R.string.cube_views_load_more_loaded_no_more);
            }
            // INVISIBLE rather than GONE keeps the spinner's space, so the text does not shift
            // between states.
            mPGBar.setVisibility(View.INVISIBLE);
        } else{
            flImgFooter.setVisibility(GONE);
            // When more data can follow, the footer is made INVISIBLE, so it keeps its height in
            // the list, unlike the GONE set in setupViews.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        flImgFooter.setVisibility(GONE);
        mLoadText.setText(R.string.cube_views_load_more_click_to_load_more);
        // This state prompts for a click to load, so the spinner is hidden.
        mPGBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        flImgFooter.setVisibility(GONE);
        // Only the text and flImgFooter change here; the footer's visibility and the progress bar
        // stay as the previous callback left them.
        mLoadText.setText(R.string.cube_views_load_more_error);
    }

}
