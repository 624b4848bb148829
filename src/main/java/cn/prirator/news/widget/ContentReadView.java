/*
 * A bottom reading panel that slides up over a related view and shows a title, subtitle, channel,
 * publish time, HTML body and tag chips. The host sets the screen size, bottom margin, initial
 * height and related view, then calls inflate() to size the scroll area and park the panel at
 * mInitY. While the panel sits between its two limits, vertical drags and flings move the whole
 * view with setY. The drag path runs through the GestureDetectors and translateContent; the fling
 * path runs through a Scroller, computeScroll and flingContent. At either limit, events go to the
 * inner ScrollView instead. MoveReadContentListener receives each move delta and which limit took
 * over, and ClickRightLive receives taps on the right and pause buttons.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.PolymerizationActivity;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.utils.CommonUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import ru.noties.scrollable.GestureListenerAdapter;

/**
 * Panel whose Y position runs from the related view's bottom edge (top limit) down to mInitY
 * (bottom limit).
 */
public class ContentReadView extends RelativeLayout {
    private TextView vContent;
    private EllipsizeTextView vTitle;
    private EllipsizeTextView vSubTitle;
    private TextView vChannelTitle;
    private TextView vPublishTime;
    private ImageView vGoRight;
    private TextView vLabelTv;
    private ImageView vPauseBtn;
    // 相关词组
    private TagGroup vTagGroup;
    private LinearLayout vChannelTitleLayout;

    /**
     * Holds the article; inflate, translateContent and flingContent set its height.
     */
    private ScrollView vScrollView;
    // 点击右边接口
    private ClickRightLive mClickRightLive;
    private MoveReadContentListener mMoveReadContentListener;
    private Context mContext;

    private View mRelatedView;
    /**
     * Collapsed visible height used by inflate. ACTION_UP later overwrites it with the current
     * view height.
     */
    private int mInitHeight;
    /**
     * Space kept free below the panel; it is subtracted in every position and height calculation.
     */
    private int mBottomMargin = 0;
    private int mScreenWidth;
    private int mScreenHeight;
    // 以屏幕高度，计算初始时Y坐标
    private int mInitY;
    private int mMaxHeight;
    // 按下时手指的Y坐标
    private float mDownY;
    // 按下时本控件的Y坐标
    private float mLastViewY;
    // 滚动时用,滚动与惯性滚动
    private GestureDetector mScrollDetector;
    // 惯性滚动用
    private GestureDetector mFlingDetector;

    /**
     * Height of the scroll view's first child, refreshed by computeMaxHeight. It stays 0 until
     * that child has been laid out.
     */
    private int mContentHeight = 0;
    private Scroller mScroller;
    // 惯性滚动开始时本控件的Y坐标
    private float mStartFlingY;
    // 内容信息，用于相关词组跳转
    private ContentInfo mContentInfo;
    /**
     * Y last set by translateContent. The value 0 means there was no earlier move, so the first
     * reported delta is 0.
     */
    private float orginalDis = 0;

    // 1：手指上滑 , 0：未滑动 -1：手指下滑
    private int mDirect = 0;
    private boolean mIsFlinging;
    private boolean mIsScrolling;

    public ContentReadView(Context context) {
        super(context);
        init(context);
    }

    public ContentReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setRightListener(ClickRightLive clickRightLive) {
        mClickRightLive = clickRightLive;
    }

    public void setMoveReadContentListener(MoveReadContentListener moveReadContentListener) {
        mMoveReadContentListener = moveReadContentListener;
    }

    /**
     * The detectors and the Scroller are built here because onInterceptTouchEvent, onTouchEvent
     * and computeScroll use them on every touch and frame.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_content_read, this, true);

        mScrollDetector = new GestureDetector(context, new ScrollGestureListener());
        mFlingDetector = new GestureDetector(context, new FlingGestureListener(context));
        mScroller = new Scroller(context);
    }

    public void setTextColor(int textColor) {
        vSubTitle.setTextColor(textColor);
        vContent.setTextColor(textColor);
        vTitle.setTextColor(textColor);
    }

    public void setGoRightAlph(float alph) {
        vGoRight.setAlpha(alph);
    }

    /**
     * Keeps the pause and go-right buttons mutually exclusive: a visible pause button hides
     * go-right, and any other value shows go-right.
     */
    public void showPause(int visable) {
        vPauseBtn.setVisibility(visable);
        if (vPauseBtn.getVisibility() == View.VISIBLE) {
            vGoRight.setVisibility(GONE);
        } else {
            vGoRight.setVisibility(VISIBLE);
        }

    }

