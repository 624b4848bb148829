package cn.prirator.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.EzineAdapter;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.ui.fragment.CategoryFragment;
import cn.prirator.news.ui.fragment.SneakerFragment;
import cn.prirator.news.ui.fragment.ViralFragment;
import cn.prirator.news.utils.ChannelInfoUtil;

/**
 * 频道页: 标题栏下放一个频道的页面 (CategoryFragment、SneakerFragment 或 ViralFragment)
 * <p>
 * extras: channelInfo (ChannelInfo), SUB_FRAGMENTTYPE (CategoryFragment.FRAG_TYPE_* 或
 * SneakerFragment.FRAG_TYPE_FROM_SNEAKER, 或 FRAG_TYPE_FROM_VIRAL), isFromPush, yohoboyLanguage, tagId1;
 * 这些原样交给频道页面
 */
public class SlideMenuActivity extends AppCompatActivity implements EzineAdapter.ClickRedPointDisappearListener {

    /** 病毒视频频道 (ViralFragment) */
    public static final int FRAG_TYPE_FROM_VIRAL = 0x7000;

    /** 当前打开的频道在全部频道中的位置, 统计时作为渠道 */
    public static String channelNum = "0";

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_menu);
        mToolbar = (Toolbar) findViewById(R.id.slide_menu_toolbar);
        TextView title = (TextView) findViewById(R.id.slide_menu_title);
        findViewById(R.id.slide_menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        ChannelInfo channel = (ChannelInfo) args.getSerializable("channelInfo");
        if (channel != null) {
            title.setText(channel.getChannelName());
            channelNum = String.valueOf(ChannelInfoUtil.getChannelNum(channel));
        }
        if (savedInstanceState == null && channel != null) {
            Fragment fragment = createChannelFragment(args.getInt("SUB_FRAGMENTTYPE", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.slide_menu_container, fragment).commit();
        }
    }

    private Fragment createChannelFragment(int type) {
        if (type == SneakerFragment.FRAG_TYPE_FROM_SNEAKER) {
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
