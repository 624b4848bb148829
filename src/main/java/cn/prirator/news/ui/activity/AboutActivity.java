/*
 * Shows the about page: app version, links to terms and privacy, an update prompt, and a follow
 * overlay with five social platforms. Tapping the boys or girls follow label sets appType and
 * opens the overlay. A grid item click then closes the overlay and opens that platform for the
 * chosen app, usually in YohoNowWebViewActivity. The Instagram item opens the Instagram app when
 * it is installed, and the WeChat item shares through ShareUtil. The overlay can be closed by a
 * grid click, by the back key, or by touching its background.
 */
package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.model.ShareInfo;
import cn.prirator.news.model.UpdateVersionInfo;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.utils.ScreenUtils;
import cn.prirator.news.utils.ShareUtil;
import cn.prirator.news.utils.UpdateManager;
import cn.prirator.news.video.view.DensityUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 介绍页面
 *
 */
public class AboutActivity extends ToolbarBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, Animation.AnimationListener {
    private TextView tv_terms, tv_terms1;
    private TextView tv_privacy, tv_privacy1;
    private TextView tv_version, tv_copyright;
    private TextView tv_follow_boy, tv_follow_girl;
    private TextView vTitleText;
    private TextView tv_update;
    private TextView tv_null;
    private LinearLayout llyMiddle, vFollowplatLayout;
    private ScrollView vScrollView;
    private GridView vFollowPlatGrid;
    private RelativeLayout llyBottom, llyBottom1;
    private ImageView ivtitle;
    private TextView tv_values, tv_followPlat_appType;

    /**
     * These two arrays run in parallel: index i pairs an icon with a label, and the same index is
     * the grid position that onItemClick handles (0 Weibo, 1 WeChat, 2 Facebook, 3 Instagram, 4
     * Flipboard). Adding a platform means changing both arrays, the loop bound in
     * initFollowPlatGrid and that switch.
     */
    private int[] ImgId = {R.drawable.logo_sinaweibo, R.drawable.logo_wechat, R.drawable.logo_facebook,
            R.drawable.logo_instagram, R.drawable.logo_flipboard};
    private int[] strId = {R.string.attention_sina, R.string.attention_weixin, R.string.attention_facebook,
            R.string.attention_instagram, R.string.attention_flipboard};    //关注图标及文字
    /**
     * Stays 0 until a follow label is clicked. Several handlers treat any value other than 6 as
     * the girls' app.
     */
    private int appType; //关注哪个App（6：男刊，5：女刊）
    private FollowPlatGridAdapter followPlatAdapter;
    private List<Map<String, Object>> gridItemLists;
    /**
     * Read from the "updateInfo" extra and may be null. In that case the update label keeps its
     * layout visibility and clicking it does nothing.
     */
    private UpdateVersionInfo saveUpdateVersionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init calls findViewById throughout, so it has to run after super.onCreate.
        init();
        CommonUtils.MobclickAgentEvent(this, "YOHO_ABOUT_US");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics SDK can time how long this page is
        // shown.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void init() {
        // Requires the launching intent to carry an extras bundle. getExtras() returning null
        // would throw here, although the updateInfo entry itself may be missing.
        saveUpdateVersionInfo = (UpdateVersionInfo) getIntent().getExtras().get("updateInfo");
        vTitleText = (TextView) findViewById(R.id.title_txt);
        vTitleText.setText(getResources().getString(R.string.title_about));