    public void showOrHideJumpOrPauseBtn(int visability) {
        vGoRight.setVisibility(visability);
    }

    /**
     * Binds the child views that every setter below depends on, then wires up the button and tag
     * clicks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vScrollView = (ScrollView) findViewById(R.id.content_scrollview);
        vTitle = (EllipsizeTextView) findViewById(R.id.title);
        vSubTitle = (EllipsizeTextView) findViewById(R.id.subtitle);
        vContent = (TextView) findViewById(R.id.content);
        vLabelTv = (TextView) findViewById(R.id.label_tv);
        vPublishTime = (TextView) findViewById(R.id.publish_time);
        vChannelTitle = (TextView) findViewById(R.id.channel_title);
        vGoRight = (ImageView) findViewById(R.id.go_right);
        vPauseBtn = (ImageView) findViewById(R.id.pause_btn);

        vTagGroup = (TagGroup) findViewById(R.id.tag_group);
        vChannelTitleLayout = (LinearLayout) findViewById(R.id.channel_title_layout);

        vScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vContent.setBackgroundColor(0);
        vContent.setMovementMethod(LinkMovementMethod.getInstance());
        this.setBackgroundColor(getResources().getColor(R.color.tran_white));

        //点击右侧按钮
        vGoRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mClickRightLive) {
                    mClickRightLive.dealClickRight(0);
                    showPause(VISIBLE);
                }
            }
        });

        // A pause tap reports 1 but leaves the button visibility to the listener, through
        // showPause.
        vPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mClickRightLive) {
                    mClickRightLive.dealClickRight(1);
                }
            }
        });

        // Go-right starts fully transparent, and the host raises it through setGoRightAlph.
        vGoRight.setAlpha(0f);

        // Finds the tapped tag by name among the content tags. Type "2" opens
        // PolymerizationActivity, and getApp must then be a decimal integer or parseInt throws.
        // Type "3" opens AggregationActivity, and any other type is ignored.
        vTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(final String tag) {
                CommonUtils.BaiduClickAgentEvent(mContext, "Image_Label_Click");
                if (mContentInfo != null) {
                    HomeNewsTagInfo homeNewsTagInfo = getTagInfo(tag);
                    //按标签类型跳转 (2 跳转PolymerizationActivity,3 跳转AggregationActivity)
                    if ("2".equals(homeNewsTagInfo.getType())) {
                        final int app = Integer.parseInt(mContentInfo.getApp());
                        Intent intent = new Intent(getContext(), PolymerizationActivity.class);
                        intent.putExtra("polymerizationId", "" + homeNewsTagInfo.getTag_id());
                        intent.putExtra("polymerizationName", tag);
                        intent.putExtra("polymerizationtype", 2);
                        intent.putExtra("polymerizationapp", app);
                        getContext().startActivity(intent);
                    } else if ("3".equals(homeNewsTagInfo.getType())) {
                        Intent intent = AggregationActivity.getStartUpIntent(getContext(), "" + homeNewsTagInfo.getTag_id());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Linear scan that returns the first tag whose name equals tagName, or null when none matches.
     * It requires mContentInfo and its tag list to be non-null.
     */
    private HomeNewsTagInfo getTagInfo(String tagName) {
        HomeNewsTagInfo tag = null;
        List<HomeNewsTagInfo> tags = mContentInfo.getContentTags();
        Iterator<HomeNewsTagInfo> iterator = tags.iterator();
        while (iterator.hasNext()) {
            HomeNewsTagInfo info = iterator.next();
            if (info.getTag_name().equals(tagName)) {
                tag = info;
                break;
            }
        }
        return tag;
    }

    /**
     * Shows the tag names in list order. A null list leaves the chips already shown unchanged.
     */
    public void setTagGroup(final List<HomeNewsTagInfo> tagInfos) {
        if (null != tagInfos) {
            String[] tags = new String[tagInfos.size()];
            for (int i = 0; i < tagInfos.size(); i++) {
                tags[i] = tagInfos.get(i).getTag_name();
            }
            vTagGroup.setTags(tags);
        }
    }

