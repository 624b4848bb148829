/*
 * Shows a list of magazines as shelf rows of three covers each and turns a tap on a cover into an
 * action: open the reader, start, pause or resume a download through the MagazineManager, or
 * toggle the cover's delete selection. getView and bindView map each row to up to three list
 * entries, and initial sets each cover's status from the magazine's unpack flag, download status
 * and the files on disk. Per-tap OnShelfItemClick objects read and write shared adapter state: the
 * delete-mode flag, the shake flag, the selection lists and counter, and the caller's viewMap,
 * which gets a magazine id to cover view entry whenever a download is started. Delete selection,
 * exit and confirmed deletion all call the ILongClickCallback without a null check, so
 * setILongclickCallback must run before delete mode is used.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.controller.DeleteFilesThread;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.download.DownLoadInfo;
import cn.prirator.news.download.DownloadManager2;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.ui.activity.ZineCategoryActivity;
import cn.prirator.news.ui.dialog.MagazineDeleteDialog;
import cn.prirator.news.ui.dialog.MagazineDownloadDialog;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MagazineDbaThreadPool;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.utils.PublicFunction;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.news.widget.MagazineViewContract;
import cn.prirator.news.widget.ZineView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each row view holds BASECOUNT cover slots, so the adapter counts rows, not magazines, and
 * derives list indices from the row position.
 */
public class ZineShelfAdapter extends BaseAdapter {
    private final String TAG = "ZineShelfAdapter";
    /**
     * When true, taps toggle delete selection instead of opening or downloading; it is set by
     * showDeleteClick, showAndSetDeleteClick or setIsDeleteState and cleared by outToDeleteState
     * or a confirmed deletion.
     */
    private boolean isDeleteState = false;
    /**
     * Entry for row r, slot c is at index r * BASECOUNT + c; the list is held by reference and
     * DeleteSelectedMagazines removes entries from it when isMine is true.
     */
    private List<Magazine> mDatalist;
    /**
     * Filled only by setMagazinesDelete; while it is non-null, setDeleteStatusUI marks all its
     * entries for deletion when covers are bound in delete mode.
     */
    private List<Magazine> mMagazines;
    /**
     * Receives an empty message with what 2000 when the list is empty after a confirmed deletion.
     */
    private Handler mNoZineHandler;
    private int MagazineDeleteCount = 0;// 当前删除计数器
    /**
     * When the counter reaches this limit, tapping an unselected cover only shows a toast; covers
     * already selected can still be unselected.
     */
    private final int MAX_DELETE_COUNT = 10;// 最大可删除计数器
    boolean isBoy;
    /**
     * Told about the current selection after every toggle and with nulls when delete mode ends.
     */
    private ILongClickCallback callback;
    /**
     * Both selection lists are null until setZineViewDeleteStates runs first, and each of its
     * calls replaces them with new lists.
     */
    private List<ZineView> deleteViews;
    private List<Magazine> deleteMagazine;

    private Context context;
    private MagazineManager mManager;
    /**
     * Covers per row; getCount and every index calculation in bindView depend on it.
     */
    private static final int BASECOUNT = 3;
    private LayoutInflater mInflater;
    private int mItemLayout;
    /**
     * A non-delete tap does nothing when switcher % 2 equals 1: 3 gives 1 and is ignored, 4 gives
     * 0 and is handled, and -1 gives -1 in Java, so it is also handled.
     */
    private int switcher;
    /**
     * Owned by the caller and shared with it; the adapter adds the cover view for a magazine id
     * before each download start and while binding covers with status 1, 2 or 4 (4 only for non-H5
     * magazines).
     */
    private HashMap<String, ZineView> viewMap;

    private String type;
    /**
     * In shake mode bindView animates every cover whose magazine is not marked for deletion and
     * stops the animation on marked ones.
     */
    private boolean mIsShake;

    /**
     * Needed on the H5 path for status 1 or 2 with no running download thread, where a Message
     * with what 6 carrying a DownLoadInfo is sent through it.
     */
    private Handler mHandler;

    /**
     * Chains to the one-argument constructor for the inflater and row layout, then stores the list
     * and the viewMap and manager that binding and taps rely on.
     */
    public ZineShelfAdapter(Context context, List<Magazine> datalist, HashMap<String, ZineView> viewMap,
                            MagazineManager manager) {
        this(context);
        setDataSource(datalist);
        this.context = context;
        this.viewMap = viewMap;
        this.mManager = manager;
    }

    /**
     * Used alone, this leaves viewMap and mManager null; binding a cover with status 1, 2 or 4, or
     * starting a download, reads them.
     */
    public ZineShelfAdapter(Context context) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItemLayout = getItemLayout();
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setNozineHandler(Handler nozineHandler) {
        this.mNoZineHandler = nozineHandler;
    }

