package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;

/**
 * 首页: 底部的标签栏切换首页、发现、视频、杂志
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    public static final int TAB_HOME = 1;
    public static final int TAB_FIND = 2;
    public static final int TAB_VIDEO = 4;
    public static final int TAB_MAGAZINE = 5;
    /** 杂志标签下的壁纸页 */
    public static final int TAB_WALLPAPER = 14;

    private static final String EXTRA_PUSH_TYPE = "pushType";

    private int mCurTab = -1;
    private int mPushType = -1;
    private ImageView vNewWallImg;

    /**
     * @param pushType 打开后要去的地方: 14 壁纸, 其它为推送的类型; -1 为正常启动
     */
    public static Intent getStartIntent(Context context, Class<?> cls, int pushType) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_PUSH_TYPE, pushType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        vNewWallImg = (ImageView) findViewById(R.id.home_new_wall_img);
        findViewById(R.id.home_tab_home).setOnClickListener(this);
        findViewById(R.id.home_tab_find).setOnClickListener(this);
        findViewById(R.id.home_tab_video).setOnClickListener(this);
        findViewById(R.id.home_tab_magazine).setOnClickListener(this);

        mPushType = getIntent().getIntExtra(EXTRA_PUSH_TYPE, -1);
        switchTab(mPushType == TAB_WALLPAPER ? TAB_MAGAZINE : TAB_HOME);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mPushType = intent.getIntExtra(EXTRA_PUSH_TYPE, -1);
        if (mPushType == TAB_WALLPAPER) {
            switchTab(TAB_MAGAZINE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_tab_home) {
            switchTab(TAB_HOME);
        } else if (id == R.id.home_tab_find) {
            switchTab(TAB_FIND);
        } else if (id == R.id.home_tab_video) {
            switchTab(TAB_VIDEO);
        } else if (id == R.id.home_tab_magazine) {
            switchTab(TAB_MAGAZINE);
        }
    }

    /**
     * 切换到某个标签, 每个标签的页面只建一次
     */
    public void switchTab(int tab) {
        if (tab == mCurTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment current = getSupportFragmentManager().findFragmentByTag(String.valueOf(mCurTab));
        if (current != null) {
            transaction.hide(current);
        }
        Fragment next = getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
        if (next != null) {
            transaction.show(next);
        } else {
            next = createTabFragment(tab);
            if (next != null) {
                transaction.add(R.id.home_content, next, String.valueOf(tab));
            }
        }
        transaction.commitAllowingStateLoss();
        mCurTab = tab;
        selectTabView(tab);
    }

    /**
     * 标签的页面
     */
    private Fragment createTabFragment(int tab) {
        return null;
    }

    private void selectTabView(int tab) {
        findViewById(R.id.home_tab_home).setSelected(tab == TAB_HOME);
        findViewById(R.id.home_tab_find).setSelected(tab == TAB_FIND);
        findViewById(R.id.home_tab_video).setSelected(tab == TAB_VIDEO);
        findViewById(R.id.home_tab_magazine).setSelected(tab == TAB_MAGAZINE);
    }

    public int getCurTab() {
        return mCurTab;
    }

    public int getPushType() {
        return mPushType;
    }

    /** 杂志标签上的新壁纸标记 */
    public void setvNewWallImgVisiable(int visibility) {
        vNewWallImg.setVisibility(visibility);
    }
}
