/*
 * Hosts a WallPaperFragment in the activity_wallpaper layout, which is passed to the base
 * constructor, and adjusts the menus and margins around it. onCreate applies a fullscreen theme
 * and adds the fragment to the wallpager container. Where WallPaperFragment.isPad returns false,
 * it shows the share bar with its share, feed and collect icons hidden, plus a back button that
 * finishes the activity, and hides the right menu. The transaction is committed after this menu
 * setup, and the container's side margins are then scaled from the application's screenSize.
 */
package cn.prirator.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prirator.news.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.base.NoActionBarBaseActivity;

import android.support.v4.app.FragmentTransaction;

import cn.prirator.news.ui.hd.WallPaperFragment;

public class WallPaperActivity extends NoActionBarBaseActivity {

    public WallPaperActivity() {
        super(R.layout.activity_wallpaper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoActionBarFullscreenWallPager);

        //显示壁纸页面
        FragmentTransaction support = getSupportFragmentManager().beginTransaction();
        WallPaperFragment wallPagerFragment = new WallPaperFragment();
        support.add(R.id.wallpager, wallPagerFragment);

        //移动端 平板端 菜单布局显示
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.right_menu);
        // On pads neither layout's visibility is touched here, so both keep whatever the layout
        // file sets.
        if (!WallPaperFragment.isPad(this)) {
            shareLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);

            ImageView mShareView = (ImageView) findViewById(R.id.share);
            ImageView mFeedView = (ImageView) findViewById(R.id.feed);
            ImageView mCollectView = (ImageView) findViewById(R.id.collect);
            mShareView.setVisibility(View.GONE);
            mFeedView.setVisibility(View.GONE);
            mCollectView.setVisibility(View.GONE);

            ImageButton backButton;
            backButton = (ImageButton) findViewById(R.id.back_main_ib);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WallPaperActivity.this.finish();
                }
            });
        }
        // This single commit covers the add made above; the menu code in between does not use the
        // transaction.
        support.commit();

        //设置左右边距
        LinearLayout containerLayout = (LinearLayout) findViewById(R.id.wallpager);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        // Integer arithmetic scales a 22-pixel margin against 1280: screenSize 1280 gives 22, and
        // 720 gives 15840 / 1280 = 12 (12.375 truncated). Multiplying first keeps precision, since
        // 22 / 1280 alone would be 0.
        containerParams.leftMargin = containerParams.rightMargin = 22 * YohoBoyApplcation.screenSize / 1280;
        containerLayout.setLayoutParams(containerParams);
    }

    /**
     * Left empty because all setup for this screen happens in onCreate.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }
}
