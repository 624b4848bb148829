/*
 * Shows the downloaded magazines in a grid and lets the user pick some to delete. LoadTask reads
 * them from the database off the main thread, then fills mMagazines and calls resetUI. The edit
 * button toggles isEditing and sets the needDeleted flag on every magazine so the adapter shows
 * them as selectable. The adapter gets this activity as its callback, reports each pick or unpick
 * through chooseOrDeleteMagazine and each deletion through onDeleteMagazine. The delete button
 * hands the work to the adapter only when at least one magazine is chosen.
 */
package cn.prirator.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.MagazineListAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.magazine.downloader.DownloadManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.widget.MagazineViewContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的杂志: 下载过的杂志, 可选出一些删除
 */
public class MyMagazineActivity extends ToolbarBaseActivity implements View.OnClickListener,
        MagazineViewContract.INotifyDeleteCountCallback {

    private final List<Magazine> mMagazines = new ArrayList<Magazine>();
    private MagazineListAdapter mAdapter;
    private TextView vEditTxt;
    private TextView vDeleteTxt;
    private TextView vEmptyTxt;
    /** 选中要删除的杂志数 */
    private int mChooseCount;
    /** 是否在选要删除的杂志 */
    private boolean isEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_my_magazine);
        vEditTxt = (TextView) findViewById(R.id.my_magazine_edit);
        vDeleteTxt = (TextView) findViewById(R.id.my_magazine_delete);
        vEmptyTxt = (TextView) findViewById(R.id.my_magazine_empty);
        GridView gridView = (GridView) findViewById(R.id.my_magazine_grid);
        vEditTxt.setOnClickListener(this);
        vDeleteTxt.setOnClickListener(this);

        mAdapter = new MagazineListAdapter(this, mMagazines);
        mAdapter.setIsFromMine(true);
        mAdapter.setINotifyDeleteCountCallback(this);
        gridView.setAdapter(mAdapter);
        new LoadTask().execute();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_magazine;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Pressing edit again cancels: the flags are cleared and the screen goes back to normal.
        if (id == R.id.my_magazine_edit) {
            if (isEditing) {
                setNeedDeleted(false);
                resetUI();
            } else {
                startEdit();
            }
        } else if (id == R.id.my_magazine_delete) {
            // With nothing chosen the button does nothing; chooseOrDeleteMagazine also keeps it
            // hidden at a count of 0.
            if (mChooseCount > 0) {
                mAdapter.deleteMagazine();
            }
        }
    }

    /**
     * 进入编辑状态: 杂志抖动, 点选要删除的杂志
     */
    private void startEdit() {
        isEditing = true;
        // The count restarts at 0 because nothing is chosen when edit mode begins.
        mChooseCount = 0;
        vEditTxt.setText(R.string.cancel);
        setNeedDeleted(true);
    }

    private void setNeedDeleted(boolean needDeleted) {
        for (Magazine magazine : mMagazines) {
            magazine.setNeedDeleted(needDeleted);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 回到普通的状态: 没有选中要删除的杂志
     */
    public void resetUI() {
        isEditing = false;
        mChooseCount = 0;
        vEditTxt.setText(R.string.sb_edit);
        vDeleteTxt.setVisibility(View.GONE);
        // The empty text and the edit button depend on whether any magazine is left, so this also
        // serves as the after-load refresh.
        vEmptyTxt.setVisibility(mMagazines.isEmpty() ? View.VISIBLE : View.GONE);
        vEditTxt.setVisibility(mMagazines.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void chooseOrDeleteMagazine(boolean isEditStatus) {
        // Adds 1 for a pick and subtracts 1 for an unpick, floored at 0. Example: at a count of 1,
        // an unpick gives 0 and hides the button; a further unpick stays at 0.
        mChooseCount = Math.max(0, mChooseCount + (isEditStatus ? 1 : -1));
        vDeleteTxt.setVisibility(mChooseCount > 0 ? View.VISIBLE : View.GONE);
        // The label is updated even while hidden, so it is already correct for the next pick.
        vDeleteTxt.setText(getString(R.string.sb_delete_count, mChooseCount));
    }

    @Override
    public void onDeleteMagazine(Magazine magazine) {
        magazine.setDownLoadStatus(9);
        // Both the pending download task and the finished download data are removed, each keyed by
        // the magazine's address.
        DownloadManager.INSTANCE.deleteTask(magazine.getAddress());
        DownloadManager.INSTANCE.deleteDoneData(magazine.getAddress());
    }

    @Override
    public void onDeleteDialogCancel() {
        // Redraws after the delete dialog is cancelled so the grid matches the current flags.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 从数据库读出下载过的杂志
     */
    private class LoadTask extends AsyncTask<Void, Void, List<Magazine>> {
        @Override
        protected List<Magazine> doInBackground(Void... params) {
            MagazineManager manager = MagazineManager.getInstance();
            // The singleton manager gets the application context rather than the activity.
            manager.setContext(getApplicationContext());
            List<Magazine> magazines = manager.getMineMagazinesFromDB();
            // A null result from the database becomes an empty list, so onPostExecute can always
            // call addAll.
            return magazines != null ? magazines : new ArrayList<Magazine>();
        }

        @Override
        protected void onPostExecute(List<Magazine> magazines) {
            // The task can finish after the screen closes; in that case no views are touched.
            if (isFinishing()) {
                return;
            }
            mMagazines.clear();
            mMagazines.addAll(magazines);
            mAdapter.syncDownLoadStatus();
            mAdapter.notifyDataSetChanged();
            resetUI();
        }
    }
}
