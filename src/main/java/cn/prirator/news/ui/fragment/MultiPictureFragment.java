/*
 * A multi-image article page: a ViewPager of pages from MultiPictureAdapter, with the title, body
 * text, page counter and a top bar laid over it. initView binds the views and button actions, and
 * initData fills the text and sets the adapter. showPage recomputes both overlays from the page
 * position and mInfoShown, and runs whenever the page changes or toggleInfo flips the flag.
 * Positions at or past the image count are treated as the end page, where both overlays are
 * hidden.
 */
package cn.prirator.news.ui.fragment;

import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.MultiPictureAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.interfaces.OnContentChangedListener;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.ui.activity.ContentDetailActivity;

/**
 * 多图内容: 左右滑动逐张看图 (PictureBrowserFragment), 最后一页是相关文章 (PictureEndFragment);
 * 图上叠着标题、页码和正文, 点击图片时显示或隐藏
 */
public class MultiPictureFragment extends BaseFragment {

    /**
     * A plain field set by newInstance. When it is null, initData returns without filling
     * anything.
     */
    private ContentInfo mContentInfo;
    private ViewPager vPager;
    private View vInfoLayout;
    private View vTopLayout;
    private TextView vIndicator;
    /**
     * The user's show or hide choice for the text overlay is kept across pages and starts as
     * shown.
     */
    private boolean mInfoShown = true;

    public static MultiPictureFragment newInstance(ContentInfo info) {
        MultiPictureFragment fragment = new MultiPictureFragment();
        fragment.mContentInfo = info;
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_multi_picture;
    }

    @Override
    protected void initView(View v) {
        vPager = (ViewPager) v.findViewById(R.id.multi_picture_pager);
        vInfoLayout = v.findViewById(R.id.multi_picture_info);
        vTopLayout = v.findViewById(R.id.multi_picture_top);
        vIndicator = (TextView) v.findViewById(R.id.multi_picture_indicator);
        v.findViewById(R.id.multi_picture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        v.findViewById(R.id.multi_picture_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share and total act only when the host activity has the expected type; otherwise
                // the click does nothing.
                if (getActivity() instanceof ContentDetailActivity) {
                    ((ContentDetailActivity) getActivity()).share();
                }
            }
        });
        v.findViewById(R.id.multi_picture_total).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OnContentChangedListener) {
                    ((OnContentChangedListener) getActivity()).onChangedTotal();
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (mContentInfo == null) {
            return;
        }
        ((TextView) mContentView.findViewById(R.id.multi_picture_title)).setText(mContentInfo.getTitle());
        String text = mContentInfo.getContent();
        ((TextView) mContentView.findViewById(R.id.multi_picture_text)).setText(text == null ? "" : Html.fromHtml(text));
        // The child fragment manager is used because the pages are nested inside this fragment.
        // This fragment is passed along so picture pages can reach toggleInfo.
        vPager.setAdapter(new MultiPictureAdapter(getChildFragmentManager(), mContentInfo, this));
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // ViewPager does not report the first page through onPageSelected, so page 0 is shown
        // directly.
        showPage(0);
    }

    private void showPage(int position) {
        // Number of images; positions from this count upward are the end page.
        int pictures = mContentInfo.getImages().size();
        boolean end = position >= pictures;
        // The counter is clamped to the image count: with 5 images, position 5 (the end page)
        // still reads 5 of 5.
        vIndicator.setText(getString(R.string.viewpager_indicator, Math.min(position + 1, pictures), pictures));
        // The text overlay needs both a picture page and mInfoShown; the top bar depends only on
        // the page.
        vInfoLayout.setVisibility(!end && mInfoShown ? View.VISIBLE : View.GONE);
        vTopLayout.setVisibility(end ? View.GONE : View.VISIBLE);
    }

    /**
     * 点击图片: 显示或隐藏叠在图上的文字
     */
    public void toggleInfo() {
        mInfoShown = !mInfoShown;
        // Re-applies showPage to the current item so the toggle takes effect without a page
        // change.
        showPage(vPager.getCurrentItem());
    }
}