    /**
     * 深色阅读背景
     */
    public void setReaderBg() {
        setBackgroundColor(getContext().getResources().getColor(R.color.black_detial_bg));
        vLabelTv.setVisibility(View.VISIBLE);
        vTitle.setTextColor(Color.WHITE);
        vSubTitle.setTextColor(Color.WHITE);
        vContent.setTextColor(Color.WHITE);
        vTagGroup.setRectStyle();
    }

    public void setBottomMargin(int bottomMargin) {
        mBottomMargin = bottomMargin;
    }

    public void setInitHeight(int initHeight) {
        mInitHeight = initHeight;
    }

    public void setRelateView(View relatedView) {
        mRelatedView = relatedView;
    }

    public void setScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    /**
     * setScreenSize, setBottomMargin and setInitHeight must be called first. Example: screen 1920,
     * margin 100, initHeight 400 gives mInitY 1420, so the panel's bottom edge sits 100 px above
     * the screen bottom.
     */
    public void inflate() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mInitHeight);
        vScrollView.setLayoutParams(layoutParams);
        mInitY = mScreenHeight - mBottomMargin - mInitHeight;
        setY(mInitY);
    }

    public void setContentInfo(ContentInfo contentInfo) {
        mContentInfo = contentInfo;
    }

    /**
     * A null or empty title hides the view instead of showing blank space.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            vTitle.setVisibility(GONE);
        } else {
            vTitle.setVisibility(VISIBLE);
            vTitle.setText(title);
        }
    }

    public void setSubTitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            vSubTitle.setVisibility(GONE);
        } else {
            vSubTitle.setVisibility(VISIBLE);
            vSubTitle.setText(subtitle);
        }
    }

    /**
     * Always shows the channel row. A tap searches by the first entry of getTags(), not of the
     * content tags, and does nothing when that list is missing or empty.
     */
    public void setChannelTitle(String subChannel) {
        vChannelTitleLayout.setVisibility(VISIBLE);
        vChannelTitle.setText(subChannel);
        vChannelTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContentInfo != null && mContentInfo.getTags() != null && mContentInfo.getTags().size() > 0) {
                    Intent intent = SearchActivity.getStartUpIntent(getContext(), "" + mContentInfo.getTags().get(0).getTag_id());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void setPushTime(String updateTime) {
        vPublishTime.setText(updateTime);
    }

    /**
     * Wraps the fragment in a full HTML document, then strips script and style blocks before
     * rendering with Html.
     */
    public void setContent(String content) {
        String source = "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0 user-scalable=no\" /><meta content=\"yes\" name=\"apple-mobile-web-app-capable\"> <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\"><meta content=\"telephone=no\" name=\"format-detection\"></head><body>" + content + "</body></html>";
        // 去掉script标签及其中间的内容
        while (source.indexOf("<script") != -1) {
            source = CommonUtils.getTextLeft(source, "<script") + CommonUtils.getTextRight(source, "</script>");
        }

        // 去掉style标签及其中间的内容
        while (source.indexOf("<style>") != -1) {
            source = CommonUtils.getTextLeft(source, "<style>") + CommonUtils.getTextRight(source, "</style>");
        }

        // 图片要从网络取，在子线程里解析，先显示不带图片的文字
        final String html = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spanned charSequence = Html.fromHtml(html, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable;
                        try {
                            // A blocking network read, which is why it runs on the worker thread.
                            // Any failure returns a null drawable for that image only.
                            InputStream inputStream = (InputStream) new URL(source).getContent();
                            drawable = Drawable.createFromStream(inputStream, "src");
                            // 获得图片的宽高
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                            inputStream.close();
                        } catch (Exception e) {
                            drawable = null;
                        }
                        return drawable;
                    }
                }, null);
                // Posts back so that setText runs on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        vContent.setText(charSequence);
                    }
                });
            }
        }).start();
        // Html.fromHtml without an ImageGetter leaves images out, so the text appears before any
        // download finishes.
        vContent.setText(Html.fromHtml(source));
        vContent.setLinksClickable(true);

    }

    /**
     * Decides per gesture whether the panel moves or the ScrollView scrolls. DOWN records the
     * finger and panel Y as the baseline for translateContent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mLastViewY = getY();
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                // When the finger moves down, the panel takes the event only if it is above its
                // bottom limit and the article is scrolled to its top. Otherwise the ScrollView
                // scrolls back up first.
                if (ev.getRawY() - mDownY > 0) {
                    if (!isBottom() && isContentTop()) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (ev.getRawY() - mDownY < 0) {
                    if (isTop()) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            default:
                return super.onInterceptTouchEvent(ev);
        }

    }

    /**
     * DOWN stops a running fling so a new touch grabs the panel. UP clears mDownY and records the
     * current view height.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mDownY = 0;
                mInitHeight = getHeight();
                break;
            default:
                break;
        }
        // Both detectors receive every event. Scroll handles drags; fling starts the Scroller.
        mIsFlinging = mFlingDetector.onTouchEvent(event);
        mIsScrolling = mScrollDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Refreshes mContentHeight after every measure so the limits follow the laid-out article.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeMaxHeight();
    }

    /**
     * Top is reached when the panel touches the related view's bottom, or when the space below the
     * panel holds the whole article. Example: screen 1920, margin 100, content 600: at Y 1300, 520
     * < 600 is not top; at Y 1200, 620 ≥ 600 is top.
     */
    private boolean isTop() {
        computeMaxHeight();
        if (getY() <= mRelatedView.getHeight() || (mScreenHeight - mBottomMargin - getY()) >= mContentHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bottom is reached at or below the parked position that inflate computed.
     */
    private boolean isBottom() {
        if (getY() >= mInitY) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isContentTop() {
        if (vScrollView.getScrollY() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads only the first child. With no child, or a height of 0, the previous mContentHeight is
     * kept.
     */
    private void computeMaxHeight() {
        View child = vScrollView.getChildAt(0);
        if (child != null) {
            mContentHeight = child.getHeight();
            if (mContentHeight > 0) {
                mMaxHeight = Math.min(mContentHeight, mMaxHeight);
            }
        }
    }

    /**
     * doubleY is the finger's upward travel since DOWN. The new Y is mLastViewY − doubleY, clamped
     * to the range lastMoveY to mInitY.
     */
    private void translateContent(float downY) {
        float doubleY = mDownY - downY;

        // Highest allowed Y: the point where the whole article fits above the margin, but never
        // above the related view's bottom. Example: 1920 − 100 − 1000 = 820, and max(820, 300)
        // keeps 820.
        float lastMoveY = mScreenHeight - mBottomMargin - mContentHeight;
        lastMoveY = Math.max(lastMoveY, mRelatedView.getHeight());
        float translateY;

        // Example, continued: mLastViewY 1420 and a finger moving from 1500 to 1000 give doubleY
        // 500, so Y becomes 920, inside 820 to 1420.
        if ((mLastViewY - doubleY) < lastMoveY) {
            translateY = lastMoveY;
        } else if ((mLastViewY - doubleY) > mInitY) {
            translateY = mInitY;
        } else {
            translateY = mLastViewY - doubleY;

        }

        setY(translateY);
        // The height is sized for the top position and does not depend on the current Y, so the
        // part below the screen is already laid out as the panel rises. Example: 1920 − 100 − 820
        // = 1000.
        int translateHeight = (int) (mScreenHeight - mBottomMargin - lastMoveY);

        if (mMoveReadContentListener != null) {
            float moveDis = 0;
            // Positive when the panel moved up since the previous call.
            if (orginalDis != 0) {
                moveDis = orginalDis - translateY;
            }

            mMoveReadContentListener.dealMoveReadContent(moveDis, translateHeight);
        }
        orginalDis = translateY;
        ViewGroup.LayoutParams layoutParams = vScrollView.getLayoutParams();
        layoutParams.height = translateHeight;
        vScrollView.requestLayout();
        invalidate();
    }

    /**
     * Same clamp as translateContent, but travel is measured from the Y where the fling started.
     * It neither notifies the listener nor updates orginalDis.
     */
    private void flingContent(float nowY) {
        // 上下滑动
        float doubleY = mStartFlingY - nowY;
        float lastMoveY = mScreenHeight - mBottomMargin - mContentHeight;
        lastMoveY = Math.max(lastMoveY, mRelatedView.getHeight());
        float translateY;
        if ((mLastViewY - doubleY) < lastMoveY) {
            translateY = lastMoveY;
        } else if ((mLastViewY - doubleY) > mInitY) {
            translateY = mInitY;
        } else {
            translateY = mLastViewY - doubleY;

        }
        setY(translateY);
        int translateHeight = (int) (mScreenHeight - mBottomMargin - lastMoveY);
        ViewGroup.LayoutParams layoutParams = vScrollView.getLayoutParams();
        layoutParams.height = translateHeight;
        vScrollView.requestLayout();
        invalidate();
    }

    /**
     * Runs each frame while the Scroller is active. Because mLastViewY equals mStartFlingY, the
     * panel lands on the Scroller's Y, clamped. Reaching either limit stops the fling, even on its
     * first frame.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int nowY = mScroller.getCurrY();
            if (isTop() || isBottom()) {
                mScroller.abortAnimation();
            } else {
                flingContent(nowY);
            }
            postInvalidate();
        }
    }

    private class ScrollGestureListener extends GestureListenerAdapter {
        private final int mTouchSlop;

        private ScrollGestureListener() {
            // 备用滚动时系统容错间距
            ViewConfiguration vc = ViewConfiguration.get(getContext());
            mTouchSlop = vc.getScaledTouchSlop();
        }

        /**
         * The direction comes from the raw finger position against mDownY, not from distanceY.
         * mDirect records it for onFling.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e2.getRawY() - mDownY > 0) {
                mDirect = -1;
                // At the bottom limit, the drag is handed to the ScrollView and the listener gets
                // 0. dealView has no null check, so a MoveReadContentListener must be set before a
                // drag reaches a limit.
                if (isBottom()) {
                    mMoveReadContentListener.dealView(0);
                    vScrollView.dispatchTouchEvent(e2);
                } else {
                    translateContent(e2.getRawY());
                }
            } else if (e2.getRawY() - mDownY < 0) {
                // At the top limit, the listener gets 1 and the ScrollView scrolls the article.
                if (isTop()) {
                    mMoveReadContentListener.dealView(1);
                    vScrollView.dispatchTouchEvent(e2);
                } else {
                    translateContent(e2.getRawY());
                }
                mDirect = 1;
            }
            return true;
        }
    }

    private class FlingGestureListener extends GestureListenerAdapter {

        /**
         * Flings shorter than 12 dp are dropped as taps or jitter.
         */
        private static final int MIN_FLING_DISTANCE_DIP = 12;

        private final int mMinFlingDistance;
        private final float mMinVelocity;

        FlingGestureListener(Context context) {
            mMinFlingDistance = ScreenUtil.dip2px(context, MIN_FLING_DISTANCE_DIP);

            ViewConfiguration configuration = ViewConfiguration.get(context);
            mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        /**
         * Ignores flings below the system minimum speed and flings that are mostly horizontal.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (Math.abs(velocityY) < mMinVelocity) {
                return false;
            } else {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    return false;

                } else {
                    final int startY = (int) getY();
                    mStartFlingY = startY;

                    mLastViewY = getY();
                    // The speed passed is its absolute value, so the Scroller always projects
                    // downward within the range from the related view's height to mInitY. mDirect
                    // from the last onScroll supplies the real direction.
                    mScroller.fling(0, startY, 0, (int) Math.abs(velocityY), 0, 0, mRelatedView.getHeight(), mInitY);
                    final int suggestedY = mScroller.getFinalY();

                    // Projected travel under the minimum distance aborts the fling, so
                    // computeScroll never moves the panel.
                    if (Math.abs(startY - suggestedY) < mMinFlingDistance) {
                        mScroller.abortAnimation();
                        return false;
                    } else {

                        // Upward drag: a downward projection is replaced by the top limit.
                        // Example: start 900 with related height 300 sends the panel to 300.
                        if (mDirect == 1) {

                            if (suggestedY > startY) {
                                mScroller.setFinalY(mRelatedView.getHeight());
                            } else {
                                mScroller.setFinalY(suggestedY);
                            }
                        } else if (mDirect == -1) {
                            if (suggestedY < startY) {
                                mScroller.setFinalY(mInitY);
                            } else {
                                mScroller.setFinalY(suggestedY);
                            }
                        }
                        invalidate();
                        return true;
                    }
                }
            }
        }
    }

    /**
     * clickPoi is 0 from the go-right button and 1 from the pause button.
     */
    public interface ClickRightLive {
        void dealClickRight(int clickPoi);
    }

    /**
     * dealMoveReadContent receives the Y delta (positive means up) and the scroll view height.
     * dealView is told which limit handed the drag to the article.
     */
    public interface MoveReadContentListener {
        void dealMoveReadContent(float translateY, float translateHeight);

        // type 0 下方控制，1上方控制
        void dealView(int type);

    }
}
