/*
 * Shows the URLs from image_urls as a swipeable gallery, with one ImageDetailFragment per page.
 * onCreate reads the extras and decides whether content mode applies, which needs image_type 105
 * and a non-empty contents list. It then shows either the content bar or one of two page
 * indicators. In content mode the page count is the shorter of the urls and the contents, and the
 * love button flips the stored love flag of the content at currentPosition. The start index is
 * clamped, selected without animation, and passed once by hand to the page listener so the first
 * page is set up even when the selection does not change.
 */
package cn.prirator.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.prirator.magazine.R;
import cn.prirator.news.db.ContentDetailDAO;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.ui.fragment.ImageDetailFragment;

/**
 * 图片浏览: 左右滑动查看多张大图
 * <p>
 * extras: image_urls (String[]), image_index (打开时显示第几张), image_type ("1-16" 普通图片, 105 规则图),
 * contents (与图片对应的内容列表, 有时底部显示标题和喜欢), bottomShowPosition (页码显示在底部), contentPage
 */
public class ImagePagerActivity extends FragmentActivity {

    /** 规则 (rules) 图片, 随图片带着内容 */
    private static final String TYPE_RULES = "105";

    /**
     * Index into contentInfos used by toggleLove. It is checked against the list size before use,
     * so a stale value does nothing.
     */
    int currentPosition;
    /**
     * Null unless content mode is on, because onCreate drops the list otherwise; getCount and
     * toggleLove treat null as plain image mode.
     */
    List<ContentInfoV2> contentInfos;
    ContentDetailDAO contentDetailDao;
    ViewPager mPager;
    TextView tvContentName;
    TextView tvName;
    ImageView ivLove;
    TextView tv_indicator;
    TextView tv_indicatorNew;
    TextView tvPosition;

    /**
     * Never null after onCreate: a missing extra becomes an empty array, which gives a pager with
     * no pages.
     */
    private String[] mUrls;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mUrls = getIntent().getStringArrayExtra("image_urls");
        if (mUrls == null) {
            mUrls = new String[0];
        }
        // The extra is read as a raw Object, so both a String "105" and a numeric 105 pass through
        // String.valueOf. A missing value becomes "null" and fails the check.
        Object type = getIntent().getExtras() == null ? null : getIntent().getExtras().get("image_type");
        contentInfos = (List<ContentInfoV2>) getIntent().getSerializableExtra("contents");
        boolean bottomPosition = getIntent().getBooleanExtra("bottomShowPosition", false);
        contentDetailDao = new ContentDetailDAO(this);

        mPager = (ViewPager) findViewById(R.id.image_pager);
        tv_indicator = (TextView) findViewById(R.id.image_pager_indicator);
        tv_indicatorNew = (TextView) findViewById(R.id.image_pager_indicator_bottom);
        tvContentName = (TextView) findViewById(R.id.image_pager_content_name);
        tvName = (TextView) findViewById(R.id.image_pager_name);
        tvPosition = (TextView) findViewById(R.id.image_pager_position);
        ivLove = (ImageView) findViewById(R.id.image_pager_love);

        // 规则图: 底部显示内容的标题、序号和喜欢; 其它图片只显示页码
        boolean withContent = TYPE_RULES.equals(String.valueOf(type)) && contentInfos != null && !contentInfos.isEmpty();
        // Dropping the list here turns every later content-mode check into a single null test.
        if (!withContent) {
            contentInfos = null;
        }
        findViewById(R.id.image_pager_content_layout).setVisibility(withContent ? View.VISIBLE : View.GONE);
        // Exactly one of the three bottom areas is visible: the content bar in content mode,
        // otherwise the top or bottom indicator chosen by bottomShowPosition.
        tv_indicator.setVisibility(!withContent && !bottomPosition ? View.VISIBLE : View.GONE);
        tv_indicatorNew.setVisibility(!withContent && bottomPosition ? View.VISIBLE : View.GONE);

        ivLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLove();
            }
        });

        mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        ImagePagerActivityPageChangeListener pageListener = new ImagePagerActivityPageChangeListener(this);
        mPager.addOnPageChangeListener(pageListener);
        // Example: image_index 5 with 3 urls falls back to 0. With 6 urls but only 4 contents it
        // also falls back to 0, because getCount would expose only 4 pages.
        int index = getIntent().getIntExtra("image_index", 0);
        if (index < 0 || index >= mUrls.length) {
            index = 0;
        }
        if (contentInfos != null && index >= contentInfos.size()) {
            index = 0;
        }
        mPager.setCurrentItem(index, false);
        // With no urls there is no page to select, so the listener is not called.
        if (mUrls.length > 0) {
            pageListener.onPageSelected(index);
        }
    }

    /**
     * 喜欢或取消喜欢当前图片对应的内容 (记在本地)
     */
    private void toggleLove() {
        // No contents (plain image mode) or a position past the list leaves the icon unchanged.
        if (contentInfos == null || currentPosition >= contentInfos.size()) {
            return;
        }
        // The flag returned by changeLove for this content id picks the filled icon when true and
        // the white one when false.
        boolean love = contentDetailDao.changeLove(contentInfos.get(currentPosition).getCid());
        ivLove.setImageResource(love ? R.drawable.icon_love_onpress : R.drawable.icon_love_white);
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the rest, so
     * each page's fragment is rebuilt from its url and position when it comes back.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(mUrls[position], mUrls.length, position);
        }

        @Override
        public int getCount() {
            // Example: 10 urls with 7 contents give 7 pages, so getItem never reaches a page
            // without content; with no contents all 10 pages show.
            return contentInfos != null ? Math.min(mUrls.length, contentInfos.size()) : mUrls.length;
        }
    }
}
