/*
 * Feeds a RecyclerView with rows of magazines, one row per magazine type, stored in a map keyed by
 * a fixed row number. addContent copies cached download status from DownloadManager into incoming
 * magazines and places the list in its row; binding looks rows up by sorted key. Long-pressing a
 * magazine with a cache opens a confirm dialog whose confirmation deletes the download through
 * DownloadManager, then re-syncs status across all rows and redraws.
 */
package cn.prirator.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.magazine.downloader.DownloadManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.ui.dialog.CommonDialogUtils;
import cn.prirator.news.utils.CommonManazineUtil;
import cn.prirator.news.widget.MagazineViewContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MagazineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MagazineViewContract.MagazineViewCallBack {
    private Context mContext;
    /**
     * Row number to magazine list; each addContent call replaces the whole list for that row
     * rather than merging.
     */
    private HashMap<Integer, List<Magazine>> mMagazines;
    public MagazineAdapter(Context me) {
        this.mContext = me;
        mMagazines = new HashMap<>();
    }
    private int getHeight(Context me) {
        // One third of the screen height left after removing the status bar and fixed 48, 44 and
        // 20 dp amounts; mContext must be an Activity.
        int height = (ScreenUtil.getScreenHeight((Activity) me) - ScreenUtil.dip2px(me, 48) - ScreenUtil.getStatusBarHeight((Activity) me) - ScreenUtil.dip2px(me, 44) - ScreenUtil.dip2px(me, 20)) / 3;
        return height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fragment_magazine, parent, false);
        MagazineViewHolder holder = new MagazineViewHolder(v);
        return holder;
    }

    /**
     * Each bind passes this adapter as the view callback together with the row chosen by getRow.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MagazineViewHolder) holder).bindViewHolder((MagazineViewHolder) holder, getRow(position),this, mContext);
    }

    private List<Magazine> getRow(int position) {
        // Position indexes the sorted existing keys, not the keys themselves; if only rows 0 and 2
        // are present, position 1 binds row 2.
        List<Integer> keys = new ArrayList<>(mMagazines.keySet());
        Collections.sort(keys);
        return mMagazines.get(keys.get(position));
    }

    @Override
    public int getItemCount() {
        // Item count is the number of rows filled so far, at most three.
        return mMagazines == null ? 0 : mMagazines.size();
    }


    public void addContent(List<Magazine> data) {
        // Row placement is chosen from the first element's magType only: type 1 goes to row 0,
        // type 3 to row 1, type 2 to row 2, and any other type is dropped; the grid is redrawn
        // even for null or empty data.
        if (data != null&&data.size()>0) {
            syncDownLoadStatus(data);
            // 按杂志类型放入固定的行
            if (data.get(0).getMagType()==1) {
                mMagazines.put(0,data);
            } else if (data.get(0).getMagType()==2) {
                mMagazines.put(2,data);
            } else if (data.get(0).getMagType()==3) {
                mMagazines.put(1,data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Overwrites each incoming magazine's download status with the cached magazine's status when
     * DownloadManager has one for its id.
     */
    private void syncDownLoadStatus(List<Magazine> data) {
        if (data != null&&data.size()>0) {
            for (Magazine remote:data) {
                if (remote != null) {
                    Magazine cache = DownloadManager.INSTANCE.getCachedMagazine(remote.getMagId());
                    if (cache != null) {
                        remote.setDownLoadStatus(cache.getDownLoadStatus());
                    }
                }
            }
        }
    }


    /**
     * Same status copy as the list version, applied to every magazine in every stored row.
     */
    private void syncDownLoadStatus() {
        if (mMagazines != null&&mMagazines.size()>0) {
            Iterator<Map.Entry<Integer,List<Magazine>>> ite = mMagazines.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<Integer,List<Magazine>> entry = ite.next();
                List<Magazine> data = entry.getValue();
                if (data != null&&data.size()>0) {
                    for (Magazine remote:data) {
                        if (remote != null) {
                            Magazine cache = DownloadManager.INSTANCE.getCachedMagazine(remote.getMagId());
                            if (cache != null) {
                                remote.setDownLoadStatus(cache.getDownLoadStatus());
                            }
                        }
                    }
                }
            }
        }
    }

    public void longClickDeleteMagazine(final Magazine magazine, final Context context) {
        CommonDialogUtils.showDialog(context, null, String.format(context.getResources().getString(R.string.magazines_delete_count), 1), context.getResources().getString(R.string.ok),
                context.getResources().getString(R.string.cancel), new CommonDialogUtils.IDialogListener() {
                    @Override
                    public void onConfirmed() {
                    	// The status is set on the magazine object before its task and finished
                    	// data are removed through its address.
                    	magazine.setDownLoadStatus(9);
                    	DownloadManager.INSTANCE.deleteTask(magazine.getAddress());
                    	DownloadManager.INSTANCE.deleteDoneData(magazine.getAddress());
                        Toast.makeText(context, context.getResources().getString(R.string.magazine_has_delete), Toast.LENGTH_SHORT).show();
                        // Re-reads cached status for all rows after deletion, then redraws so
                        // every row reflects the current DownloadManager state.
                        syncDownLoadStatus();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCanceled() {

                    }
                });
    }

    @Override
    public void onZineClicked(Magazine magazine) {

    }

    @Override
    public void onLongClicked(final Magazine magazine) {
        // The delete dialog opens only when CommonManazineUtil.getFolderSize reports a cache for
        // this magazine, passing whether its isH5 flag equals 1.
        boolean haveCache = CommonManazineUtil.getFolderSize(magazine.getIsH5()==1, magazine);
        if (haveCache) {
            longClickDeleteMagazine(magazine, mContext);
        }
    }

    @Override
    public void addDeleteMagazine(Magazine magazine) {

    }

    @Override
    public void cancelDeleteMagazine(Magazine magazine) {

    }

}
