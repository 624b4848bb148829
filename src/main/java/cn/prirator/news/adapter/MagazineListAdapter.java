/*
 * Backs a list of magazines for both the library screen and the "my magazines" screen, showing
 * each entry through a MagazineView. Each bound view gets a callback that adds or removes its
 * magazine from a pending-delete list and reports the change to an optional listener.
 * deleteMagazine shows a confirm dialog for that pending list and, on confirm, removes those
 * entries from the shown list. longClickDeleteMagazine deletes a single download through
 * DownloadManager. Both paths end by re-reading download statuses from DownloadManager's cache and
 * refreshing the list.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.prirator.magazine.R;
import cn.prirator.news.magazine.downloader.DownloadManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.ui.activity.MyMagazineActivity;
import cn.prirator.news.ui.dialog.CommonDialogUtils;
import cn.prirator.news.utils.CommonManazineUtil;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.news.widget.MagazineView;
import cn.prirator.news.widget.MagazineViewContract;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MagazineListAdapter
 * @Description: 杂志库listview 的adapter  以及 我的杂志 界面的adapter
 */
public class MagazineListAdapter extends BaseAdapter {

	/**
	 * Optional listener told when the selection changes, when a magazine is deleted and when the
	 * dialog is cancelled.
	 */
	private MagazineViewContract.INotifyDeleteCountCallback mNotifyDeleteCount;
	private Context mContext;
	private List<Magazine> mMagazineList;
	/**
	 * Magazines chosen for deletion, in the order chosen; the view callbacks add and remove
	 * entries, and either dialog button empties it.
	 */
	private List<Magazine> mDeleteMagazines = new ArrayList<>();
	/**
	 * When true, set through setIsFromMine, long-press deletion is turned off.
	 */
	private boolean mIsFromMine = false;

	public MagazineListAdapter(Context context, List<Magazine> magazineList) {
		this.mContext = context;
		this.mMagazineList = magazineList;
	}

