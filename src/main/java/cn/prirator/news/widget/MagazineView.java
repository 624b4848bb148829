/*
 * Shows one magazine cover tile and drives its download from first tap to opened issue, keeping
 * the tile's overlay (shade, progress percent, pause icon, frame animation, delete button and red
 * new-dot) in step with the download state. A Magazine is bound in one of three ways: directly
 * through bindData, from the DownloadManager cache by HomeMagazineInfo id, or requested through
 * BaseInfoManager on first tap. The bound item is recorded in view tags. Taps go through
 * performAutoTransitions, which opens, pauses, resumes, discards or offers a download depending on
 * the current DownloadManager task. Download events come back through listeners on the shared
 * DownloadManager.INSTANCE, which compare tags to decide whether an event belongs to this tile. A
 * finished zip is unpacked, saved through MagazineDAO and announced by a local broadcast.
 */
package cn.prirator.news.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.magazine.downloader.DownloadManager;
import cn.prirator.news.magazine.downloader.DownloadTask;
import cn.prirator.news.magazine.downloader.data.DBService;
import cn.prirator.news.magazine.downloader.data.DownloadStatus;
import cn.prirator.news.magazine.downloader.data.DownloadTaskData;
import cn.prirator.news.magazine.downloader.data.MagazineDAO;
import cn.prirator.news.magazine.downloader.listener.OnDownloadTaskStatusChangedListener;
import cn.prirator.news.magazine.downloader.listener.onDownloadDoneListener;
import cn.prirator.news.model.HomeMagazineInfo;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.utils.CommonManazineUtil;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;
import java.util.List;


/**
 * Implements the contract's view side; the callback given to setCallBack receives taps, long
 * presses and changes to the delete selection, and the tile also handles taps itself.
 */
public class MagazineView extends RelativeLayout implements MagazineViewContract.MagazineView, View.OnClickListener, View.OnLongClickListener {

    /**
     * May be null; every use checks it first, so without a callback taps still drive downloads.
     */
    private MagazineViewContract.MagazineViewCallBack mCallBack;
    private Context mContext;

    /**
     * Only the value 1 lets bindData show the red new-dot; any other style keeps it hidden.
     */
    private int mStyle;

    private DownloadManager mDownloadManager;

    /**
     * The bound magazine, null until bindData, a cache hit in bindMagazineFromLocal or a remote
     * fetch; performAutoTransitions, isAlreadyDone, isAlreadyRunning and openMagazine dereference
     * it without a check, so they must run only after binding.
     */
    private Magazine mMagazine;

    /**
     * Per-instance cache of fetched magazines keyed by magId, so a second tap on the same tile
     * reuses the earlier response instead of requesting again.
     */
    private HashMap<String,Magazine> mMagaCache = new HashMap<String,Magazine>();
    /**
     * True between startDownload and a pause, reset or finished download; the startDownloading
     * parameter of the same name does not change it.
     */
    public boolean isDownloading = false;

    /**
     * One Handler shared by every instance, used only to post the end of the finishing animation.
     */
    private static Handler mHandler = new Handler();
    private RelativeLayout vLayout;
    private SimpleDraweeView vImageZine;
    private ImageView vImageShade;
    private LinearLayout vPauseDownParent;
    private ImageView vPauseDownload;
    private TextView vText;
    private TextView vTextTitle;
    private TextView vDownPercent;
    private ImageButton vZineDel;
    private ImageView vImageRed;
    private ImageView vDownloadMagazine;
    private ImageView vDownloadLogo;

    /**
     * Stored by bindMagazineFromLocal and not read elsewhere in this class.
     */
    private int position;
    /**
     * Set only by bindMagazineFromLocal; when non-null it enables the id-tag match in
     * isCurrentItem and the remote fetch when a tap finds no magazine.
     */
    private HomeMagazineInfo mCurrentInfo;
    /**
     * The last download pop created, kept so downloadMagazine can dismiss it when it is still
     * showing.
     */
    private MagazineDownloadPop dialog;

    /**
     * Adds bitmap filtering to every paint used while drawing children, applied in dispatchDraw so
     * scaled cover images are filtered.
     */
    private PaintFlagsDrawFilter mSetfil;
    private RotateAnimation animation1;
    /**
     * Guards bindListener so the status listener is added to the shared manager once per view,
     * however often the view is rebound.
     */
    private boolean mStatusListenerAdded = false;

    public MagazineView(Context context) {
        this(context, null);
    }

    public MagazineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagazineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The singleton is shared, so tasks and listeners registered here are seen by every tile.
        mDownloadManager = DownloadManager.INSTANCE;
        mContext = context;

        mSetfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