    /**
     * notifyDataSetChanged runs only if the new list gives at least one row; with null or an empty
     * list no notify is sent here.
     */
    public void setDataSource(List<Magazine> datalist) {
        mDatalist = datalist;
        if (mDatalist != null && getCount() > 0) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * "1" or "2" sets isBoy to true and "3" or "4" sets it to false; any other value, including
     * null, leaves isBoy as it was.
     */
    public void setType(String type) {
        this.type = type;
        if ("1".equals(type) || "2".equals(type)) {
            isBoy = true;
        } else if ("3".equals(type) || "4".equals(type)) {
            isBoy = false;
        }
    }

    private int getItemLayout() {
        return R.layout.zine_shelf_list_item;
    }

    @Override
    public int getCount() {
        // mDatalist为null或size == 0 算出Count为0,那么GridView不会显示任何ZineItem.
        return calculate();
    }

    /**
     * Ceiling division gives the row count: 7 magazines give (7 + 2) / 3 = 3 rows, 6 give 8 / 3 =
     * 2, and null or an empty list give 0.
     */
    private int calculate() {
        int count = 0;
        if (mDatalist != null && mDatalist.size() != 0) {
            // 每行BASECOUNT本杂志,不足一行的按一行计算
            count = (mDatalist.size() + BASECOUNT - 1) / BASECOUNT;
        }
        return count;
    }

    /**
     * Returns the row index as an Integer, not a Magazine.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ids equal row positions, which stay stable only as long as the list is unchanged.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The holder lookups, the shade height and the shelf top margin are set up only when a row
     * view is first inflated; bindView then sets visibility and content for every row, recycled or
     * new.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        MetricsUtil.getCurrentWindowMetrics(context);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(mItemLayout, parent, false);
            viewHolder.typeLayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout_type);
            viewHolder.shelfItem0 = (ZineView) convertView.findViewById(R.id.shelfitem0);
            viewHolder.shelfItem1 = (ZineView) convertView.findViewById(R.id.shelfitem1);
            viewHolder.shelfItem2 = (ZineView) convertView.findViewById(R.id.shelfitem2);
            viewHolder.vImageShade = (ImageView) convertView.findViewById(R.id.image_shelf_item_shade);
            viewHolder.llShelf = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            convertView.setTag(viewHolder);
            // The shade starts hidden; bindView shows it on the last row only.
            viewHolder.vImageShade.setVisibility(View.GONE);
            // 设置书架阴影效果的高度
            setLayoutParamsHeight(viewHolder.vImageShade, (int) context.getResources().getDimension(R.dimen.zine_shade_height));
            MetricsUtil.setMargins(viewHolder.llShelf, 0, (int) context.getResources().getDimension(R.dimen.activity_magazine_library_gridview_margin_top), 0, 0);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    /**
     * 绑定存放的的数据.
     */
    protected void bindView(ViewHolder viewHolder, int i) {
        Magazine magazine0 = null;
        Magazine magazine1 = null;
        Magazine magazine2 = null;
        viewHolder.typeLayout.setVisibility(View.GONE);
        if (mDatalist != null && mDatalist.size() != 0) {
            // Only the last row can be partial, so every other row always has three entries.
            if (i != getCount() - 1) { // 非末行
                viewHolder.vImageShade.setVisibility(View.GONE);

                viewHolder.shelfItem0.setVisibility(View.VISIBLE);
                viewHolder.shelfItem1.setVisibility(View.VISIBLE);
                viewHolder.shelfItem2.setVisibility(View.VISIBLE);

                magazine0 = (Magazine) mDatalist.get((i) * BASECOUNT);
                magazine1 = (Magazine) mDatalist.get((i) * BASECOUNT + 1);
                magazine2 = (Magazine) mDatalist.get((i) * BASECOUNT + 2);
            } else { // 末行
                viewHolder.vImageShade.setVisibility(View.VISIBLE);
                // A remainder of 0 means the last row is full too: with 6 magazines row 1 binds
                // indices 3, 4 and 5.
                switch (mDatalist.size() % BASECOUNT) {
                    case 0: // 1 2 3都有内容
                        viewHolder.shelfItem0.setVisibility(View.VISIBLE);
                        viewHolder.shelfItem1.setVisibility(View.VISIBLE);
                        viewHolder.shelfItem2.setVisibility(View.VISIBLE);

                        magazine0 = (Magazine) mDatalist.get((i) * BASECOUNT);
                        magazine1 = (Magazine) mDatalist.get((i) * BASECOUNT + 1);
                        magazine2 = (Magazine) mDatalist.get((i) * BASECOUNT + 2);
                        break;
                    case 1: // 末行仅1
                        viewHolder.shelfItem0.setVisibility(View.VISIBLE);
                        viewHolder.shelfItem1.setVisibility(View.INVISIBLE);
                        viewHolder.shelfItem2.setVisibility(View.INVISIBLE);
                        magazine0 = (Magazine) mDatalist.get((i) * BASECOUNT);
                        break;
                    case 2: // 末行仅1 2
                        viewHolder.shelfItem0.setVisibility(View.VISIBLE);
                        viewHolder.shelfItem1.setVisibility(View.VISIBLE);
                        viewHolder.shelfItem2.setVisibility(View.INVISIBLE);
                        magazine0 = (Magazine) mDatalist.get((i) * BASECOUNT);
                        magazine1 = (Magazine) mDatalist.get((i) * BASECOUNT + 1);
                        break;
                    default:
                        break;
                }
            }
        }
        // Only filled slots are rebound; a slot left empty on the last row keeps whatever a
        // recycled row last bound to it, but it is INVISIBLE.
        if (magazine0 != null) {
            String coverUrl = magazine0.getCover();
            viewHolder.shelfItem0.setImageZine(coverUrl);
            viewHolder.shelfItem0.setTag(magazine0.getMagId());
            this.initial(viewHolder.shelfItem0, magazine0);
            // 非需要删除的才抖动
            if (mIsShake && !magazine0.isNeedDeleted()) {
                viewHolder.shelfItem0.startViewShakeAnimation();
            } else {
                viewHolder.shelfItem0.cancleViewShakeAnimation();
            }
        }

        if (magazine1 != null) {
            String coverUrl = magazine1.getCover();
            viewHolder.shelfItem1.setImageZine(coverUrl);
            viewHolder.shelfItem1.setTag(magazine1.getMagId());
            this.initial(viewHolder.shelfItem1, magazine1);
            if (mIsShake && !magazine1.isNeedDeleted()) {
                viewHolder.shelfItem1.startViewShakeAnimation();
            } else {
                viewHolder.shelfItem1.cancleViewShakeAnimation();
            }
        }
        if (magazine2 != null) {
            String coverUrl = magazine2.getCover();
            viewHolder.shelfItem2.setImageZine(coverUrl);
            viewHolder.shelfItem2.setTag(magazine2.getMagId());
            this.initial(viewHolder.shelfItem2, magazine2);
            if (mIsShake && !magazine2.isNeedDeleted()) {
                viewHolder.shelfItem2.startViewShakeAnimation();
            } else {
                viewHolder.shelfItem2.cancleViewShakeAnimation();
            }
        }
    }

    /**
     * A new instance is made for every tap by the callback set in initial, pairing the tapped
     * magazine with its cover view; the magazine's H5 flag picks which click path runs.
     */
    class OnShelfItemClick {
        private Magazine magazine;
        private ZineView view;

        public OnShelfItemClick(Magazine magazine, ZineView view) {
            this.magazine = magazine;
            this.view = view;
        }

        /**
         * When the magazine's journal is in the update list stored in preferences, the tap is
         * recorded as seen before the click is handled.
         */
        public void onZineClick() {
            if (SharePrefrenceUtil.getUpdateMagaZineList(context).contains(magazine.getJournal())) {
                SharePrefrenceUtil.setMagaItemClicked(context, magazine.getJournal());
            }
            if (magazine.getIsH5() == 1) { // 兼容H5杂志

                h5MagzineClick();
            } else {
                isNoH5MagzineClick();
            }
        }

        /**
         * Asks for confirmation before a download; after "ok", a network type other than "WiFi"
         * shows a second confirmation with the not-WiFi notice, and the download starts only after
         * that one is confirmed too. On WiFi it starts after the first "ok".
         */
        public void download(boolean isNeedUpdate) {
            TextView info = new TextView(context);
            info.setTextSize(16);
            info.setTextColor(android.graphics.Color.WHITE);
            info.setGravity(Gravity.CENTER);
            info.setText(String.format(context.getResources().getString(R.string.downloadinfo), magazine.getTitle(), magazine.getJournal(), magazine.getIdfSize()));

            MagazineDownloadDialog dialog = new MagazineDownloadDialog(context, new MagazineDownloadDialog.DownloadDialogListener() {
                @Override
                public void refreshPriorityUI(String clickButton) {
                    if ("ok".equals(clickButton)) {
                        if (!"WiFi".equals(ConfigManager.NET_TYPE)) {
                            //显示当前网络不是WiFi
                            String downloadinfo = context.getResources().getString(R.string.net_work_not_wifi);
                            MagazineDownloadDialog dialog2 = new MagazineDownloadDialog(context,
                                    new MagazineDownloadDialog.DownloadDialogListener() {
                                        @Override
                                        public void refreshPriorityUI(String clickBtn) {
                                            if ("ok".equals(clickBtn)) {
                                                // The view goes into viewMap before the manager is
                                                // told to download, so the id already maps to this
                                                // cover when the download begins.
                                                viewMap.put(OnShelfItemClick.this.magazine.getMagId(), OnShelfItemClick.this.view);
                                                mManager.downLoadMagazine(OnShelfItemClick.this.magazine);
                                            }
                                        }
                                    });
                            dialog2.setMagazine(magazine);
                            dialog2.setDownLoadInfo(downloadinfo);
                            dialog2.show();
                        } else {
                            viewMap.put(OnShelfItemClick.this.magazine.getMagId(), OnShelfItemClick.this.view);
                            mManager.downLoadMagazine(OnShelfItemClick.this.magazine);
                        }
                    }
                }
            });
            dialog.setMagazine(magazine);
            // True only on the H5 status 4 path when an update is flagged or the section folders
            // are incomplete.
            if(isNeedUpdate){
               dialog.setIsNeedUpdate();
            }
            dialog.show();
        }

        /**
         * 展示删除状态UI,和标记为删除杂志
         */
        public void showDeleteClick() {
            if (!(context instanceof ZineCategoryActivity) && !isDeleteState) {
                isDeleteState = true;
                FileUtil.t(context, R.string.magazines_delete_state);
                setZineViewDeleteStates(magazine, view, false);
            }

        }

        /**
         * Outside delete mode the order of checks is: a complete source file opens the reader; a
         * running download thread gets paused; an unpacked flag leads to a check of the files on
         * disk; status 0 asks for a first download; any other status resumes the download.
         */
        public void isNoH5MagzineClick() {

            if (isDeleteState) {
                // Below the limit any tap toggles; at the limit only a magazine already marked can
                // be toggled, which unselects it.
                if (MagazineDeleteCount < MAX_DELETE_COUNT) {
                    setZineViewDeleteStates(magazine, view, true);
                } else if (magazine.isNeedDeleted()) {
                    setZineViewDeleteStates(magazine, view, true);
                } else {
                    FileUtil.t(context, R.string.magazines_count);
                }
            } else if ((switcher % 2) != 1) {
                // 判断如果确实存在文件
                if (isNoH5FileExists(magazine)) {
                    String sourcePath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
                    Intent intent = new Intent(context, MagazineStartActivity.class);
                    intent.putExtra("path", sourcePath);
                    intent.putExtra("magazine", magazine);
                    context.startActivity(intent);
                } else {
                    // 这里需要再次确认本地文件的真实性，无网络时文件没下完是不准跳转的
                    if (DownloadManager2.checkThreadExist(magazine.getMagId())) {
                        // The pause is skipped only when status is 4 and the unpacked flag is 0.
                        if (!((magazine.getIsUncompress() == 0) && (magazine.getDownLoadStatus() == 4))) {
                            mManager.pausedDownLoad(magazine, false);
                        }
                        // 这里需要注意暂停下杂志之后,需要有逻辑更新Magazine的状态.
                    } else {
                        // The magazine is flagged as unpacked but its source file is gone, so it
                        // is reset to status 0, total bytes -1, deleted 1 and not unpacked, its
                        // cover is reset, and a redownload dialog is shown.
                        if (magazine.getIsUncompress() == 1) {
                            String sp = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
                            if (!cn.yohoutils.FileUtil.isFileExist(sp)) {
                                magazine.setDownLoadStatus(0);
                                magazine.setTotalBytes(-1);
                                magazine.setIsDeleted(1);
                                magazine.setIsUncompress(0);
                                updateOperation(magazine);
                                view.initStatus();
                                MagazineDownloadDialog dialog = new MagazineDownloadDialog(context,
                                        new MagazineDownloadDialog.DownloadDialogListener() {
                                            @Override
                                            public void refreshPriorityUI(String clickBtn) {
                                                if ("ok".equals(clickBtn)) {
                                                    if (!ConfigManager.isNetAvailable) {
                                                        FileUtil.t(context, R.string.network_error);
                                                    } else {
                                                        // download(false) opens its own confirmation dialog,
                                                        // so the user confirms twice before this download
                                                        // starts.
                                                        download(false);
                                                    }
                                                } else if ("cancel".equals(clickBtn)) {
                                                    view.initStatus();

                                                }
                                            }
                                        });
                                dialog.setMagazine(magazine);
                                dialog.setDownLoadInfo(context.getResources().getString(R.string.redownload));
                                dialog.show();
                            } else {
                                File file = new File(sp);
                                long total = cn.yohoutils.FileUtil.getFileSize(file);
                                // Either recorded size counts as a full file: with totalBytes 5000
                                // and idfBytes 4800, a file of 4800 bytes passes.
                                if (total == magazine.getTotalBytes() || total == magazine.getIdfBytes()) {
                                    // 说明存在文件
                                    String path = ConfigManager.ZINE + magazine.getMagId();
                                    File unzipFile = new File(path);
                                    // The full source file alone is not enough to open the reader;
                                    // the unpacked folder ConfigManager.ZINE + magId must also
                                    // exist, otherwise the magazine is flagged as not unpacked and
                                    // a reinstall dialog is offered.
                                    if (unzipFile.exists()) {
                                        Intent intent = new Intent(context, MagazineStartActivity.class);
                                        intent.putExtra("path", sp);
                                        intent.putExtra("magazine", magazine);
                                        context.startActivity(intent);
                                    } else {
                                        magazine.setIsUncompress(0);
                                        updateCompressStatus(magazine);
                                        MagazineDownloadDialog dialog = new MagazineDownloadDialog(context,
                                                new MagazineDownloadDialog.DownloadDialogListener() {
                                                    @Override
                                                    public void refreshPriorityUI(String clickBtn) {
                                                        if ("ok".equals(clickBtn)) {
                                                            viewMap.put(magazine.getMagId(), view);
                                                            mManager.downLoadMagazine(magazine);
                                                        } else if ("cancel".equals(clickBtn)) {
                                                            view.pauseDownload();
                                                        }
                                                    }
                                                });
                                        dialog.setMagazine(magazine);
                                        dialog.setDownLoadInfo(context.getResources().getString(R.string.reinstall));
                                        dialog.show();
                                    }
                                } else {
                                    // 重新下载
                                    magazine.setIsUncompress(0);
                                    updateCompressStatus(magazine);
                                    MagazineDownloadDialog dialog = new MagazineDownloadDialog(context,
                                            new MagazineDownloadDialog.DownloadDialogListener() {
                                                @Override
                                                public void refreshPriorityUI(String clickBtn) {
                                                    if ("ok".equals(clickBtn)) {
                                                        if (!ConfigManager.isNetAvailable) {
                                                            FileUtil.t(context, R.string.network_error);
                                                        } else {
                                                            viewMap.put(magazine.getMagId(), view);
                                                            mManager.downLoadMagazine(magazine);
                                                        }
                                                    } else if ("cancel".equals(clickBtn)) {
                                                        view.pauseDownload();
                                                    }
                                                }
                                            });
                                    dialog.setMagazine(magazine);
                                    dialog.setDownLoadInfo(context.getResources().getString(R.string.reinstall));
                                    dialog.show();
                                }
                            }
                        } else {
                            // Status 0 is handled as never downloaded, so the first download goes
                            // through the confirmation in download(false) and needs a network.
                            if (magazine.getDownLoadStatus() == 0) {
                                // 没有下载过,点击首先弹出提示框
                                if (!ConfigManager.isNetAvailable) {
                                    FileUtil.t(context, R.string.network_error);
                                } else {
                                    download(false);
                                }
                            } else {
                                // 已下载过,继续下载
                                // 判断文件的完整性
                                String sPath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
                                long total = 0;
                                File file = new File(sPath);
                                if (!file.exists()) {
                                    total = 0;
                                } else {
                                    total = cn.yohoutils.FileUtil.getFileSize(file);
                                }
                                if (!(total == magazine.getTotalBytes()) && !ConfigManager.isNetAvailable) {
                                    FileUtil.t(context, R.string.network_error);
                                } else {
                                    viewMap.put(magazine.getMagId(), view);
                                    mManager.downLoadMagazine(magazine);
                                }
                            }
                        }
                    }
                }

            }
        }

        /**
         * H5 magazines are kept as section folders instead of one file; by status, 0 asks for a
         * first download, 3 resumes directly, 1 or 2 pauses a running thread or recomputes
         * progress, and 4 opens the reader or downloads again.
         */
        public void h5MagzineClick() {

            if (isDeleteState) {
                if (MagazineDeleteCount < MAX_DELETE_COUNT) {
                    setZineViewDeleteStates(magazine, view, true);
                } else if (magazine.isNeedDeleted()) {
                    setZineViewDeleteStates(magazine, view, true);
                } else {
                    FileUtil.t(context, R.string.magazines_count);
                }
            } else if ((switcher % 2) != 1) {
                List<MagazineChapter> lsMagazineSection = magazine.getChapters();
                if (magazine.getDownLoadStatus() == 0) {
                    // 没有下载过,点击首先弹出提示框
                    if (!ConfigManager.isNetAvailable) {
                        FileUtil.t(context, R.string.network_error);
                    } else {
                        download(false);
                    }
                } else if (magazine.getDownLoadStatus() == 3) {
                    // 继续下载
                    viewMap.put(magazine.getMagId(), view);
                    mManager.downLoadMagazine(magazine);
                } else if (magazine.getDownLoadStatus() == 2
                        || magazine.getDownLoadStatus() == 1) {
                    // 进行暂停或者重新下载操作
                    if (DownloadManager2.checkThreadExist(magazine.getMagId())) {
                        mManager.pausedDownLoad(magazine, false);
                    } else {
                        // getSize is read as megabytes: a size of "12.5" gives 12.5 * 1024 * 1024
                        // = 13107200 bytes, and 6553600 bytes found on disk give 50. A size that
                        // is not a number makes Float.valueOf throw NumberFormatException.
                        if (!isH5FileExists(magazine)) {
                            view.setProgress(getH5Progress(getH5FileExistsCount(magazine),
                                    Float.valueOf(magazine.getSize()) * 1024 * 1024));
                        } else {
                            view.setProgress(getH5Progress(caculateH5DownBytes(magazine, lsMagazineSection),
                                    magazine.getTotalBytes()));
                        }
                        // Sent through mHandler with what 6, the magazine id, and the magazine's
                        // deleted flag passed to setMagazineType.
                        Message mag = new Message();
                        DownLoadInfo info = new DownLoadInfo();
                        mag.what = 6;
                        info.setMagazineId(magazine.getMagId());
                        info.setMagazineType(magazine.getIsDeleted());
                        mag.obj = info;
                        mHandler.sendMessage(mag);
                    }
                } else if (magazine.getDownLoadStatus() == 4) {
                    // 判断文件是否以下载过
                    if (magazine.getIsNeedUpdate() != 1 && isH5FileExists(magazine)) {
                        if (isH5FileExists(magazine)) {
                            Intent intent = new Intent(context, MagazineStartActivity.class);
                            String sourcePath = getH5UnzipPath(magazine.getMagId());
                            intent.putExtra("path", sourcePath);
                            intent.putExtra("magazine", magazine);
                            context.startActivity(intent);
                            // After the reader is started, the cover is registered in viewMap and
                            // the magazine is also passed to the manager's download call.
                            viewMap.put(magazine.getMagId(), view);
                            mManager.downLoadMagazine(magazine);
                        } else {
                            if (!ConfigManager.isNetAvailable) {
                                FileUtil.t(context, R.string.network_error);
                            } else {
                                resetH5MagazineSection(magazine);
                                download(false);
                            }
                        }
                    } else {
                        // 需要更新或文件不完整时进入下载流程
                        if (!ConfigManager.isNetAvailable) {
                            FileUtil.t(context, R.string.network_error);
                        } else {
                            resetH5MagazineSection(magazine);
                            download(true);
                        }
                    }

                }


            }
        }

        /**
         * Gives the magazine's folder under ConfigManager.SOURCE with a trailing separator, which
         * is what the reader is opened with for H5 magazines instead of a single source file.
         */
        private String getH5UnzipPath(String magId) {
            String currPath = ConfigManager.SOURCE + magId + File.separator;
            return currPath;
        }

    }

    /**
     * Binds one cover: attaches the magazine and a click callback that builds a new
     * OnShelfItemClick per tap, resets the status display, then sets it from the unpacked flag or
     * the download status, and finally applies the delete marks. For status 0 it can move a
     * magazine whose files are already complete to status 4 in memory.
     */
    private void initial(final ZineView shelfItem, Magazine magazine) {
        shelfItem.setMagazine(magazine);
        shelfItem.setZineViewCallback(new MagazineViewContract.ShelfCallBack() {
            @Override
            public void onZineClicked(Magazine magazine) {
                new OnShelfItemClick(magazine, shelfItem).onZineClick();
            }
        });
        shelfItem.initStatus();
        // Every branch sets the same title format: title "Spring" and journal "No.3" give "Spring
        // No.3".
        if (magazine != null) {
            if (magazine.getMagType() == 1) {
                shelfItem.setMagazineTitle(magazine.getTitle() + " " + magazine.getJournal());
            } else {
                if (magazine.getIsH5() == 1) { // H5兼容逻辑
                    shelfItem.setMagazineTitle(magazine.getTitle() + " " + magazine.getJournal());
                } else {
                    shelfItem.setMagazineTitle(magazine.getTitle() + " " + magazine.getJournal());
                }
            }
        }
        if (type != null && !"".equals(type)) {
        }
        int isUnCompressFlag = magazine.getIsUncompress();
        int downLoadStatus = magazine.getDownLoadStatus();
        // The unpacked flag wins over the download status: an unpacked magazine is shown finished
        // whatever its status value is.
        if (isUnCompressFlag == 1) {
            shelfItem.finishUnCompress();
        } else {
            switch (downLoadStatus) {
                case 0:
                    if (magazine.getIsH5() == 1) {
                        if (isH5FileExists(magazine)) {
                            // Only the id and the new status are copied into a fresh Magazine, so
                            // the update helper gets just the changed fields.
                            Magazine magazineTemp = new Magazine();
                            magazineTemp.setMagId(magazine.getMagId());
                            magazineTemp.setDownLoadStatus(4);
                            magazine.setDownLoadStatus(4);
                            updateDownLoadMagazine(magazineTemp);
                            shelfItem.setDownloadLogoVis(View.GONE);

                        } else {
                            shelfItem.initStatus();
                        }

                    } else {
                        // Non-H5 files found complete on disk move the magazine to status 4 and
                        // unpacked 1, both in memory and in the temporary copy passed to the two
                        // update helpers.
                        if (isNoH5FileExists(magazine)) {
                            Magazine magazineTemp = new Magazine();
                            magazineTemp.setMagId(magazine.getMagId());
                            magazineTemp.setDownLoadStatus(4);
                            magazineTemp.setIsUncompress(1);
                            magazine.setDownLoadStatus(4);
                            magazine.setIsUncompress(1);
                            updateCompressStatusMagazine(magazineTemp);
                            updateDownLoadMagazine(magazineTemp);
                            shelfItem.setDownloadLogoVis(View.GONE);
                            shelfItem.finishUnCompress();

                        } else {
                            shelfItem.initStatus();
                        }

                    }
                    break;
                // Status 1 only registers the cover in viewMap; the display stays as initStatus
                // left it.
                case 1:
                    viewMap.put(magazine.getMagId(), shelfItem);
                    break;
                case 2:
                    // For H5 the bar value set last uses the section folder sizes against getSize
                    // megabytes when any section is incomplete, and the downloaded bytes against
                    // totalBytes when all are complete.
                    shelfItem.startDownload();
                    viewMap.put(magazine.getMagId(), shelfItem);
                    if (magazine.getIsH5() == 1) {
                        List<MagazineChapter> lsMagazineSection = magazine.getChapters();
                        int progress = getH5Progress(caculateH5DownBytes(magazine, lsMagazineSection),
                                magazine.getTotalBytes());
                        shelfItem.updateBarValue(progress);
                        if (!isH5FileExists(magazine)) {
                            progress = getH5Progress(getH5FileExistsCount(magazine),
                                    Float.valueOf(magazine.getSize()) * 1024 * 1024);
                            shelfItem.updateBarValue(progress);
                        } else {
                            progress = getH5Progress(caculateH5DownBytes(magazine, lsMagazineSection),
                                    magazine.getTotalBytes());
                            shelfItem.updateBarValue(progress);
                        }
                    } else {
                        shelfItem.updateBarValue(getProgress(magazine));
                    }
                    break;
                // Status 3 sets the progress first and then calls pauseDownload.
                case 3:
                    if (magazine.getIsH5() == 1) {
                        List<MagazineChapter> lsMagazineSection = magazine.getChapters();
                        if (!isH5FileExists(magazine)) {
                            shelfItem.setProgress(getH5Progress(getH5FileExistsCount(magazine),
                                    Float.valueOf(magazine.getSize()) * 1024 * 1024));
                        } else {
                            shelfItem.setProgress(getH5Progress(caculateH5DownBytes(magazine, lsMagazineSection),
                                    magazine.getTotalBytes()));
                        }
                        shelfItem.pauseDownload();
                    } else {
                        shelfItem.setProgress(getProgress(magazine));
                        shelfItem.pauseDownload();
                    }
                    break;
                case 4:
                    // A finished H5 magazine is shown as finished only when no update is flagged
                    // and all sections are complete; otherwise it falls back to the initial state.
                    // The download logo is hidden in both cases.
                    if (magazine.getIsH5() == 1) {
                        if (magazine.getIsNeedUpdate() == 1 || !isH5FileExists(magazine)) {
                            shelfItem.initStatus();
                        } else {
                            shelfItem.finishUnCompress();
                        }
                    } else {
                        shelfItem.finishDownload();
                        viewMap.put(magazine.getMagId(), shelfItem);
                    }
                    shelfItem.setDownloadLogoVis(View.GONE);
                    break;
                default:
                    break;
            }
        }
        this.setDeleteStatusUI(shelfItem, magazine);
    }

    /**
     * <p>
     * Title: setDeleteStatusUI
     * </p>
     * <p>
     * Description: 加载删除状态UI
     * </p>
     *
     * @param shelfItem
     * @param magazine
     */
    public void setDeleteStatusUI(ZineView shelfItem, Magazine magazine) {
        if (isDeleteState) {    //如果是删除状态
            if (mMagazines != null) {
                for (int i = 0; i < mMagazines.size(); i++) {
                    mMagazines.get(i).setNeedDeleted(true);
                }
                for (int i = 0; i < mMagazines.size(); i++) {
                    if (magazine.getMagId().equals(mMagazines.get(i).getMagId())) {
                        setZineViewDeleteStates(magazine, shelfItem, true);
                    }
                }
            } else {
                boolean needDelete = magazine.isNeedDeleted();
                shelfItem.showDelete(needDelete, false);
            }
        } else {
            boolean needDelete = magazine.isNeedDeleted();//display delete sign or not
            shelfItem.showDelete(needDelete, false);
        }

    }

    /**
     * Adds up the folder sizes of all section folders; negative sizes count as 0 and a missing
     * folder is skipped, so sections of 3 MB and one missing give 3 MB.
     */
    private long getH5FileExistsCount(Magazine magazine) {
        List<MagazineChapter> lsMagazineSection = magazine.getChapters();
        long loadedSize = 0;
        if (lsMagazineSection.size() <= magazine.getChapters().size()) {
            for (MagazineChapter section : lsMagazineSection) {
                try {
                    long sectionSize = FileUtil.getFolderSize(FileUtil.getSectionFilePath(magazine.getMagId(), ""
                            + section.getSectionId()));
                    sectionSize = sectionSize > 0 ? sectionSize : 0;
                    loadedSize += sectionSize;
                    System.out.println("sectionSize" + sectionSize);
                    System.out.println("loadedSize" + loadedSize);

                } catch (FileNotFoundException fe) {
                    fe.printStackTrace();
                }
            }
        }
        return loadedSize;
    }

    /**
     * 检测是否存在非h5杂志文件
     *
     * @param magazine
     * @return
     */
    private boolean isNoH5FileExists(Magazine magazine) {
        boolean flag = false;
        try {
            String magazineSource = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
            long fileSize = FileUtil.getFileSize(magazineSource);
            if (fileSize == magazine.getIdfBytes()) {
                flag = true;
            }
        } catch (FileNotFoundException e) {
        }
        return flag;
    }

    /**
     * 检测杂志文件是否存在
     *
     * @param magzine
     * @return
     */
    private boolean isH5FileExists(Magazine magzine) {
        boolean flag = true;
        List<MagazineChapter> lsMagazineSection = magzine.getChapters();
        if (lsMagazineSection.size() == 0) {
            flag = false;
        }
        if (lsMagazineSection.size() <= magzine.getChapters().size()) {
            for (MagazineChapter section : lsMagazineSection) {
                try {
                    long sectionSize = FileUtil.getFolderSize(FileUtil.getSectionFilePath(magzine.getMagId(), ""
                            + section.getSectionId()));
                    if (sectionSize == section.getSectionSize()) {
                        updateStaus(magzine.getMagId(), "" + section.getSectionId(), "1", 0);
                    } else {
                        updateStaus(magzine.getMagId(), "" + section.getSectionId(), "0", 0);
                        flag = false;
                    }
                } catch (FileNotFoundException fe) {
                    flag = false;
                    updateStaus(magzine.getMagId(), "" + section.getSectionId(), "0", 0);
                }
            }
        } else {
            for (int i = 0; i < lsMagazineSection.size(); i++) {
                MagazineChapter section = lsMagazineSection.get(i);
                if (i < magzine.getChapters().size()) {
                    try {
                        long sectionSize = FileUtil.getFolderSize(FileUtil.getSectionFilePath(magzine.getMagId(), ""
                                + section.getSectionId()));
                        if (sectionSize == section.getSectionSize()) {
                            updateStaus(magzine.getMagId(), "" + section.getSectionId(), "1", 0);
                        } else {
                            flag = false;
                            updateStaus(magzine.getMagId(), "" + section.getSectionId(), "0", 0);
                        }
                    } catch (FileNotFoundException fe) {
                        flag = false;
                        updateStaus(magzine.getMagId(), "" + section.getSectionId(), "0", 0);
                    }

                } else {
                    try {
                        long sectionSize = FileUtil.getFolderSize(FileUtil.getSectionFilePath(magzine.getMagId(), ""
                                + section.getSectionId()));
                        if (sectionSize == section.getSectionSize()) {
                            updateStaus(magzine.getMagId(), "" + section.getSectionId(), "1", 0);
                        } else {
                            updateStaus(magzine.getMagId(), "" + section.getSectionId(), "0", 0);
                        }
                    } catch (FileNotFoundException fe) {
                        updateStaus(magzine.getMagId(), "" + section.getSectionId(), "0", 0);
                    }
                }
            }
        }

        return flag;
    }

    private void updateMagazineNeedUpdate(Magazine magazine, int magType) {
    }

    private void updateOperation(Magazine magazine) {
    }

    private void updateCompressStatus(Magazine magazine) {

    }

    private void updateStaus(String mageId, String sectionId, String status, long downloadLocation) {
    }

    private void updateDownLoadMagazine(Magazine magazine) {
    }

    private void updateCompressStatusMagazine(Magazine magazine) {
    }

    private long caculateH5DownBytes(Magazine magzine, List<MagazineChapter> lsMagazineSection) {
        long bytes = 0;
        if (lsMagazineSection.size() > magzine.getChapters().size()) {
            for (int i = 0; i < lsMagazineSection.size(); i++) {
                if (i >= magzine.getChapters().size()) {
                    return bytes;
                }
            }
        } else {
            for (MagazineChapter section : lsMagazineSection) {
            }
        }
        Log.e("bytes", "" + bytes);
        return bytes;
    }

    /**
     * Truncates count * 100 / total and caps the result at 100: 3 of 8 bytes give 37. A total of 0
     * gives Infinity, which casts to Integer.MAX_VALUE and is capped to 100; 0 of 0 gives NaN,
     * which casts to 0.
     */
    private int getH5Progress(long count, float totalCount) {
        int progress = (int) ((count * 100.0) / (totalCount));
        progress = progress >= 100 ? 100 : progress;
        return progress;
    }

    /**
     * 置入删除集合.
     *
     * @param zines 要删除的杂志集合
     */
    public void setMagazinesDelete(ArrayList<Magazine> zines) {
        mMagazines = new ArrayList<Magazine>();
        mMagazines.clear();
        if (zines != null) {
            mMagazines.addAll(zines);
        }
    }

    /**
     * <p>
     * Title: getProgress
     * </p>
     * <p>
     * Description: 计算非H5杂志的下载进度,并转化为int
     * </p>
     *
     * @param magazine
     */
    private int getProgress(Magazine magazine) {
        String zineSourcePath = null;
        int progress = 0;
        long total = 0;
        zineSourcePath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
        File file = new File(zineSourcePath);
        if (file.exists()) {
            total = file.length();
        }

        if (magazine.getTotalBytes() > 0 && magazine.getTotalBytes() >= total) {
            progress = (int) ((total * 100.0) / (magazine.getTotalBytes()));
        }
        return progress;
    }

    /**
     * 设置开关值
     *
     * @param switcher
     */
    public void setSwitcher(int switcher) {
        this.switcher = switcher;
    }

    /**
     * Divides by 160, the Android baseline density, scaling the adjusted height by
     * MetricsUtil.CURRENT_DENSITY; the view must already have layout params, which inflating
     * against a parent provides.
     */
    private void setLayoutParamsHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(lp);
    }