	/**
	  *@Title: syncDownLoadStatus 
	  *@Description: 同步下载状态 
	  *@param
	  */
	public void syncDownLoadStatus() {
		// Null items, and items with no cached entry, keep their current status.
		if (null != mMagazineList && mMagazineList.size() > 0) {
			Magazine magazine;
			Magazine cacheMagazine;
			for (int i = 0; i < mMagazineList.size(); i++) {
				magazine = mMagazineList.get(i);
				if(magazine != null) {
					cacheMagazine = DownloadManager.INSTANCE.getCachedMagazine(magazine.getMagId()) ;
					if(cacheMagazine != null) {
						magazine.setDownLoadStatus(cacheMagazine.getDownLoadStatus());
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null == mMagazineList ? 0 : mMagazineList.size();
	}

	@Override
	public Magazine getItem(int position) {
		// Out-of-range positions and a null list give null rather than an exception.
		if (position >= 0 && null != mMagazineList && position < mMagazineList.size()) {
			return mMagazineList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate only when no recycled view is offered; the holder stored as the tag lets
		// recycled rows skip findViewById.
		if (null == convertView) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_mymagazine, null);

			holder.vMagazineView = (MagazineView) convertView.findViewById(R.id.magazine_view);
			holder.vMagazineView.setImageHeight();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the list directly, so unlike getItem the position must be in range here.
		holder.vMagazineView.bindData(mMagazineList.get(position));
		// A fresh callback is attached on every bind, so a recycled view reports for the magazine
		// now at this position.
		holder.vMagazineView.setCallBack(new MagazineViewContract.MagazineViewCallBack() {
			@Override
			public void addDeleteMagazine(Magazine magazine) {
				mDeleteMagazines.add(magazine);
				if (mNotifyDeleteCount != null) {
					mNotifyDeleteCount.chooseOrDeleteMagazine(true);
				}
			}

			@Override
			public void cancelDeleteMagazine(Magazine magazine) {
				mDeleteMagazines.remove(magazine);
				if (mNotifyDeleteCount != null) {
					mNotifyDeleteCount.chooseOrDeleteMagazine(false);
				}
			}

			@Override
			public void onZineClicked(Magazine magazine) {
				// Opening a magazine stores an empty value for its journal key through
				// SharePrefrenceUtil.
				SharePrefrenceUtil.setMagNew(mContext, magazine.getJournal(), "");
			}

			@Override
			public void onLongClicked(Magazine magazine) {
				// Deletion is offered only outside the "mine" screen and only when
				// CommonManazineUtil.getFolderSize returns true for the magazine; the flag passed
				// says whether it is an H5 issue.
				if(!mIsFromMine && CommonManazineUtil.getFolderSize(magazine.getIsH5() == 1,magazine)) {
					longClickDeleteMagazine(magazine);
				}
			}

		});

		return convertView;
	}

	public void setINotifyDeleteCountCallback(MagazineViewContract.INotifyDeleteCountCallback deleteCount) {
		mNotifyDeleteCount = deleteCount;
	}

	/**
	  *@Title: getString 
	  *@Description: 获取需要删除的杂志个数 
	  *@return String 返回需要删除的杂志个数
	  */
	private String getString() {
		// Counts only chosen magazines still flagged isNeedDeleted, so the number can differ from
		// the list size; three flagged entries put 3 into the format string. If the lookup or
		// formatting throws, null is returned.
		int count = 0;
		for (int i = 0; i < mDeleteMagazines.size(); i++) {
			if (mDeleteMagazines.get(i).isNeedDeleted()) {
				count = count + 1;
			}
		}
		String countText = null;
		try {
			String countStr = mContext.getResources().getString(R.string.magazines_delete_count);
			countText = String.format(countStr, count);
		} catch (Exception e) {
		}
		return countText;
	}

	/**
	  *@Title: deleteMagazine 
	  *@Description: 删除我的杂志确认对话框 
	  *@param
	  */
	public void deleteMagazine() {
		// Both buttons cast the context to MyMagazineActivity, so this dialog only works when the
		// adapter was built with that activity. The message comes from getString and reflects the
		// flags at the moment the dialog opens.
		CommonDialogUtils.showDialog(mContext, null, getString(),
				mContext.getResources().getString(R.string.ok),
				mContext.getResources().getString(R.string.cancel),
				new CommonDialogUtils.IDialogListener() {
					@Override
					public void onConfirmed() {
						// Joins the chosen ids with commas for the analytics event; ids 12, 34 and
						// 56 give "12,34,56", and an empty selection gives "".
						String ids="";
						for (int i=0;i<mDeleteMagazines.size();i++){
							ids+=mDeleteMagazines.get(i).getMagId();
							if(i<mDeleteMagazines.size()-1){
								ids+=",";
							}
						}
						CommonUtils.MobclickAgentEvent(mContext,"YOHO!_MAGAZINE_DELETE",new Object[]{"MAGID",ids});
						// Each magazine is passed to the listener before it is removed from the
						// shown list. The listener is called here without a null check, so it must
						// be set before confirming.
						for (int i = 0; i < mDeleteMagazines.size(); i++) {
							mNotifyDeleteCount.onDeleteMagazine(mDeleteMagazines.get(i));
							mMagazineList.remove(mDeleteMagazines.get(i));
						}
						((MyMagazineActivity) mContext).resetUI();
						// Resets every flag, re-syncs statuses and redraws; only then is the
						// pending list emptied.
						clearDeleteStatus();
						mDeleteMagazines.clear();
					}

					@Override
					public void onCanceled() {
						((MyMagazineActivity) mContext).resetUI();
						clearDeleteStatus();
						if (mNotifyDeleteCount != null) {
							mNotifyDeleteCount.onDeleteDialogCancel();
						}
						mDeleteMagazines.clear();
					}
				});
	}

	/**
	  *@Title: longClickDeleteMagazine 
	  *@Description: 长按杂志条目删除杂志
	  *@param
	  */
	public void longClickDeleteMagazine(final Magazine magazine){
		// The dialog text is the delete-count format filled with 1, since only the long-pressed
		// magazine is involved.
		CommonDialogUtils.showDialog(mContext, null, String.format(mContext.getResources().getString(R.string.magazines_delete_count), 1),
				mContext.getResources().getString(R.string.ok),
				mContext.getResources().getString(R.string.cancel),
				new CommonDialogUtils.IDialogListener() {
					@Override
					public void onConfirmed() {
						// Sets status 9 on the item, then removes its task and its finished data
						// from DownloadManager by address.
						magazine.setDownLoadStatus(9);
						DownloadManager.INSTANCE.deleteTask(magazine.getAddress());
						DownloadManager.INSTANCE.deleteDoneData(magazine.getAddress());
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.magazine_has_delete),
								Toast.LENGTH_SHORT).show();
						// The re-sync overwrites that status from the cache wherever
						// DownloadManager still holds an entry for the id; notifyDataSetChanged
						// then redraws the rows.
						syncDownLoadStatus();
						notifyDataSetChanged();
					}

					@Override
					public void onCanceled() {

					}
				});
	}

	public void setIsFromMine(boolean isFromMine){
		mIsFromMine = isFromMine;
	}

	/**
	 * Clears isNeedDeleted on every item and writes each back into the same slot. Unlike
	 * syncDownLoadStatus this loop expects non-null items. It ends with a status re-sync and a
	 * redraw.
	 */
	private void clearDeleteStatus() {
		if (null != mMagazineList && mMagazineList.size() > 0) {
			Magazine magazine;
			for (int i = 0; i < mMagazineList.size(); i++) {
				magazine = mMagazineList.get(i);
				magazine.setNeedDeleted(false);
				mMagazineList.set(i, magazine);
			}
		}
		syncDownLoadStatus();
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's MagazineView so recycled rows skip the lookup.
	 */
	class ViewHolder {
		MagazineView vMagazineView;
	}

}
