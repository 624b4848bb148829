/*
 * Hosts one channel page under a toolbar: it copies the launch extras, picks a page kind, builds
 * the matching fragment and hands it the extras as arguments. Callers can put the page kind from
 * getPageType into SUB_FRAGMENTTYPE. initData reads that value back, and createChannelFragment
 * turns it into a fragment. The page is added only on a fresh start, so a recreated activity keeps
 * the fragment the system restored. channelNum is static and is overwritten each time a channel
 * with info opens.
 */
package cn.prirator.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.EzineAdapter;
import cn.prirator.news.base.BaseActivity;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.ui.fragment.CategoryFragment;
import cn.prirator.news.ui.fragment.SneakerFragment;
import cn.prirator.news.ui.fragment.ViralFragment;
import cn.prirator.news.ui.fragment.ZineGrilLibsFragment;
import cn.prirator.news.ui.fragment.ZineRecAndLibFragment;
import cn.prirator.news.utils.ChannelInfoUtil;

/**
 * 频道页: 标题栏下放一个频道的页面 (CategoryFragment、SneakerFragment、ViralFragment 或杂志书架)
 * <p>
 * extras: channelInfo (ChannelInfo), SUB_FRAGMENTTYPE (CategoryFragment.FRAG_TYPE_* 或
 * SneakerFragment.FRAG_TYPE_FROM_SNEAKER, FRAG_TYPE_FROM_VIRAL, FRAG_TYPE_FROM_MAGAZINE), isFromPush,
 * yohoboyLanguage, tagId1;
 * 这些原样交给频道页面
 */
public class SlideMenuActivity extends BaseActivity implements EzineAdapter.ClickRedPointDisappearListener {

    /** 病毒视频频道 (ViralFragment) */
    public static final int FRAG_TYPE_FROM_VIRAL = 0x7000;
    /** 杂志书架 (ZineRecAndLibFragment, 女生的 ZineGrilLibsFragment) */
    public static final int FRAG_TYPE_FROM_MAGAZINE = 0x8000;

    /** 当前打开的频道在全部频道中的位置, 统计时作为渠道 */
    public static String channelNum = "0";

    private Toolbar mToolbar;
    private TextView mTitle;
    /** 由系统恢复时频道页面已在 */
    private boolean mRestored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_slide_menu);
        // Set before super.onCreate so the flag is already known to any setup the base class runs
        // from onCreate; setContentView also runs first so the views exist by then.
        mRestored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.slide_menu_toolbar);
        mTitle = (TextView) findViewById(R.id.slide_menu_title);
    }

    @Override
    protected void initData() {
        // A copy of the extras, or an empty Bundle when there are none, so args is never null and
        // the fragment does not share the Intent's own Bundle.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        ChannelInfo channel = (ChannelInfo) args.getSerializable("channelInfo");
        if (channel != null) {
            mTitle.setText(channel.getChannelName());
            // Title and channelNum are refreshed even on restore; without channel info both stay
            // as they were.
            channelNum = String.valueOf(ChannelInfoUtil.getChannelNum(channel));
        }
        // On restore the fragment manager has already re-added the page, so adding here would
        // stack a second copy; with no channel info the container stays empty. A missing
        // SUB_FRAGMENTTYPE reads as 0, which falls through to CategoryFragment.
        if (!mRestored && channel != null) {
            Fragment fragment = createChannelFragment(args.getInt("SUB_FRAGMENTTYPE", 0), channel);
            // Fragments whose factory already set arguments keep them; the others get every extra.
            if (fragment.getArguments() == null) {
                fragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.slide_menu_container, fragment).commit();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.slide_menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 频道的页面种类 (SUB_FRAGMENTTYPE): 球鞋 (110)、病毒视频 (VIRAL) 和杂志 (903, 书架) 各有页面,
     * 其余频道按 CategoryFragment 的栏目种类
     */
    public static int getPageType(ChannelInfo channel) {
        // Precondition: channel is non-null. IDs are tested before the English name, so channel
        // 903 is the magazine shelf whatever its name, "viral" in any letter case picks the viral
        // page, and an unknown ID returns 0. Example: ID "1-16" returns
        // CategoryFragment.FRAG_TYPE_FROM_NEW.
        String id = channel.getChannelID();
        if ("903".equals(id)) {
            return FRAG_TYPE_FROM_MAGAZINE;
        } else if ("110".equals(id)) {
            return SneakerFragment.FRAG_TYPE_FROM_SNEAKER;
        } else if ("VIRAL".equalsIgnoreCase(channel.getChannelEnName())) {
            return FRAG_TYPE_FROM_VIRAL;
        } else if ("1-16".equals(id)) {
            return CategoryFragment.FRAG_TYPE_FROM_NEW;
        } else if ("1".equals(id)) {
            return CategoryFragment.FRAG_TYPE_FROM_BOY;
        } else if ("16".equals(id)) {
            return CategoryFragment.FRAG_TYPE_FROM_GIRL;
        } else if ("7-21".equals(id)) {
            return CategoryFragment.FRAG_TYPE_FROM_VIDEO;
        } else if ("28-29".equals(id)) {
            return CategoryFragment.FRAG_TYPE_FROM_FEATURE;
        }
        return 0;
    }

    private Fragment createChannelFragment(int type, ChannelInfo channel) {
        // Only the magazine, sneaker and viral kinds get their own fragment; every other value,
        // including 0 and all CategoryFragment kinds, builds a plain CategoryFragment, and the
        // kind reaches it only through the SUB_FRAGMENTTYPE extra in its arguments.
        if (type == FRAG_TYPE_FROM_MAGAZINE) {
            // app 2 (女生) 的书架是 3 潮流、4 特刊, 其余是 1 潮流、2 特刊
            return "2".equals(channel.getApp()) ? ZineGrilLibsFragment.newInstance("")
                    : ZineRecAndLibFragment.newInstance("", "1", "2", 1, 2);
        } else if (type == SneakerFragment.FRAG_TYPE_FROM_SNEAKER) {
            return new SneakerFragment();
        } else if (type == FRAG_TYPE_FROM_VIRAL) {
            return new ViralFragment();
        }
        return new CategoryFragment();
    }

    /**
     * 标题栏; 频道页点击它时把列表滚到顶部
     */
    public Toolbar getToolBar() {
        return mToolbar;
    }

    /**
     * 杂志库的新杂志红点被点开
     */
    @Override
    public void OnRedPointClick() {
    }
}