    /**
     * 编辑状态下退出删除状态的操作
     */
    public void outToDeleteState() {
        mIsShake = false;
        isDeleteState = false;
        FileUtil.t(context, R.string.magazines_delete_out_state);
        clearDeleteState();
        callback.onSelectedMagazine(null, null);
    }

    public void setILongclickCallback(ILongClickCallback listener) {
        callback = listener;
    }

    /**
     * 选择要删除的item的回调接口
     */
    public interface ILongClickCallback {
        void onSelectedMagazine(List<Magazine> lists, List<ZineView> viewList);

        void onDialongClick(boolean isdo);
    }

    /**
     * This method is used to get the views of the magazines selected for deletion.
     *
     * @return selected ZineView list
     */
    public List<ZineView> getDeleteIds() {
        return this.deleteViews;
    }

    public List<Magazine> getDeleteMagazines() {
        return this.deleteMagazine;
    }

    /**
     * Clears the delete marks on the adapter's own selected views and magazines, empties the
     * magazine list, stops shaking and resets the counter; an empty data list then signals
     * mNoZineHandler instead of rebinding.
     */
    public void setDeleteMagazines(List<Magazine> magazines, List<ZineView> views) {
        for (int j = 0; j < deleteViews.size(); j++) {
            deleteViews.get(j).showDelete(false, true);
        }
        for (int i = 0; i < deleteMagazine.size(); i++) {
            deleteMagazine.get(i).setNeedDeleted(false);
        }
        deleteMagazine.clear();
        mIsShake = false;
        if (mDatalist.size() == 0) {
            mNoZineHandler.sendEmptyMessage(2000);
        } else {
            this.notifyDataSetChanged();
        }
        MagazineDeleteCount = 0;
    }