        vScrollView = (ScrollView) findViewById(cn.prirator.library.R.id.scrollView);
        llyMiddle = (LinearLayout) findViewById(R.id.llyMiddle);
        llyBottom = (RelativeLayout) findViewById(R.id.llyBottom);
        llyBottom1 = (RelativeLayout) findViewById(R.id.llyBottom1);
        tv_terms = (TextView) findViewById(R.id.tv_terms);
        tv_terms1 = (TextView) findViewById(R.id.tv_terms1);
        ivtitle = (ImageView) findViewById(R.id.ivtitle);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_values = (TextView) findViewById(R.id.tv_values);
        tv_copyright = (TextView) findViewById(R.id.tv_copyright);
        tv_terms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_terms1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_privacy1 = (TextView) findViewById(R.id.tv_privacy1);
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The two terms labels share one click case, and so do the two privacy labels. Only one
        // label of each pair is meant to show, through the llyBottom/llyBottom1 swap below.
        tv_terms.setOnClickListener(this);
        tv_terms1.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        tv_privacy1.setOnClickListener(this);
        tv_null = (TextView) findViewById(R.id.tv_null);

        tv_follow_boy = (TextView) findViewById(R.id.follow_boy);
        tv_follow_girl = (TextView)

                findViewById(R.id.follow_girl);
        vFollowplatLayout = (LinearLayout)

                findViewById(R.id.followplat_layout);
        tv_followPlat_appType = (TextView)

                findViewById(R.id.followplat_appType);
        vFollowPlatGrid = (GridView)

                findViewById(R.id.followplat_grid);
        tv_follow_boy.setOnClickListener(this);
        tv_follow_girl.setOnClickListener(this);
        vFollowplatLayout.setOnTouchListener(this);
        tv_update = (TextView)

                findViewById(R.id.tv_update);
        // The update label is shown only when UpdateManager reports the saved info as newer.
        // Without saved info, its visibility is left as set in the layout.
        if (saveUpdateVersionInfo != null) {
            UpdateManager manager = new UpdateManager(AboutActivity.this);
            if (manager.isUpdate(saveUpdateVersionInfo)) {
                tv_update.setVisibility(View.VISIBLE);
            } else {
                tv_update.setVisibility(View.GONE);
            }

        }
        // The manager is built again on each click. With no saved info the click does nothing, and
        // with no newer version it passes R.string.soft_update_no to FileUtil.t.
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查新版本
                UpdateManager manager = new UpdateManager(AboutActivity.this);