        // Inflating with this as root attaches the layout to this view and returns it, so the
        // lookups below search this view's own children.
        View zineView = LayoutInflater.from(context).inflate(R.layout.view_zine, this);
        vLayout = (RelativeLayout)zineView.findViewById(R.id.layout_zine);
        vPauseDownParent = (LinearLayout)zineView.findViewById(R.id.pause_down_parent);
        vImageZine = (SimpleDraweeView)zineView.findViewById(R.id.image_zine);
        vImageShade = (ImageView)zineView.findViewById(R.id.image_shade);
        vPauseDownload = (ImageView)zineView.findViewById(R.id.pause_download);
        vText = (TextView) zineView.findViewById(org.xwalk.core.R.id.text);
        vTextTitle = (TextView) zineView.findViewById(R.id.text_title);
        vDownPercent = (TextView) zineView.findViewById(R.id.down_percent);
        vZineDel = (ImageButton)zineView.findViewById(R.id.ib_del);
        vImageRed = (ImageView)zineView.findViewById(R.id.red_point_Image);
        vDownloadMagazine = (ImageView)zineView.findViewById(R.id.download_magazine);
        vDownloadLogo = (ImageView)zineView.findViewById(R.id.download_logo);

        // Taps go to the cover layout, not this view; updateProcess detaches this listener at 100%
        // and beginAnim and onTaskError attach it again.
        vLayout.setOnClickListener(this);
        vZineDel.setOnClickListener(this);
        vLayout.setOnLongClickListener(this);

    }

    /**
     * 设置下载的图片大小
     * */
    public void setDownloadLogoImgSize() {
        // Sets the download logo to 25 by 25 dp.
        ViewGroup.LayoutParams lp = vDownloadLogo.getLayoutParams();
        lp.height = ScreenUtil.dip2px(getContext(), 25);
        lp.width = ScreenUtil.dip2px(getContext(), 25);
        vDownloadLogo.setLayoutParams(lp);
    }

    /**
     * 设置暂停图标和下载动画图标的大小
     * */
    public void setAnimBgSize(boolean isNeedScale) {
        // The pause icon is always 15 dp wide and 21 dp high; the animated download icon becomes
        // 21 by 35 dp when scaling is asked for, or otherwise wraps its background.
        ViewGroup.LayoutParams lpDownload = vDownloadMagazine.getLayoutParams();
        ViewGroup.LayoutParams lpPause = vPauseDownload.getLayoutParams();
        lpPause.height = ScreenUtil.dip2px(getContext(), 21);
        lpPause.width = ScreenUtil.dip2px(getContext(), 15);
        vPauseDownload.setLayoutParams(lpPause);
        if (isNeedScale) {
            lpDownload.height = ScreenUtil.dip2px(getContext(), 35);
            lpDownload.width = ScreenUtil.dip2px(getContext(), 21);
        } else {
            lpDownload.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lpDownload.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        vDownloadMagazine.setLayoutParams(lpDownload);
    }

    /*
     * 按屏幕宽度三等分设置封面的宽高
     * */
    public void setImageHeight() {
        // The view's context must be an Activity because it is cast to one. If dip2px gives 60 and
        // 66 pixels on a 1080-pixel screen, width is (1080 - 120 - 132) / 3 = 276.
        int screenWidth = ScreenUtil.getScreenWidth((Activity) getContext());
        int imageWidth = (screenWidth - ScreenUtil.dip2px(getContext(), 20)
                * 2 - ScreenUtil.dip2px(getContext(),
                22) * 2)
                / 3;
        // Covers keep a 165:292 width-to-height ratio; 276 * 292 / 165 = 488 after integer
        // division.
        int imageHeight = imageWidth * 292 / 165;
        setLayoutParams(vLayout, imageWidth, imageHeight);
    }

    public void setImageHeight(int imageHeight) {
        // Inverse of the ratio above: a height of 488 gives 488 * 165 / 292 = 275, integer
        // division losing a pixel against the original 276.
        int imageWidth = imageHeight * 165 / 292;
        setLayoutParams(vLayout, imageWidth, imageHeight);
    }

    private void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams paramsView = view.getLayoutParams();
        paramsView.width = width;
        paramsView.height = height;
        view.setLayoutParams(paramsView);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The filter must be set before the children draw, so super.dispatchDraw comes after it.
        canvas.setDrawFilter(mSetfil);
        super.dispatchDraw(canvas);
    }

    @Override
    public void performTransitions(DownloadStatus state) {
        // The passed state is ignored; the next step is worked out again from the download
        // manager.
        performAutoTransitions();
    }

    @Override
    public void performAutoTransitions() {
        // Logged on every tap, whatever branch follows.
        CommonUtils.BaiduClickAgentEvent(mContext, "Mag_MagContent_Click");

        // A recorded finished download counts only when the magazine folder also has content;
        // otherwise the tap falls through to the task checks or the download offer.
        if (isAlreadyDone() && getMagazineFolderSize() > 0) {
            openMagazine();
        } else {
            if(isAlreadyRunning()) {
                DownloadTask task = mDownloadManager
                        .getTask(mMagazine.getAddress());
                // Task status 2 and status 1 both pause the task, status 3 resumes it, status 4
                // discards it, and any other status continues it with a progress refresh.
                if (task.getStatus() == 2) {
                    mDownloadManager.pauseTask(mMagazine.getAddress());
                    pauseDownload();
                } else if (task.getStatus() == 3) {
                    // The status is set to 2 before continueTask, and downloadMagazine adds the
                    // task again with the same data.
                    task.setStatus(2);
                    mDownloadManager.continueTask(mMagazine.getAddress());
                    downloadMagazine(mMagazine);
                    startDownload();
                } else if (task.getStatus() == 1) {
                    pauseDownload();
                    mDownloadManager.pauseTask(mMagazine.getAddress());
                } else if (task.getStatus() == 4) {
                    // A task in status 4 is dropped along with its files and database row, so the
                    // next tap finds no task and offers the download afresh.
                    Toast.makeText(getContext(), getResources().getString(R.string.magazine_downloading_failed), Toast.LENGTH_SHORT).show();
                    mDownloadManager.deleteTask(mMagazine.getAddress());
                    CommonManazineUtil.deleteMagazineFile(mMagazine);
                    new MagazineDAO(new DBService(getContext())).deleteMagazine(mMagazine.getMagId());
                } else {
                    // isPauseDownloadMagazine has side effects: with a database record that is not
                    // fully unpacked it shows the paused overlay and true continues the task; with
                    // no record it resets the tile and false skips continueTask.
                    if(isPauseDownloadMagazine()) {
                        mDownloadManager.continueTask(mMagazine.getAddress());
                        updateProcess(task.getDownloadPercent());
                        downloadMagazine(mMagazine);
                    } else {
                        updateProcess(task.getDownloadPercent());
                        downloadMagazine(mMagazine);
                    }
                }
            } else {
                // With no task at all, the magazine is marked read and the download pop is
                // offered.
                updateReadStatus();
                showDownDialog();

            }
        }
    }

    /**
     * Reads the magazine's database record; returns true only when a record exists whose
     * isUncompress is not 1.
     */
    private boolean isPauseDownloadMagazine() {
        boolean isPause = false;
        Magazine item = CommonManazineUtil.getMagazienInfoFromDb(getContext(), mMagazine.getMagId());
        if (item != null) {
            if (item.getIsUncompress() != 1) { //未解压完
                pauseDownload();
                isPause = true;
            }
        } else {
            resumeZineView();
        }

        return isPause;
    }

    /*
     * 设置下载进度显示
     * */
    private void updateProcess(float percent) {
        // The fraction is truncated, so 99.7 shows "99%", and the same string is saved to
        // preferences for startDownload to show later.
        String percentStr = String.valueOf((int) percent) + "%";
        setShade();

        vDownPercent.setVisibility(View.VISIBLE);
        vDownloadMagazine.setVisibility(View.VISIBLE);
        vDownPercent.setText(percentStr);
        vPauseDownload.setVisibility(View.INVISIBLE);
        // Called on every update so the frame animation and its background are restored even after
        // a pause hid them.
        startDownloading(true);
        if (mMagazine != null) {
            // Stores the text per magId so a rebound tile can show the last known progress before
            // the next update.
            SharePrefrenceUtil.setMagazinePercent(getContext(), mMagazine.getMagId(), percentStr);
        }

        // At exactly 100 taps on the cover are ignored until the finishing animation or an error
        // attaches the listener again.
        if (((int) percent - 100) == 0) {
            vLayout.setOnClickListener(null);
        }
    }

    /**
     * 显示下载中的状态
     *
     * */
    private void startDownload() {
        // Without a connection the task is paused, the paused overlay shown and a toast raised,
        // and nothing below runs.
        if(!isNetworkAvailable((Activity) mContext)) {
            setPauseThread();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.magazine_downloading_net_broken), Toast.LENGTH_SHORT).show();
            return;
        }
        updateReadStatus();
        isDownloading = true;
        setShade();
        startDownloading(true);
        this.beginAnim(false);

        vDownPercent.setVisibility(View.VISIBLE);
        String percent= "0%";
        if (mMagazine != null) {
            // Shows the stored progress text, or "0%" when no magazine is bound.
            percent = SharePrefrenceUtil.getMagazinePercent(getContext(), mMagazine.getMagId());
        }
        vDownPercent.setText(percent);

        vText.setVisibility(GONE);
        vDownloadLogo.setVisibility(View.GONE);
    }

    /**
     * 开始下载过程中设置图片动画
     * */
    private void startDownloading(boolean isDownloading) {
        // The parameter only picks the looping animation or the finishing one and shadows the
        // field of the same name. Passing false starts the one-off animation, which resets the
        // tile once it ends.
        vPauseDownParent.setVisibility(View.VISIBLE);
        vPauseDownload.setVisibility(View.INVISIBLE);
        vDownloadMagazine.setVisibility(View.VISIBLE);
        if (isDownloading) {
            vDownloadMagazine.setBackgroundResource(R.drawable.magazine_downloading);
            beginAnim(false);
        } else {
            vDownloadMagazine.setBackgroundResource(R.drawable.magazine_download_over);
            beginAnim(true);
        }
    }

    private void beginAnim(boolean isNeedFinish) {
        // The background must be an AnimationDrawable, set by startDownloading just before this
        // call; start is skipped when it already runs.
        AnimationDrawable animationDrawable = (AnimationDrawable) vDownloadMagazine.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        if (isNeedFinish) {
            // The reset waits for one full pass of the frames: three frames of 100 ms give a 300
            // ms delay.
            int duration = 0;
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                duration += animationDrawable.getDuration(i);
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted later, so by then the tile may show another item; the reset applies
                    // to whatever it shows.
                    vDownloadMagazine.clearAnimation();
                    vDownloadMagazine.setVisibility(View.INVISIBLE);
                    vDownPercent.setVisibility(GONE);
                    showText(false);
                    showTitle(true);
                    showTransparentAndShade(false);
                    // Restores tap handling that updateProcess removed at 100%.
                    vLayout.setOnClickListener(MagazineView.this);
                }
            }, duration);
        }
    }

    @Override
    public void bindData(Magazine data) {
        // A null magazine is stored but leaves the views untouched.
        mMagazine = data;
        if (mMagazine != null) {
            bindListener();
            // setMagazineTitle hides the text view again right after setText shows it, so only the
            // title stays visible.
            setText(mMagazine.getTitle() + " " + mMagazine.getJournal());
            setMagazineTitle(mMagazine.getTitle() + " " + mMagazine.getJournal());
            if (mMagazine.getCover() != null && mMagazine.getCover().trim().length() > 0) {
                Uri imageUri = Uri.parse(mMagazine.getCover());
                vImageZine.setImageURI(imageUri);
            }
            // Magazines marked for deletion shake; others lose the delete button, shade and shake.
            if (mMagazine.isNeedDeleted()) {
                startViewShakeAnimation();
            } else {
                deleteMagazineCancel();
                cancleViewShakeAnimation();
            }

            if (1 == mStyle) {
                if (SharePrefrenceUtil.isMagazineNew(getContext(), mMagazine.getMagId())) {
                    setRedPointVisible(View.VISIBLE);
                } else {
                    setRedPointVisible(View.GONE);
                }
            } else {
                setRedPointVisible(View.GONE);
            }
            // false applies the magazine's status without the tag check, since the tags are only
            // set below.
            resignStatus(false);

            // The view tag holds the download URL and the image tag is cleared, so isCurrentItem
            // matches this magazine by URL only.
            setTag(mMagazine.getAddress());
            vImageZine.setTag("");
        }
    }

    private void deleteMagazineCancel() {
        // Hides the shade and the delete button together.
        vImageShade.setVisibility(View.GONE);
        showDelete(false, true);
    }

    public void setCover(String url) {
        // Null or blank URLs leave the current cover in place.
        if (url != null && url.trim().length() > 0) {
            Uri imageUri = Uri.parse(url);
            vImageZine.setImageURI(imageUri);
        }
    }

    public void bindMagazineFromLocal(HomeMagazineInfo item,int position){
        mCurrentInfo = item;
        this.position = position;
        if(mCurrentInfo!=null) {
            // The cached magazine is looked up by the info id; when none is found the tile shows
            // the plain cover and is tagged by id instead of URL.
            mMagazine = mDownloadManager.getCachedMagazine(String.valueOf(mCurrentInfo.id));
            bindListener();
            if (mMagazine == null) {
                resumeZineView();
                // The image tag carries the id and the view tag is cleared, so isCurrentItem can
                // match only through the id.
                vImageZine.setTag(String.valueOf(mCurrentInfo.id));
                setTag("");
            } else {
                setTag(mMagazine.getAddress());
                vImageZine.setTag("");
                // true makes resignStatus check the tags set just above before changing the
                // overlay.
                resignStatus(true);
            }
        }
    }

    private void bindMagazineFromRemote(String magId,final boolean showDialog) {
        if (magId != null && magId.trim().length() > 0) {
            // Blank or null ids do nothing; a cached magazine is applied at once without a
            // request.
            Magazine cache =  mMagaCache.get(magId);
            if (cache != null) {
                mMagazine = cache;
                if(showDialog){
                    showDownDialog();
                }
                bindData(mMagazine);
            } else {
                // A failed or empty response leaves the tile as it is, so the next tap requests
                // again.
                BaseInfoManager.GetRecommendMagazineInfo(magId, "0", YohoBoyApplcation.getContext(), new AbstractResponseListener<ResultInfo<List<Magazine>>>() {
                    @Override
                    public void onResponseStart() {

                    }

                    @Override
                    public void onResponseFailed(String errMsg) {

                    }

                    @Override
                    public void onResponseSuccess(ResultInfo<List<Magazine>> model) {
                        if (model.getInfo() != null && !model.getInfo().isEmpty()) {
                            // Only the first magazine of the result is used, and it is cached
                            // under its own magId.
                            mMagazine = model.getInfo().get(0);
                            mMagaCache.put(mMagazine.getMagId(),mMagazine);
                            // The pop is created before bindData so it uses the magazine just set.
                            if(showDialog){
                                showDownDialog();
                            }
                            bindData(mMagazine);
                        }
                    }
                });
            }
        }
    }

    /**
     * 同步比对tag值判断是否是同一项magazine
     */
    private boolean isCurrentItem(String magUrl, String magaId){
        // Download events carry a URL and magId; the view tag is compared with the URL first, and
        // the image tag with the magId only when the tile was bound from HomeMagazineInfo.
        boolean isCurrentItem = false;
        String tagStr = (String) getTag();
        if (tagStr != null && tagStr.equals(magUrl)) {
            isCurrentItem = true;
        }

        if (!isCurrentItem && mCurrentInfo!=null) {
            String tagStrId = (String) vImageZine.getTag();
            if (tagStrId != null && tagStrId.equals(magaId)) {
                isCurrentItem = true;
            }
        }

        return isCurrentItem;
    }

    private void resignStatus(boolean magIdFlag) {
        if (mMagazine != null) {
            // Statuses 0, 4, 6 and 9 reset the tile, 1, 2, 7 and 8 show downloading, 3 shows
            // paused, and 5 shows the unpacked tile; any other value changes nothing.
            int status = mMagazine.getDownLoadStatus();
            switch (status) {
                case 0:
                case 4:
                case 6:
                case 9:
                    if (magIdFlag) {
                        if (this.isCurrentItem(mMagazine.getAddress(), mMagazine.getMagId())) {
                            resumeZineView();
                        }
                    } else {
                        resumeZineView();
                    }
                    break;

                case 1:
                case 2:
                case 7:
                case 8:
                    if (magIdFlag) {
                        if (this.isCurrentItem(mMagazine.getAddress(), mMagazine.getMagId())) {
                            startDownload();
                        }
                    } else {
                        startDownload();
                    }
                    break;
                case 3:
                    if (magIdFlag) {
                        if (this.isCurrentItem(mMagazine.getAddress(), mMagazine.getMagId())) {
                            pauseDownload();
                        }
                    } else {
                        pauseDownload();
                    }
                    break;
                case 5:
                    if (magIdFlag) {
                        if (this.isCurrentItem(mMagazine.getAddress(), mMagazine.getMagId())) {
                            finishUnCompress();
                        }
                    } else {
                        finishUnCompress();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 绑定任务的状态的改变的状态
     */
    private void bindListener() {
        // The status listener is added only once per view, but the done listener below is set
        // again on every call.
        if (!mStatusListenerAdded) {
        mStatusListenerAdded = true;
        mDownloadManager.addTaskStatusChangedListener(new OnDownloadTaskStatusChangedListener() {

            @Override
            public void onTaskAdded(DownloadTask task) {
                // Each handler takes the magId from the task data when present; a null magId can
                // still match through the URL.
                String magId = null;
                if (task.getData().magazine != null)
                    magId = task.getData().magazine.getMagId();
                if (isCurrentItem(task.getUrl(), magId)) {
                    if (mMagazine != null) {
                        mMagazine.setDownLoadStatus(8);
                    }
                    startDownload();
                } else {
                    // Events for other tasks redraw this tile from its own magazine's status
                    // without the tag check.
                    resignStatus(false);
                }
            }

            @Override
            public void onTaskDone(DownloadTask task) {
                String magId = null;
                if (task.getData().magazine != null)
                    magId = task.getData().magazine.getMagId();
                if (isCurrentItem(task.getUrl(), magId)) {
                    if (mMagazine != null) {
                        mMagazine.setDownLoadStatus(5);
                        // Analytics are logged only when a magazine is bound; finishDownload runs
                        // either way.
                        StatService.onEvent(mContext, "Home_MagDlFinish", "Home_MagDlFinish");
                        CommonUtils.MobclickAgentEvent(mContext, "YN_MAGAZINE_DOWNLOAD_SUCCESS", "5", new Object[]{"TAB_ID", Integer.valueOf(1),
                                "MAG_ID", mMagazine.getMagId(),
                                "MAG_NM",mMagazine.getShareTitle(),
                                "MAG_TYPE",Integer.valueOf(mMagazine.getMagType()),
                                "ISSN_ID",mMagazine.getJournal()});
                    }
                    finishDownload();
                } else {
                    resignStatus(false);
                }
            }

            @Override
            public void onTaskDeleted(DownloadTask task) {
                String magId = null;
                // The stored progress goes back to "0%", so a later download starts its display
                // from zero.
                if (task.getData().magazine != null) {
                    magId = task.getData().magazine.getMagId();
                    SharePrefrenceUtil.setMagazinePercent(MagazineView.this.getContext(), magId, "0%");
                }
                if (isCurrentItem(task.getUrl(), magId)) {
                    if (mMagazine != null) {
                        mMagazine.setDownLoadStatus(9);
                    }
                    resumeZineView();
                } else {
                    resignStatus(false);
                }
            }

            @Override
            public void onTaskError(DownloadTask task, Throwable e) {
                // Tap handling is restored before anything else, even for errors of other tasks.
                vLayout.setOnClickListener(MagazineView.this);
                String magId = null;
                if (task.getData().magazine != null)
                    magId = task.getData().magazine.getMagId();

                if (isCurrentItem(task.getUrl(), magId)) {
                    // While offline an error pauses the task instead of deleting it, so the
                    // download can be resumed later.
                    if(!isNetworkAvailable((Activity) mContext)){
                        setPauseThread();
                    }else {
                        Toast.makeText(getContext(), getContext().getString(R.string.magazine_downloading_failed), Toast.LENGTH_SHORT).show();
                        mDownloadManager.deleteTask(task.getUrl());
                        CommonManazineUtil.deleteMagazineFile(task.getData().magazine);
                        // A failure while deleting the database row is ignored, so the reset below
                        // still runs.
                        try {
                            new MagazineDAO(new DBService(getContext())).deleteMagazine(task.getData().magazine.getMagId());
                        } catch (Exception e1) {

                        }
                        if (mMagazine != null) {
                            mMagazine.setDownLoadStatus(0);

                        }
                        resumeZineView();
                    }
                } else {
                    resignStatus(false);
                }
            }

            @Override
            public void onTaskBegin(DownloadTask task) {
                String magId = null;
                if (task.getData().magazine != null)
                    magId = task.getData().magazine.getMagId();
                if (isCurrentItem(task.getUrl(), magId)) {
                    if (mMagazine != null) {
                        mMagazine.setDownLoadStatus(2);
                    }
                    startDownload();
                } else {
                    resignStatus(false);
                }
            }

            @Override
            public void onTaskUpdate(DownloadTask task) {
                String magId = null;
                if (task.getData().magazine != null)
                    magId = task.getData().magazine.getMagId();
                if (isCurrentItem(task.getUrl(), magId)) {
                    if (mMagazine != null) {
                        mMagazine.setDownLoadStatus(2);
                    }
                    updateProcess(task.getDownloadPercent());
                }
            }

            @Override
            public void onTaskPaused(DownloadTask task) {
                String magId = null;
                if (task.getData().magazine != null)
                    magId = task.getData().magazine.getMagId();
                if (isCurrentItem(task.getUrl(), magId)) {
                    if (mMagazine != null) {
                        mMagazine.setDownLoadStatus(3);
                    }
                    pauseDownload();
                } else {
                    resignStatus(false);
                }
            }
        });
        }

        // The callback unpacks the zip and returns true only when that succeeds.
        mDownloadManager.setDownloadDoneListener(new onDownloadDoneListener() {

            @Override
            public boolean onDownloadDoneCallback(DownloadTask task) {
                boolean onDownloadDone = false;
                if(task.getData() != null && task.getData().magazine != null) {
                    final Magazine magazine = task.getData().magazine;
                    // Unpacks into the magazine folder; the H5 flag comes from getIsH5 being 1. UI
                    // work in this callback goes through runOnUiThread.
                    int status = CommonManazineUtil.UnZipMagazineOutOfUiThread(magazine.getMagId(), magazine.getIsH5() == 1);
                    Log.d("MagazineView", " ---onDownloadDoneCallback--- " + magazine.toString() + " ---unzipFlag--- " + status);
                    CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_DL_SUCCESS_C", "1");
                    // An unpack result of 0 marks the magazine status 5, unpacked and sized, and
                    // saves both records; any other result only shows a toast and returns false.
                    if (status == 0) {
                        magazine.setDownLoadStatus(5);
                        magazine.setIsUncompress(1);
                        magazine.setTotalBytes(CommonManazineUtil.getMagazineTotalBytes(magazine));
                        new MagazineDAO(new DBService(getContext())).updateCompressStatus(magazine);
                        new MagazineDAO(new DBService(getContext())).updateMagazineBasicInfo(magazine);
                        onDownloadDone = true;
                        // Updates the tile on the UI thread, but only if it still shows this URL
                        // or magId.
                        runThread(task.getUrl(), magazine.getMagId());

                        // Sends the unpacked magazine in a local broadcast under
                        // "action.magazine.complete" for any registered receiver.
                        Intent intent = new Intent("action.magazine.complete");
                        intent.putExtra("magazine", magazine);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    } else {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), R.string.unzip_error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                return onDownloadDone;

            }
        });

    }

    public void setPauseThread(){
        // Pauses the bound magazine's task and shows the paused overlay; does nothing when no
        // magazine is bound.
        if(mDownloadManager!=null && mMagazine!=null){
            mDownloadManager.pauseTask(mMagazine.getAddress());
            pauseDownload();
        }
    }

    public void deleteDownload() {
        // Deletes the task and resets the tile; does nothing when no magazine is bound.
        if(mDownloadManager!=null && mMagazine!=null){
            mDownloadManager.deleteTask(mMagazine.getAddress());
            resumeZineView();
        }
    }

    private void finishDownload() {
        // An empty or unreadable folder counts as broken: the tile resets and a toast reports it,
        // instead of playing the finishing animation.
        if (getMagazineFolderSize() > 0) {
            startDownloading(false);
            isDownloading = false;
        } else {
            resumeZineView();
            Toast.makeText(getContext(), R.string.file_broken_error, Toast.LENGTH_LONG).show();
        }
    }

    private void runThread(final String url, final String magid) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The tag check runs on the UI thread, after the tile may have been rebound to
                // another item.
                if (isCurrentItem(url, magid)) {
                    setAnimBgSize(false);
                    finishUnCompress();
                }
            }
        });
    }

    /**
     * 解压完成的界面恢复
     */
    private void finishUnCompress() {
        // Hides the download and pause overlay and the logo but leaves the shade as it was.
        showTitle(true);
        vPauseDownParent.setVisibility(View.GONE);
        vPauseDownload.setVisibility(View.INVISIBLE);
        vDownloadLogo.setVisibility(View.GONE);
    }

    /**
     * 获得杂志文件夹大小
     */
    private long getMagazineFolderSize() {
        long size = 0;
        try {
            // Also shows the download logo when the folder is empty and hides it otherwise; any
            // exception, such as from a null magazine, yields 0.
            size = FileUtil.getFolderSize(ConfigManager.SOURCE + mMagazine.getMagId());
            if (size > 0) {
                vDownloadLogo.setVisibility(View.GONE);
            } else {
                vDownloadLogo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            size = 0;
        }
        return size;
    }

    public void pauseDownload() {
        // Swaps the animated icon for the pause icon and shows the stopped text where the percent
        // was.
        isDownloading = false;
        vPauseDownParent.setVisibility(View.VISIBLE);
        vPauseDownload.setVisibility(View.VISIBLE);
        vDownloadMagazine.setVisibility(View.GONE);
        vDownPercent.setText(getResources().getString(R.string.magazine_downloading_stop));
        vDownPercent.setVisibility(View.VISIBLE);
        vDownloadLogo.setVisibility(View.VISIBLE);
        showText(false);
        setShade();
    }

    private void resumeZineView() {
        // Shows the plain cover with its title and the download logo and clears the downloading
        // flag.
        isDownloading = false;
        showTransparentAndShade(false);
        showText(false);
        showTitle(true);
        vPauseDownParent.setVisibility(View.GONE);
        vPauseDownload.setVisibility(View.INVISIBLE);
        vDownloadLogo.setVisibility(View.VISIBLE);
    }

    private void showTitle(boolean isVisible) {
        if (isVisible) {
            vTextTitle.setVisibility(VISIBLE);
        } else {
            vTextTitle.setVisibility(GONE);
        }
    }

    private void showText(boolean isVisible) {
        if (isVisible) {
            vText.setVisibility(VISIBLE);
        } else {
            vText.setVisibility(GONE);
        }
    }


    private void setMagazineTitle(CharSequence text) {
        // Keeps the text view hidden so only the title shows.
        vText.setVisibility(GONE);
        vTextTitle.setText(text);
    }

    private void setText(CharSequence text) {
        vText.setVisibility(VISIBLE);
        vText.setText(text);
    }

    public void setText(int resid) {
        vText.setVisibility(VISIBLE);
        vText.setText(resid);
    }

    @Override
    public void setStyle(int style) {
        mStyle = style;
    }

    @Override
    public void setCallBack(MagazineViewContract.MagazineViewCallBack cb) {
        mCallBack = cb;
    }

    @Override
    public void onClick(View v) {
        // Handles only the delete button and the cover layout; other ids are ignored.
        int i = v.getId();
        if (i == R.id.ib_del) {
            // Tapping the delete button cancels the selection: the tile shakes again, loses the
            // shade and button, and the callback drops the magazine.
            startShake();
            showTransparentAndShade(false);
            showDelete(false, true);
            if (mCallBack != null) {
                mCallBack.cancelDeleteMagazine(mMagazine);
            }
        } else if (i == R.id.layout_zine) {
            if (mMagazine != null && mMagazine.isNeedDeleted()) {
                // Only the first tap, while the delete button is hidden, adds the magazine to the
                // selection; later taps do not add it again.
                if (vZineDel.getVisibility() != View.VISIBLE) {
                    if (mCallBack != null) {
                        mCallBack.addDeleteMagazine(mMagazine);
                    }
                }
                showDelete(true, true);
                // stopShake hides the shade, so setShade must come after it to keep the selected
                // tile shaded.
                stopShake();
                setShade();
            } else {
                // Outside delete mode every tap marks the magazine read and notifies the callback
                // before the download logic.
                updateReadStatus();
                if (mCallBack != null && mMagazine != null) {
                    mCallBack.onZineClicked(mMagazine);
                }
                // With nothing bound, the magazine is fetched by the info id and the pop is
                // offered once it arrives.
                if (mMagazine == null) {
                    updateReadStatus();
                    if(mCurrentInfo!=null){
                        CommonUtils.BaiduClickAgentEvent(mContext, "Home_Magazine_Click");
                        bindMagazineFromRemote(String.valueOf(mCurrentInfo.id),true);
                    }
                }
                else{
                    performAutoTransitions();
                }
            }
        }
    }

    private void openMagazine() {
        // The folder is checked again, so an empty folder opens nothing.
        if (getMagazineFolderSize() > 0) {
            Intent intent = new Intent(getContext(), MagazineStartActivity.class);
            // The activity gets the unpack path for this magId and the magazine itself as extras.
            intent.putExtra("path", CommonManazineUtil.getH5UnzipPath(mMagazine.getMagId()));
            intent.putExtra("magazine", mMagazine);
            getContext().startActivity(intent);
        }
    }

    private void showDownDialog(){
        if (mMagazine != null) {
            // The pop holds a callback whose download click starts the download and logs an event
            // chosen by the binding path: from HomeMagazineInfo or from bindData.
            dialog = new MagazineDownloadPop(getContext(), new MagazineDownloadPop.DownloadMagazineCallback() {
                @Override
                public void onDownloadClick() {
                    downloadMagazine(mMagazine);
                    if (mCurrentInfo != null) {
                        CommonUtils.BaiduClickAgentEvent(mContext, "Home_MagDl_Click1");
                    } else {
                        CommonUtils.BaiduClickAgentEvent(mContext, "Mag_MagDownload_Click");
                    }
                    CommonUtils.MobclickAgentEvent(mContext, "YN_MAGAZINE_DOWNLOAD_C", "5", new Object[]{"TAB_ID", Integer.valueOf(1),
                            "MAG_ID", mMagazine.getMagId(),
                            "MAG_NM", mMagazine.getShareTitle(),
                            "MAG_TYPE", Integer.valueOf(mMagazine.getMagType()),
                            "ISSN_ID", mMagazine.getJournal()});
                }
            }, mMagazine);
        }
    }

    /**
     * 下载杂志
     */
    private void downloadMagazine(Magazine magazine) {
        // An open pop is dismissed first so it does not stay over the tile after a download
        // starts.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissDialog();
        }
        DownloadTaskData taskData = new DownloadTaskData();
        taskData.url = magazine.getAddress();
        taskData.magazine = magazine;
        // The zip is saved as ezine.zip in a folder named after the magId, the same folder that
        // getMagazineFolderSize measures.
        taskData.fileName = "ezine.zip";
        taskData.filePath = ConfigManager.SOURCE + magazine.getMagId() + File.separator;
        try {
            // An exception from addTask is printed and not rethrown.
            mDownloadManager.addTask(taskData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAlreadyDone() {
        boolean done = false;
        // Done only when the manager holds finished task data for the magazine's URL.
        DownloadTaskData data = mDownloadManager.getDoneData(mMagazine.getAddress());
        if (data != null) {
            done = true;
        }

        return done;
    }

    /**
     * 是否已有下载任务
     */
    private boolean isAlreadyRunning() {
        boolean running = false;
        // Any task for the URL counts, whatever its status.
        DownloadTask task = mDownloadManager.getTask(mMagazine.getAddress());
        if (task != null) {
            running = true;
        }

        return running;
    }

    /**
     * 更新杂志为已读状态
     */
    private void updateReadStatus() {
        if (mMagazine != null) {
            // The new flag is cleared by magId, or by the info id when no magazine is bound; the
            // dot is hidden either way.
            SharePrefrenceUtil.setMagazineNew(getContext(), mMagazine.getMagId(), false);
        } else if (mCurrentInfo != null) {
            SharePrefrenceUtil.setMagazineNew(getContext(),String.valueOf(mCurrentInfo.id) , false);
        }
        setRedPointVisible(View.GONE);
    }

    private void setRedPointVisible(int visible) {
        vImageRed.setVisibility(visible);
    }


    private void setShade() {
        vImageShade.setImageResource(R.drawable.magazine_shade);
        showTransparentAndShade(true);
    }

    private void startShake() {
        startViewShakeAnimation();
    }

    private void startViewShakeAnimation() {
        // The animation is built once and reused for every later shake.
        if (animation1 == null) {
            initViewShakeAnimation();
        }
        vLayout.startAnimation(animation1);
    }

    private void showTransparentAndShade(boolean isVisible) {
        if (isVisible) {
            vImageShade.setVisibility(View.VISIBLE);
        } else {
            vImageShade.setVisibility(View.GONE);
        }
    }

    private void showDelete(boolean isVisible, boolean isFromMine) {
        if (isVisible) {
            vZineDel.setVisibility(VISIBLE);
            if (isFromMine) {
                showTransparentAndShade(true);
            }
            vZineDel.bringToFront();
        } else {
            vZineDel.setVisibility(GONE);
        }
    }

    private void initViewShakeAnimation() {
        // Rocks between -2 and 2 degrees around the point at 30% of the width and height, 100 ms
        // each way, reversing forever until cleared.
        animation1 = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 0.3f,
                Animation.RELATIVE_TO_SELF, (float) 0.3);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.setDuration(100);
        animation1.setRepeatCount(Animation.INFINITE);
        animation1.setRepeatMode(Animation.REVERSE);
    }

    private void stopShake() {
        cancleViewShakeAnimation();
    }

    private void cancleViewShakeAnimation() {
        // Clearing the animation stops the endless shake; the shade is hidden too.
        vLayout.clearAnimation();
        showTransparentAndShade(false);
    }

    @Override
    public boolean onLongClick(View v) {
        // The magazine may be null when passed on; false reports the long press to the framework
        // as unhandled.
        if (mCallBack != null) {
            mCallBack.onLongClicked(mMagazine);
        }
        return false;
    }
    /**
     * 查看是否有可用网络
     */
    public boolean isNetworkAvailable(Activity activity) {
        // Returns true at the first network in the CONNECTED state; no connectivity service, or no
        // networks, gives false.
        boolean flag = false;
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        return flag;
                    }
                }
            }
        }
        return flag;
    }

}