    /**
     * Shows a confirmation dialog; on "ok" each magazine has its download paused, its source file
     * deleted on a pool thread, its bookmark cleared and its files removed by a DeleteFilesThread,
     * and its fields reset to not downloaded. Then the selection is cleared, delete mode ends and
     * the callback gets a null selection and true; on "cancel" it gets false.
     */
    public void DeleteSelectedMagazines(final List<Magazine> magazines, final List<ZineView> views, final boolean isMine) {
        MagazineDeleteDialog delDialog = new MagazineDeleteDialog(context, new MagazineDeleteDialog.DeleteDialogListener() {
            @Override
            public void refreshPriorityUI(String clickButton) {
                if ("ok".equals(clickButton)) {
                    // Ids are joined with commas, so "a", "b" and "c" give "a,b,c", and one
                    // analytics event carries them all.
                    String magazineIds = "";
                    for (int i = 0; i < magazines.size(); i++) {
                        magazineIds += magazines.get(i).getMagId();
                        if (i < magazines.size() - 1) {
                            magazineIds += ",";
                        }
                    }
                    CommonUtils.MobclickAgentEvent(context, "YOHO!_MAGAZINE_DELETE", new Object[]{"MAGID", magazineIds});
                    for (int i = 0; i < magazines.size(); i++) {
                        mManager.pausedDownLoad(magazines.get(i), true);
                        if (cn.yohoutils.FileUtil.isFileExist(ConfigManager.SOURCE + magazines.get(i).getMagId() + ConfigManager.ZINE_SUFFIX)) {
                            // The loop index is copied to a final local so the pooled task can
                            // read it; the bounds check keeps the task from reading past the list
                            // if the list is shorter by the time the task runs.
                            final int iCount = i;
                            MagazineDbaThreadPool.instance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (iCount < magazines.size()) {
                                        cn.yohoutils.FileUtil.deleteFile(ConfigManager.SOURCE + magazines.get(iCount).getMagId() + ConfigManager.ZINE_SUFFIX);
                                    }
                                }
                            });
                        }
                        //删除书签
                        PublicFunction.clearZinebookmark(context, magazines.get(i).getMagId());

                        DeleteFilesThread deleteTask = new DeleteFilesThread(magazines.get(i).getMagId());
                        Thread t = new Thread(deleteTask);
                        t.start();
                        if (isMine) {
                            // Only when isMine is true is the magazine taken off the shelf list;
                            // otherwise it stays and is shown with its reset status.
                            mDatalist.remove(magazines.get(i));
                        }
                        magazines.get(i).setDownLoadStatus(0);
                        magazines.get(i).setTotalBytes(-1);
                        magazines.get(i).setIsUncompress(0);
                        magazines.get(i).setIsDeleted(1);
                        magazines.get(i).setNeedDeleted(false);
                        updateOperation(magazines.get(i));
                        if (magazines.get(i).getIsH5() == 1) {
                            resetH5MagazineSection(magazines.get(i));
                            updateMagazineNeedUpdate(magazines.get(i), 0);
                        }
                    }
                    // Runs after the loop, so the empty-list check in setDeleteMagazines sees
                    // every removal.
                    setDeleteMagazines(magazines, views);
                    isDeleteState = false;
                    callback.onSelectedMagazine(null, null);
                    callback.onDialongClick(true);
                } else if ("cancel".equals(clickButton)) {
                    callback.onDialongClick(false);
                }
            }
        });
        // The dialog is given the adapter's current selection list, not the magazines argument.
        delDialog.setDeleteMagazine(deleteMagazine);
        delDialog.show();
    }


    /**
     * Deletes each section folder and records status "0" for it; an exception on one section is
     * caught and the loop moves on to the next one.
     */
    private void resetH5MagazineSection(Magazine magzine) {
        List<MagazineChapter> lsMagazineSection = magzine.getChapters();
        for (int i = 0; i < lsMagazineSection.size(); i++) {
            MagazineChapter section = lsMagazineSection.get(i);
            try {
                FileUtil.deleteFolder(FileUtil.getSectionFilePath(magzine.getMagId(), "" + section.getSectionId()));
                updateStaus(magzine.getMagId(), "" + section.getSectionId(), "0", 0);
            } catch (Exception fe) {
            }
        }
    }

    /**
     * Enters delete mode with shaking on, and notifyDataSetChanged makes bindView start the shake
     * on every cover not marked for deletion.
     */
    public void showAndSetDeleteClick() {
        this.setIsDeleteState(true);
        FileUtil.t(context, R.string.magazines_delete_state);
        mIsShake = true;
        this.notifyDataSetChanged();
    }

    /**
     * With the flag set, the tapped magazine's mark is flipped; the selection lists are then
     * rebuilt from every magazine in mDatalist that is marked, and the counter is set from that
     * count. With two already marked, marking a third sets the counter to 3. The callback gets the
     * new lists in every case.
     */
    private void setZineViewDeleteStates(Magazine magazine, ZineView view, boolean isResetDeleteCount) {

        deleteViews = new ArrayList<>();
        deleteMagazine = new ArrayList<>();

        if (isResetDeleteCount) {
            mIsShake = isResetDeleteCount;
            if (magazine.isNeedDeleted()) {
                Log.e("magazine", magazine.getJournal() + "showDeletehide");
                view.showDelete(false, true);
                magazine.setNeedDeleted(false);
                // An unselected cover goes back to shaking and a newly selected one stops,
                // matching the rule in bindView.
                view.startViewShakeAnimation();
                for (int i = 0; i < mDatalist.size(); i++) {
                    if (mDatalist.get(i).isNeedDeleted()) {
                        deleteViews.remove(view);
                        deleteMagazine.add(mDatalist.get(i));

                    }
                }


            } else {
                view.showDelete(true, true);
                Log.e("magazine", magazine.getJournal() + "showDeleteshow");
                magazine.setNeedDeleted(true);
                view.cancleViewShakeAnimation();
                for (int i = 0; i < mDatalist.size(); i++) {
                    if (mDatalist.get(i).isNeedDeleted()) {
                        deleteViews.add(view);
                        deleteMagazine.add(mDatalist.get(i));

                    }
                }

            }
        }
        MagazineDeleteCount = deleteMagazine.size();
        callback.onSelectedMagazine(deleteMagazine, deleteViews);

    }

    /**
     * Works on the lists from the last toggle; null lists mean nothing was ever selected, and the
     * rows are rebound either way.
     */
    private void clearDeleteState() {
        // 清空删除状态
        if (deleteViews != null) {
            for (int j = 0; j < deleteViews.size(); j++) {
                deleteViews.get(j).showDelete(false, true);
            }
            for (int i = 0; i < deleteMagazine.size(); i++) {
                deleteMagazine.get(i).setNeedDeleted(false);
            }
            deleteMagazine.clear();
            deleteViews.clear();
            MagazineDeleteCount = 0;
        }
        this.notifyDataSetChanged();
    }

    public void setIsDeleteState(boolean isdeleteState) {
        this.isDeleteState = isdeleteState;
    }

    public boolean getIsDeleteState() {
        return this.isDeleteState;
    }

    /**
     * Caches the three cover slots, the shade, the shelf container and the hidden type layout of
     * one row view so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ZineView shelfItem0, shelfItem1, shelfItem2;
        ImageView vImageShade;
        LinearLayout llShelf;
        RelativeLayout typeLayout;

    }
}