                if (saveUpdateVersionInfo != null) {
                    if (manager.isUpdate(saveUpdateVersionInfo)) {
                        manager.checkUpdate(saveUpdateVersionInfo, true);
                    } else {
                        FileUtil.t(AboutActivity.this, R.string.soft_update_no);
                    }
                }
            }
        });
        // Posted so it runs after layout, when getLocationInWindow returns real coordinates. If
        // the bottom block ends more than 10dp above the screen bottom, the content is short and
        // llyBottom1 is shown instead. For example, with a 1920px screen, a y of 1500 and 10dp
        // equal to 30px, the gap 420 exceeds 30, so llyBottom1 appears. INVISIBLE rather than GONE
        // keeps llyBottom's space in the layout.
        vScrollView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                llyBottom.getLocationInWindow(location);
                int viewy = location[1];
                int dpit = DensityUtil.dip2px(AboutActivity.this, 10);
                int screenHeight = ScreenUtils.getScreenHeight(AboutActivity.this);
                if (screenHeight - viewy > dpit) {
                    llyBottom.setVisibility(View.INVISIBLE);
                    llyBottom1.setVisibility(View.VISIBLE);
                } else {
                    llyBottom.setVisibility(View.VISIBLE);
                    llyBottom1.setVisibility(View.INVISIBLE);
                }
            }
        });

        tv_version.setText("V  " + YohoBoyApplcation.APPVERSION);
        initFollowPlatGrid();
    }

    /**
     * Builds one map per platform, with keys ItemImage (a drawable id) and ItemText (a resolved
     * string), which getView reads back by those exact keys.
     */
    private void initFollowPlatGrid() {
        gridItemLists = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 5; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", ImgId[i]);
            map.put("ItemText", getResources().getString(strId[i]));
            gridItemLists.add(map);
        }
        followPlatAdapter = new FollowPlatGridAdapter(this);
        followPlatAdapter.setList(gridItemLists);
        vFollowPlatGrid.setAdapter(followPlatAdapter);
        vFollowPlatGrid.setOnItemClickListener(this);
    }

    /**
     * getItem returns the position rather than the map, so code that calls it receives an Integer
     * index.
     */
    class FollowPlatGridAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> platformLists;

        public FollowPlatGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Calling this again with the same list still triggers notifyDataSetChanged, which rebinds
         * the cells and replays their scale animation. followPlatSlideIn relies on this.
         */
        public void setList(List<Map<String, Object>> platformLists) {
            this.platformLists = platformLists;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 until setList is called, so the grid starts empty.
            return platformLists == null ? 0 : platformLists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: cells are inflated once and reused through their tag.
         * Every bind reloads and starts the scale animation.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LinearLayout.inflate(context, R.layout.item_grid_followplat_layout, null);
                holder.vPlatImage = (ImageView) convertView.findViewById(R.id.followplat_grid_image);
                holder.vPlatText = (TextView) convertView.findViewById(R.id.followplat_grid_text);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.vPlatText.setText((String) platformLists.get(position).get("ItemText"));
            holder.vPlatImage.setImageResource((Integer) platformLists.get(position).get("ItemImage"));
            // Needed because followPlatSlideOut sets reused image views to INVISIBLE. Without
            // this, reopened cells would keep their icons hidden.
            holder.vPlatImage.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_aboutus_followplat_scale);
            holder.vPlatImage.setAnimation(animation);
            animation.start();
            return convertView;
        }

        class Holder {
            ImageView vPlatImage;
            TextView vPlatText;
        }
    }

    private void setLayoutParamsHeight(View view, int px) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(px) * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_terms:
            case R.id.tv_terms1:
                Intent terms_intent = new Intent();
                // Locale.equals needs an exact match, so only zh_CN takes the first branch. zh_TW,
                // plain zh and every other locale get the hk address, which both remaining
                // branches use.
                if (Locale.SIMPLIFIED_CHINESE.equals(getResources().getConfiguration().locale)) {
                    terms_intent.putExtra("url", "http://www.zinesite.example/channel/about/servers?nohead=1");
                } else if (Locale.TRADITIONAL_CHINESE.equals(getResources().getConfiguration().locale)) {
                    terms_intent.putExtra("url", "http://hk.zinesite.example/channel/about/servers?nohead=1");
                } else {
                    terms_intent.putExtra("url", "http://hk.zinesite.example/channel/about/servers?nohead=1");
                }
                terms_intent.putExtra("WEB_TITLE", getResources().getString(R.string.setting_about_terms));
                terms_intent.setClass(AboutActivity.this, YohoNowWebViewActivity.class);
                AboutActivity.this.startActivity(terms_intent);
                AboutActivity.this.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.tv_privacy:
            case R.id.tv_privacy1:
                Intent privacy_intent = new Intent();
                if (Locale.SIMPLIFIED_CHINESE.equals(getResources().getConfiguration().locale)) {
                    privacy_intent.putExtra("url", "http://www.zinesite.example/channel/about/privacy?nohead=1");
                } else if (Locale.TRADITIONAL_CHINESE.equals(getResources().getConfiguration().locale)) {
                    privacy_intent.putExtra("url", "http://hk.zinesite.example/channel/about/privacy?nohead=1");
                } else {
                    privacy_intent.putExtra("url", "http://hk.zinesite.example/channel/about/privacy?nohead=1");
                }
                privacy_intent.putExtra("WEB_TITLE", getResources().getString(R.string.setting_about_privacy));
                privacy_intent.setClass(AboutActivity.this, YohoNowWebViewActivity.class);
                AboutActivity.this.startActivity(privacy_intent);
                AboutActivity.this.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            // Sets appType to 6 for the boys' app and 5 for the girls' app, then labels the
            // overlay and opens it. Every platform handler reads appType afterwards.
            case R.id.follow_boy:
                appType = 6;
                tv_followPlat_appType.setText(R.string.followapp_boys);
                followPlatSlideIn();
                break;
            case R.id.follow_girl:
                appType = 5;
                tv_followPlat_appType.setText(R.string.followapp_girls);
                followPlatSlideIn();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The overlay is closed before the platform action, so it is already gone when the user
        // returns to this page.
        followPlatSlideOut();//关闭浮层
        switch (position) {
            case 0:
                //新浪微博关注
                attentionSinaWeibo();
                break;
            case 1:
                //微信关注
                attentionWechat();
                break;
            case 2:
                //facebook关注
                attentionFacebook();
                break;
            case 3:
                //instagram关注
                attentionInstagram();
                break;
            case 4:
                //Flipboard关注
                attentionFlipboard();
                break;
        }
    }

    /**
     * Only appType 6 or 5 fills in the share info. For any other value, an empty ShareInfo is
     * passed to shareToWechat. The asset image is copied to the path set on shareInfo before
     * sharing, so that file exists when the share reads it.
     */
    private void attentionWechat() {
        CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_PUBLICNO", new Object[]{"kind", 2});
        ShareInfo shareInfo = new ShareInfo();
        if (appType == 6) {
            shareInfo.setUrl("http://mp.weixin.qq.com/s?__biz=PLACEHOLDER_BOYS_BIZ&mid=0&idx=1&sn=PLACEHOLDER_BOYS_SN&scene=1#rd");
            shareInfo.setImagePath(ConfigManager.ZINE_FRAGMENT_SHARE + "WeChatAttentionBoy.png");
            FileUtil.copyAssetsFile(this, "WeChatAttentionBoy.png", ConfigManager.ZINE_FRAGMENT_SHARE + "WeChatAttentionBoy.png");
            shareInfo.setTitle(getString(R.string.setting_wechatattentionboy_title));
            shareInfo.setContent(getString(R.string.setting_wechatattentionboy_text));
        } else if (appType == 5) {
            shareInfo.setUrl("http://mp.weixin.qq.com/s?__biz=PLACEHOLDER_GIRLS_BIZ&mid=0&idx=1&sn=PLACEHOLDER_GIRLS_SN&scene=1#rd");
            shareInfo.setImagePath(ConfigManager.ZINE_FRAGMENT_SHARE + "WeChatAttentionGirl.png");
            FileUtil.copyAssetsFile(this, "WeChatAttentionGirl.png", ConfigManager.ZINE_FRAGMENT_SHARE + "WeChatAttentionGirl.png");
            shareInfo.setTitle(getString(R.string.setting_wechatattentiongirl_title));
            shareInfo.setContent(getString(R.string.setting_wechatattentiongirl_text));
        }
        ShareUtil.getInstance(AboutActivity.this).shareToWechat(this, shareInfo, null);
    }

    //新浪微博关注
    private void attentionSinaWeibo() {
        // Event kinds 1 to 5 match the platforms: 1 Weibo, 2 WeChat, 3 Facebook, 4 Instagram, 5
        // Flipboard.
        CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_PUBLICNO", new Object[]{"kind", 1});
        Intent intent = new Intent(this, YohoNowWebViewActivity.class);
        // The title falls back to the girls' string for any appType other than 6, but the url
        // below is set only for 6 or 5.
        intent.putExtra("WEB_TITLE", getString(
                        appType == 6 ? R.string.focusWeibo_boy : R.string.focusWeibo_girl)
        );
        if (appType == 6) {
            intent.putExtra("url", "http://weibo.com/zineboys");
        } else if (appType == 5) {
            intent.putExtra("url", "http://weibo.com/zinegirls");
        }
        startActivity(intent);
    }

    //facebook关注
    private void attentionFacebook() {
        CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_PUBLICNO", new Object[]{"kind", 3});
        Intent intent = new Intent(this, YohoNowWebViewActivity.class);
        intent.putExtra("WEB_TITLE", getString(
                        appType == 6 ? R.string.focusFacebook_boy : R.string.focusFacebook_girl)
        );
        if (appType == 6) {
            intent.putExtra("url", "http://facebook.com/ZINEBOYS");
        } else if (appType == 5) {
            intent.putExtra("url", "http://facebook.com/ZINEGIRLS");
        }
        startActivity(intent);
    }

    //instagram关注
    private void attentionInstagram() {
        CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_PUBLICNO", new Object[]{"kind", 4});
        // When the Instagram app is installed, the profile opens in it directly through an
        // explicit handler class. NEW_TASK starts it in its own task. Otherwise the profile opens
        // in the in-app web view. Here any appType other than 6 selects the girls' account.
        if (CommonUtils.isInstalledApp(this, "com.instagram.android")) {
            String url;
            if (appType == 6) {
                url = "http://instagram.com/_u/ZINEBOYS?username=ZINEBOYS";
            } else {
                url = "http://instagram.com/_u/ZINEGIRLS?username=ZINEGIRLS";
            }
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            it.setClassName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);

        } else {
            String url;
            if (appType == 6) {
                url = "http://instagram.com/ZINEBOYS";
            } else {
                url = "http://instagram.com/ZINEGIRLS";
            }

            Intent it = new Intent(this, YohoNowWebViewActivity.class);
            it.putExtra("url", url);
            it.putExtra("WEB_TITLE", getResources().getString(
                            appType == 6 ? R.string.focusins_boy : R.string.focusins_girl)
            );
            startActivity(it);
        }
    }

    //Flipboard关注
    private void attentionFlipboard() {
        CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_PUBLICNO", new Object[]{"kind", 5});
        String url;
        // As with Instagram, any appType other than 6 chooses the girls' page.
        if (appType == 6) {
            url = "https://flipboard.com/@zinemag/zine!boys-example";
        } else {
            url = "https://flipboard.com/@zinemag/zine!girls-example";
        }

        Intent it = new Intent(this, YohoNowWebViewActivity.class);
        it.putExtra("WEB_TITLE", getResources().getString(
                        appType == 6 ? R.string.focusflipboard_boy : R.string.focusflipboard_girl)
        );
        it.putExtra("url", url);
        startActivity(it);
    }

    /**
     * Each visible cell's icon is hidden and its animation cleared, so the next followPlatSlideIn
     * rebinds from a hidden state and replays the scale. getChildCount covers only cells that
     * currently have views.
     */
    private void followPlatSlideOut() {
        vFollowplatLayout.setVisibility(View.GONE);
        vFollowPlatGrid.setVisibility(View.INVISIBLE);
        for (int i = 0; i < vFollowPlatGrid.getChildCount(); i++) {
            View view = vFollowPlatGrid.getChildAt(i).findViewById(R.id.followplat_grid_image);
            view.setVisibility(View.INVISIBLE);
            view.clearAnimation();
        }
    }

    private void followPlatSlideIn() {
        vFollowplatLayout.setVisibility(View.VISIBLE);
        vFollowPlatGrid.setVisibility(View.VISIBLE);
        // Calling setList again on the same list triggers the rebind that replays the icon
        // animations.
        followPlatAdapter.setList(gridItemLists);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the overlay background closes it and consumes the event. Unlike
        // followPlatSlideOut, this only hides the layout and leaves the grid visibility and the
        // icon animations as they are.
        if (v == vFollowplatLayout) {
            vFollowplatLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Makes the grid visible and rebinds it, in the same way followPlatSlideIn does.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        vFollowPlatGrid.setVisibility(View.VISIBLE);
        followPlatAdapter.setList(gridItemLists);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes an open overlay and consumes the key. Only when the overlay is
        // not visible does back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && vFollowplatLayout.getVisibility() == View.VISIBLE) {
            followPlatSlideOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
