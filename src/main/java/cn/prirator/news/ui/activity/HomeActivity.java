package cn.prirator.news.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.controller.ChannelManager;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.model.ChannelPopInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.MagazineNewInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.ui.dialog.HomeChannelPopDialog;
import cn.prirator.news.ui.fragment.FindFragment;
import cn.prirator.news.ui.fragment.HomeFragment;
import cn.prirator.news.ui.fragment.MagazineFragment;
import cn.prirator.news.ui.fragment.VideoFragment;
import cn.prirator.yohobase.net.AbstractResponseListener;

import java.util.List;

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
    private static final String EXTRA_MAGAZINE_ID = "magazineId";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_MESSAGE_ID = "messageId";
    private static final String STATE_CUR_TAB = "curTab";

    /** 上次查到的最新杂志、壁纸 */
    private static final String PREFS_NEW_INFO = "home_new_info";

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

    /**
     * 推送打开首页
     *
     * @param pushType    1 杂志(magazineId), 2 文章(contentInfo)
     * @param messageId   推送消息的id
     */
    public static Intent getStartIntent(Context context, Class<?> cls, int pushType, String magazineId,
                                        ContentInfoV2 contentInfo, String messageId) {
        Intent intent = getStartIntent(context, cls, pushType);
        intent.putExtra(EXTRA_MAGAZINE_ID, magazineId);
        intent.putExtra(EXTRA_CONTENT, contentInfo);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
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
        findViewById(R.id.home_tab_mine).setOnClickListener(this);
        findViewById(R.id.home_tab_channels).setOnClickListener(this);

        mPushType = getIntent().getIntExtra(EXTRA_PUSH_TYPE, -1);
        if (savedInstanceState != null) {
            mCurTab = savedInstanceState.getInt(STATE_CUR_TAB, -1);
            selectTabView(mCurTab);
            return;
        }
        switchTab(mPushType == TAB_WALLPAPER || mPushType == 1 ? TAB_MAGAZINE : TAB_HOME);
        if (mPushType == 2) {
            openPushedContent(getIntent());
        } else if (mPushType == -1) {
            showChannelPop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CUR_TAB, mCurTab);
    }

    /**
     * 频道菜单: 服务器的频道列表, 选中的频道在 SlideMenuActivity 里打开
     */
    private void showChannels() {
        new AsyncTask<Void, Void, List<ChannelInfo>>() {
            @Override
            protected List<ChannelInfo> doInBackground(Void... params) {
                return ChannelManager.getInstance().getChannelList().getListInfo();
            }

            @Override
            protected void onPostExecute(final List<ChannelInfo> channels) {
                if (channels == null || channels.isEmpty() || isFinishing()) {
                    return;
                }
                String[] names = new String[channels.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = channels.get(i).getChannelName();
                }
                new AlertDialog.Builder(HomeActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChannelInfo channel = channels.get(which);
                        Intent intent = new Intent(HomeActivity.this, SlideMenuActivity.class);
                        intent.putExtra("channelInfo", channel);
                        intent.putExtra("SUB_FRAGMENTTYPE", SlideMenuActivity.getPageType(channel));
                        startActivity(intent);
                    }
                }).show();
            }
        }.execute();
    }

    /**
     * 正常启动时问服务器有没有首页弹窗; 弹窗在图片载入后自己显示, 每个弹窗只显示一次
     */
    private void showChannelPop() {
        ChannelManager.getHomeChannelPopInfo(0, new AbstractResponseListener<ResultInfo<ChannelPopInfo>>() {
            @Override
            public void onResponseSuccess(ResultInfo<ChannelPopInfo> result) {
                ChannelPopInfo info = result == null ? null : result.getInfo();
                if (info != null && info.id != null && !isFinishing()) {
                    new HomeChannelPopDialog(HomeActivity.this, info);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mPushType = intent.getIntExtra(EXTRA_PUSH_TYPE, -1);
        if (mPushType == TAB_WALLPAPER || mPushType == 1) {
            switchTab(TAB_MAGAZINE);
        }
        if (mPushType == TAB_WALLPAPER) {
            jumpToWallpaper();
        } else if (mPushType == 2) {
            openPushedContent(intent);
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
        } else if (id == R.id.home_tab_mine) {
            startActivity(new Intent(this, UserCenterActivity.class));
        } else if (id == R.id.home_tab_channels) {
            showChannels();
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
        switch (tab) {
            case TAB_HOME:
                return HomeFragment.newInstance();
            case TAB_FIND:
                return FindFragment.newInstance();
            case TAB_VIDEO:
                VideoFragment video = VideoFragment.newInstance();
                video.setTabVideo((TextView) findViewById(R.id.home_video_tab_video));
                video.setTabAlive((TextView) findViewById(R.id.home_video_tab_alive));
                return video;
            case TAB_MAGAZINE:
                MagazineFragment magazine = MagazineFragment.newInstance();
                if (mPushType == TAB_WALLPAPER) {
                    magazine.jumpToWallpaperFragment();
                }
                return magazine;
            default:
                return null;
        }
    }

    /**
     * 推送或网页要去壁纸页: 已有的杂志标签翻到壁纸页 (还没有时由 createTabFragment 处理)
     */
    private void jumpToWallpaper() {
        MagazineFragment magazine = (MagazineFragment) getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(TAB_MAGAZINE));
        if (magazine != null) {
            if (mCurTab == TAB_MAGAZINE) {
                magazine.setViewPagerPosition(1);
            } else {
                magazine.jumpToWallpaperFragment();
            }
        }
    }

    /**
     * 文章推送 (pushType 2): 打开推送的文章, 直播和回放打开直播页
     */
    private void openPushedContent(Intent intent) {
        ContentInfoV2 content = (ContentInfoV2) intent.getSerializableExtra(EXTRA_CONTENT);
        if (content == null) {
            return;
        }
        if (content.getContentType() == 5 || content.getContentType() == 6) {
            startActivity(LiveVideoActivity.getStartUpIntent(this, content));
        } else {
            startActivity(ContentDetailActivity.getStartIntent(content, this, ContentDetailActivity.class,
                    content.getContentType() == 1));
        }
    }

    private void selectTabView(int tab) {
        findViewById(R.id.home_tab_home).setSelected(tab == TAB_HOME);
        findViewById(R.id.home_tab_find).setSelected(tab == TAB_FIND);
        findViewById(R.id.home_tab_video).setSelected(tab == TAB_VIDEO);
        findViewById(R.id.home_tab_magazine).setSelected(tab == TAB_MAGAZINE);
        findViewById(R.id.home_video_header).setVisibility(tab == TAB_VIDEO ? View.VISIBLE : View.GONE);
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

    /**
     * 问服务器有没有新的杂志、壁纸, 有新壁纸时在杂志标签上做标记
     */
    public void getMagazineNewInfo() {
        final SharedPreferences prefs = getSharedPreferences(PREFS_NEW_INFO, MODE_PRIVATE);
        BaseInfoManager.GetNewMagazineTip("", "",
                prefs.getString("magMan", ""), prefs.getString("magWen", ""), prefs.getString("magSpe", ""),
                prefs.getString("updateTime", ""), this, new AbstractResponseListener<ResultInfo<MagazineNewInfo>>() {
                    @Override
                    public void onResponseSuccess(ResultInfo<MagazineNewInfo> result) {
                        MagazineNewInfo info = result == null ? null : result.getInfo();
                        if (info == null || isFinishing()) {
                            return;
                        }
                        if (info.getWallManUpdate() > 0 || info.getWallWenUpdate() > 0) {
                            setvNewWallImgVisiable(View.VISIBLE);
                        }
                        prefs.edit().putString("magMan", info.getMagManId()).putString("magWen", info.getMagWenId())
                                .putString("magSpe", info.getMagSpeId())
                                .putString("updateTime", String.valueOf(System.currentTimeMillis() / 1000)).apply();
                    }
                });
    }
}
