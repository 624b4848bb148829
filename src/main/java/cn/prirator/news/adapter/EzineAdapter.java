/*
 * Turns a magazine list into shelf rows of three covers, split into two sections. The first
 * section holds the magazines whose type equals `fashion` and the second those equal to `special`,
 * with up to six of each. `setDataSource` filters the list into the two section lists. `calculate`
 * derives how many rows each section takes, and `getView`/`bindView` map a row position to its
 * section, header and magazines. `initial` gives each cover a click callback that pauses a running
 * download, opens a finished H5 magazine, or hands off to `DownLoadMagaine`, which checks the
 * local archive before opening it or starting a download through `MagazineManager`. The fields
 * `holder` and `mZineView` are written during binding and read by the click path, and `viewMap`
 * ties magazine ids to the views that display them.
 */
package cn.prirator.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;
import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.download.DownloadManager2;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.ui.activity.ZineCategoryActivity;
import cn.prirator.news.utils.CommonManazineUtil;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.widget.MagazineViewContract;
import cn.prirator.news.widget.ZineView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 杂志界面的Adapter
 *
 */
public class EzineAdapter extends BaseAdapter {
	private final String TAG = "EzineAdapter";
	/**
	 * Cap applied separately to each section by setLists: once six magazines of a type are
	 * collected, later matches of that type are ignored.
	 */
	private final int ZINENUM = 6;//扫描杂志列表中6期男生或者女生杂志
	/**
	 * Covers per shelf row, matching the three ZineView slots of the row layout; both the ceiling
	 * division in calculate and the slot indexes in bindView depend on it.
	 */
	private static final int BASECOUNT = 3;

	private List<Magazine> mDatalist;

	/**
	 * Rebuilt by setLists from mDatalist; they keep the order of mDatalist.
	 */
	private List<Magazine> fashionMagazines;
	private List<Magazine> specialMagazines;

	/**
	 * Rows per section, recomputed on every getCount call; bindView treats a row position below
	 * fashionCount as a fashion row and the rest as special rows.
	 */
	private int fashionCount;
	private int specialCount;

	/**
	 * Shared with the caller through the eight-argument constructor, which is the only code here
	 * that sets it; maps a magazine id to the ZineView showing it and is filled before downloads
	 * start and while binding status 1, 2 and 4 items.
	 */
	private HashMap<String, ZineView> viewMap;
	private MagazineManager mManager;
	/**
	 * When non-empty, bindView stores the slot view whose magazine has this id into mZineView.
	 */
	private String MagazineId;
	/**
	 * Set only by the eight-argument constructor; besides matching magType, it picks the first
	 * header text (1 gives one name, anything else the other) and becomes the magazineType extra
	 * of the category screen.
	 */
	private int fashion;
	private int special;
	/**
	 * The view that the next DownLoadMagaine call registers in viewMap; it is set by the click
	 * callback to the clicked view, or by bindView when MagazineId matches.
	 */
	private ZineView mZineView;

	private Context context;
	private ClickRedPointDisappearListener clickRedPointDisappearListener;

	private LayoutInflater mInflater;
	private Handler mHandler;

	private int mItemLayout;



	private Fragment mFragment;

	public void setHandler(Handler handler){
		mHandler = handler;
	}

	/**
	 * Only fetches the inflater and keeps the context; the data lists, viewMap, mManager and
	 * mFragment stay null until another constructor fills them.
	 */
	public EzineAdapter(Context context) {
		MetricsUtil.getCurrentWindowMetrics(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mItemLayout = getItemLayout();

		this.context = context;

	}

	public void setMagazineId(String magazineId) {
		MagazineId = magazineId;
	}

	/**
	 * Holder of the row currently being bound; bindView reads this field rather than the view's
	 * tag, so getView must assign it before calling bindView.
	 */
	ViewHolder holder;

	private class ViewHolder {
		public LinearLayout llShelf;
		public ZineView shelfItem0;
		public ZineView shelfItem1;
		public ZineView shelfItem2;
		public ImageView vImageShade;
		public TextView vImageType;
		public TextView vImageMore;
		public RelativeLayout vRelativeLayoutType;
	}

	public interface ClickRedPointDisappearListener {
		void OnRedPointClick();
	}

	/**
	 * Decides, for a magazine with no live shortcut, whether to open it or (re)start its download,
	 * registering mZineView in viewMap before every download call so progress can reach the
	 * clicked view.
	 */
	public void DownLoadMagaine(Magazine magazine){
		// H5 magazines start downloading only from status 0 or 3 and only with a network; other
		// statuses do nothing here.
		if(magazine.getIsH5() == 1){
			if(magazine.getDownLoadStatus() == 0 || magazine.getDownLoadStatus() == 3){
				if (!ConfigManager.isNetAvailable) {
					FileUtil.t(context, R.string.network_error);
				} else{
					MobclickAgent.onEvent(context, "H5ZineDownload");
					viewMap.put(magazine.getMagId(), mZineView);
					mManager.downLoadMagazine(magazine);
				}
			}
		}else{//not h5 zine
			// Non-H5 magazines with a running download thread are left alone.
			if(!DownloadManager2.checkThreadExist(magazine.getMagId())){
			   // Marked unpacked: the archive at SOURCE + id + ZINE_SUFFIX is checked before
			   // trusting that flag.
			   if(magazine.getIsUncompress() == 1){
					String sourcePath = ConfigManager.SOURCE
							+ magazine.getMagId()
							+ ConfigManager.ZINE_SUFFIX;
					// Archive gone: the record is reset (status 0, total -1, deleted 1, not
					// unpacked), persisted, the view reset, and a fresh download started.
					if (!cn.yohoutils.FileUtil.isFileExist(sourcePath)) {
						magazine.setDownLoadStatus(0);
						magazine.setTotalBytes(-1L);
						magazine.setIsDeleted(1);
						magazine.setIsUncompress(0);
						CommonManazineUtil.updateOperation(magazine, context);
						if (mZineView != null) {
							mZineView.initStatus();
						}
						viewMap.put(magazine.getMagId(), mZineView);
						mManager.downLoadMagazine(magazine);
						saveIsDownLoad(true);
					}else{
						File zipFile = new File(sourcePath);
						long downloadedSize = cn.yohoutils.FileUtil
								.getFileSize(zipFile);

						// A size matching neither totalBytes nor idfBytes means an incomplete
						// archive, e.g. 3000 bytes on disk against totals of 5000 and 4800 leads
						// to a new download.
						if (downloadedSize != magazine.getTotalBytes() && downloadedSize!= magazine.getIdfBytes()) {
							magazine.setIsUncompress(0);
							CommonManazineUtil.updateCompressStatusMagazine(
									magazine, context);
							viewMap.put(magazine.getMagId(), mZineView);
							mManager.downLoadMagazine(magazine);
							saveIsDownLoad(true);
						} else {
							String path = ConfigManager.ZINE
									+ magazine.getMagId();

							File file = new File(path);
							// Opening needs both the complete archive and the unpacked folder ZINE
							// + id; without the folder the unpacked flag is cleared and the
							// download is rerun.
							if(file.exists()){
								Intent intent = new Intent(context,
										MagazineStartActivity.class);
								intent.putExtra("path", sourcePath);
								intent.putExtra("magazine", magazine);
								context.startActivity(intent);
								saveIsDownLoad(false);
							}else{
								magazine.setIsUncompress(0);
								CommonManazineUtil.updateCompressStatusMagazine(
										magazine, context);
								viewMap.put(magazine.getMagId(), mZineView);
								mManager.downLoadMagazine(magazine);
								saveIsDownLoad(true);
							}
						}
					}

				}else{
					// Never downloaded: start immediately without a network check.
					if(magazine.getDownLoadStatus() == 0){
						viewMap.put(magazine.getMagId(), mZineView);
						mManager.downLoadMagazine(magazine);
						saveIsDownLoad(true);
					}else{
						long downloadedSize = 0;
						String zipPath = ConfigManager.SOURCE
								+ magazine.getMagId()
								+ ConfigManager.ZINE_SUFFIX;
						File zipFile = new File(zipPath);
						if (!zipFile.exists()) {
							downloadedSize = 0;
						} else {
							downloadedSize = cn.yohoutils.FileUtil
									.getFileSize(zipFile);
						}

						// The error shows only when the archive is incomplete and the network is
						// down; a complete archive or an available network both reach the download
						// call.
						if (downloadedSize != magazine.getTotalBytes() && !ConfigManager.isNetAvailable) {
							FileUtil.t(context, R.string.network_error);
						} else {
							if (mZineView != null) {
							}
							viewMap.put(magazine.getMagId(), mZineView);
							mManager.downLoadMagazine(magazine);
							saveIsDownLoad(true);
						}
					}
				}
			}
		}
	}

	/**
	 * 是否点击下载
	 * @param isDown true:点击下载
	 */
	private void saveIsDownLoad(boolean isDown) {
		// commit writes synchronously before returning; the flag shares the "shared_file_sub" file
		// with zine_update.
		SharedPreferences settings = context.getSharedPreferences("shared_file_sub", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isDown", isDown);
		editor.commit();
	}

	/** ZINE页 初始化数据源 */
	public EzineAdapter(Context context, List<Magazine> dataList, int fashion,
			int special) {
		// Chaining to setDataSource builds the section lists before the list first asks for
		// getCount; the fashion and special fields are not set here.
		this(context);
		MetricsUtil.getCurrentWindowMetrics(context);
		setDataSource(dataList, fashion, special);
	}

	public EzineAdapter(Context context, List<Magazine> dataList,
			HashMap<String, ZineView> viewMap, MagazineManager mManager,
			String magazineId, Fragment mFragment, int fashion0, int special0) {
		// The fields fashion and special are assigned only here, yet bindView and initial compare
		// against them, so header text and titles depend on this constructor.
		this(context, dataList, fashion0, special0);
		MetricsUtil.getCurrentWindowMetrics(context);
		this.viewMap = viewMap;
		this.mManager = mManager;
		this.MagazineId = magazineId;

		this.fashion =  fashion0;
		this.special = special0;

		this.mFragment = mFragment;

	}
	/** 对Adapter里的数据集进行重新设置 */
	public void setDataSource(List<Magazine> dataList, int fashion, int special) {

		// The list is kept by reference; a null or empty list leaves older section lists in place,
		// but calculate then returns 0 rows. The fashion and special fields keep their constructor
		// values.
		mDatalist = dataList;
		if (mDatalist != null && mDatalist.size() > 0) {
			setLists(fashion, special);
		}
		notifyDataSetChanged();

	}

	/**
	 * Two full passes over mDatalist; e.g. ten magazines with four of the fashion type give a
	 * four-item fashionMagazines. A magazine lands in both lists only if fashion equals special.
	 */
	private void setLists(int fashion, int special) {

		fashionMagazines = new ArrayList<Magazine>();
		specialMagazines = new ArrayList<Magazine>();

		for (int i = 0; i < mDatalist.size(); i++) {

			if (fashionMagazines.size() == ZINENUM) {
				break;
			}

			Magazine magazine = mDatalist.get(i);
			if (magazine.getMagType() == fashion) {
				fashionMagazines.add(magazine);
			}
		}

		for (int i = 0; i < mDatalist.size(); i++) {

			if (specialMagazines.size() == ZINENUM) {
				break;
			}

			Magazine magazine = mDatalist.get(i);
			if (magazine.getMagType() == special) {
				specialMagazines.add(magazine);
			}
		}
	}

	/**
	 * 获取mItemLayout
	 *
	 * @return Adapter的Item的布局ID
	 */
	private int getItemLayout() {
		return R.layout.zine_shelf_list_item;
	}

	@Override
	public int getCount() {
		return calculate();
	}

	/**
	 * Ceiling division per section: four fashion magazines give (4+3-1)/3 = 2 rows, six special
	 * give 2 rows, so count is 4; an empty section adds no rows.
	 */
	private int calculate() {

		int count = 0;

		if (mDatalist == null || mDatalist.size() == 0) {
			return count;
		}
		fashionCount = 0;
		specialCount = 0;
		if (fashionMagazines != null && fashionMagazines.size() > 0) {
			fashionCount = (fashionMagazines.size() + BASECOUNT - 1)
					/ BASECOUNT;
		}
		if (specialMagazines != null && specialMagazines.size() > 0) {
			specialCount = (specialMagazines.size() + BASECOUNT - 1)
					/ BASECOUNT;
		}
		count = fashionCount + specialCount;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a Magazine, so callers cannot fetch data through it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.zine_shelf_list_item, null);

			holder.vRelativeLayoutType = (RelativeLayout) convertView
					.findViewById(R.id.relativelayout_type);
			holder.vImageType = (TextView) convertView
					.findViewById(R.id.image_type);
			holder.vImageMore = (TextView) convertView
					.findViewById(R.id.imagemore);
			holder.shelfItem0 = (ZineView) convertView
					.findViewById(R.id.shelfitem0);
			holder.shelfItem1 = (ZineView) convertView
					.findViewById(R.id.shelfitem1);
			holder.shelfItem2 = (ZineView) convertView
					.findViewById(R.id.shelfitem2);
			holder.vImageShade = (ImageView) convertView
					.findViewById(R.id.image_shelf_item_shade);

			holder.llShelf = (LinearLayout) convertView
					.findViewById(R.id.linearLayout1);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset for recycled rows that were last before; bindView shows the shade again only on
		// the final row.
		holder.vImageShade.setVisibility(View.GONE);

		CommonManazineUtil.setLayoutParamsHeight(holder.vImageShade, (int)context.getResources().getDimension(R.dimen.zine_shade_height));

		MetricsUtil
				.setMargins(
						holder.llShelf,
						0,
						(int) context
								.getResources()
								.getDimension(
										R.dimen.activity_magazine_library_gridview_margin_top),
						0, 0);

		initTextStyle(holder);
		bindView(convertView, position);

		return convertView;
	}

	private void initTextStyle(ViewHolder holder) {
		// The typeface is loaded from assets on every bind.
		Typeface Roboto_Medium = Typeface.createFromAsset(
				context.getAssets(), "fonts/Roboto/Roboto-Medium.ttf");
		holder.vImageType.setTypeface(Roboto_Medium);

		holder.vImageMore.setTypeface(Roboto_Medium);
		holder.vImageMore.setText(R.string.magazine_library_more);
		holder.vImageMore.setTextColor(context.getResources().getColor(
				R.color.magazine_tabhost_select));
	}

	/**
	 * Example with four fashion and five special magazines: rows 0-1 are fashion and rows 2-3 are
	 * special. Row 1 shows only item 3 (4 % 3 = 1), and row 3 shows items 3 and 4 (5 % 3 = 2).
	 */
	protected void bindView(View v, int position) {

		Magazine magazine0 = null, magazine1 = null, magazine2 = null;

		if (position == getCount() - 1) {
			holder.vImageShade.setVisibility(View.VISIBLE);
		}

		// Only the first row of a section shows the header; other rows hide it because recycled
		// views may still carry one.
		if (position < fashionCount) {
			if (position == 0) {
				if (fashion == 1) {
					holder.vImageType
							.setText(R.string.magazine_library_yohoboy_name);
				} else {
					holder.vImageType
							.setText(R.string.magazine_library_yohogirl_name);
				}
				MetricsUtil
						.setMargins(
								holder.vRelativeLayoutType,
								(int) context
										.getResources()
										.getDimension(
												R.dimen.activity_magazine_library_textview_margin_left),
								(int) context
										.getResources()
										.getDimension(
												R.dimen.activity_magazine_library_textview_margin_top),
								0, 0);

				holder.vRelativeLayoutType.setVisibility(View.VISIBLE);

				// Started through the fragment so its result comes back to the fragment with
				// request code 1.
				holder.vImageMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context,
								ZineCategoryActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("magazineType", fashion + "");
						intent.putExtra("bundle", bundle);
						Activity a = (Activity)context;
						mFragment.startActivityForResult(intent, 1);
						Tracker.onEvent(
								context,
								"YOHO!_MAGAZINE_MORE",
								new Object[] { "app", Integer.valueOf(1),
										"magazineLabel", "YohoBoy" });
					}
				});
			} else {
				holder.vRelativeLayoutType.setVisibility(View.GONE);
			}
			if (fashionMagazines.size() == 0) {
				return;
			}

			// Under ceiling division only the last row of a section can be partial, so every other
			// row has exactly three magazines.
			if (position != fashionCount - 1) {
				holder.shelfItem0.setVisibility(View.VISIBLE);
				holder.shelfItem1.setVisibility(View.VISIBLE);
				holder.shelfItem2.setVisibility(View.VISIBLE);
				magazine0 = fashionMagazines.get(position * BASECOUNT);
				magazine1 = fashionMagazines.get(position * BASECOUNT + 1);
				magazine2 = fashionMagazines.get(position * BASECOUNT + 2);
			} else {

				if (fashionMagazines == null || fashionMagazines.size() == 0) {
					return;
				}

				// Unused slots become INVISIBLE rather than GONE, so they keep their width and the
				// shown covers stay aligned with the rows above.
				switch (fashionMagazines.size() % BASECOUNT) {
				case 0:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.VISIBLE);
					holder.shelfItem2.setVisibility(View.VISIBLE);
					magazine0 = fashionMagazines.get(position * BASECOUNT);
					magazine1 = fashionMagazines.get(position * BASECOUNT + 1);
					magazine2 = fashionMagazines.get(position * BASECOUNT + 2);
					break;
				case 1:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.INVISIBLE);
					holder.shelfItem2.setVisibility(View.INVISIBLE);
					magazine0 = fashionMagazines.get(position * BASECOUNT);
					break;
				case 2:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.VISIBLE);
					holder.shelfItem2.setVisibility(View.INVISIBLE);
					magazine0 = fashionMagazines.get(position * BASECOUNT);
					magazine1 = fashionMagazines.get(position * BASECOUNT + 1);
					break;
				default:
					break;
				}
			}

		} else {
			// The special section starts at row fashionCount; with no fashion magazines that is
			// row 0.
			if (position == fashionCount) {
				holder.vImageType
						.setText(R.string.magazine_library_special_name);
				MetricsUtil
						.setMargins(
								holder.vRelativeLayoutType,
								(int) context
										.getResources()
										.getDimension(
												R.dimen.activity_magazine_library_textview_margin_left),
								(int) context
										.getResources()
										.getDimension(
												R.dimen.activity_magazine_library_special_type_margin_top),
								0, 0);
				holder.vRelativeLayoutType.setVisibility(View.VISIBLE);
				holder.vImageMore
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent intent = new Intent(context,
										ZineCategoryActivity.class);

								Bundle bundle = new Bundle();
								bundle.putString("magazineType", special + "");
								intent.putExtra("bundle", bundle);

								mFragment.startActivityForResult(intent, 1);
								Tracker.onEvent(
										context,
										"YOHO!_MAGAZINE_MORE",
										new Object[] { "app",
												Integer.valueOf(1),
												"magazineLabel", "Special" });
							}
						});
			} else {
				holder.vRelativeLayoutType.setVisibility(View.GONE);
			}
			if (specialMagazines.size() == 0) {
				return;
			}
			// The special section is the last one, so its final row is the adapter's last row.
			if (position != getCount() - 1) {
				holder.shelfItem0.setVisibility(View.VISIBLE);
				holder.shelfItem1.setVisibility(View.VISIBLE);
				holder.shelfItem2.setVisibility(View.VISIBLE);

				magazine0 = specialMagazines.get((position - fashionCount)
						* BASECOUNT);
				magazine1 = specialMagazines.get((position - fashionCount)
						* BASECOUNT + 1);
				magazine2 = specialMagazines.get((position - fashionCount)
						* BASECOUNT + 2);
			} else {

				if (specialMagazines == null || specialMagazines.size() == 0) {
					return;
				}

				switch (specialMagazines.size() % BASECOUNT) {
				case 0:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.VISIBLE);
					holder.shelfItem2.setVisibility(View.VISIBLE);
					magazine0 = specialMagazines.get((position - fashionCount)
							* BASECOUNT);
					magazine1 = specialMagazines.get((position - fashionCount)
							* BASECOUNT + 1);
					magazine2 = specialMagazines.get((position - fashionCount)
							* BASECOUNT + 2);
					break;
				case 1:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.INVISIBLE);
					holder.shelfItem2.setVisibility(View.INVISIBLE);
					magazine0 = specialMagazines.get((position - fashionCount)
							* BASECOUNT);
					break;
				case 2:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.VISIBLE);
					holder.shelfItem2.setVisibility(View.INVISIBLE);
					magazine0 = specialMagazines.get((position - fashionCount)
							* BASECOUNT);
					magazine1 = specialMagazines.get((position - fashionCount)
							* BASECOUNT + 1);
					break;
				default:
					break;
				}
			}
		}

		// A slot whose id equals MagazineId becomes mZineView, so a later DownLoadMagaine call
		// registers this view in viewMap.
		if (magazine0 != null) {

			if(MagazineId != null && !"".equals(MagazineId))
			{
				if(MagazineId.equals(magazine0.getMagId()))
				{
					mZineView = holder.shelfItem0;
				}
			}

			String cover = magazine0.getCover();
			holder.shelfItem0.setImageZine(cover);
			initial(holder.shelfItem0, magazine0);

		}
		if (magazine1 != null) {

			if(MagazineId != null && !"".equals(MagazineId))
			{
				if(MagazineId.equals(magazine1.getMagId()))
				{
					mZineView = holder.shelfItem1;
				}
			}
			String cover = magazine1.getCover();
			holder.shelfItem1.setImageZine(cover);
			initial(holder.shelfItem1, magazine1);
		}
		if (magazine2 != null) {
			if(MagazineId != null && !"".equals(MagazineId))
			{
				if(MagazineId.equals(magazine2.getMagId()))
				{
					mZineView = holder.shelfItem2;
				}
			}
			String cover = magazine2.getCover();
			holder.shelfItem2.setImageZine(cover);
			initial(holder.shelfItem2, magazine2);
		}

	}

	/**
	 * Wires a slot to its magazine: sets the click callback, the title (fashion type shows title
	 * plus journal; others show journal if H5, else title) and the status UI.
	 */
	private void initial(final ZineView shelfItem, Magazine magazine) {
		shelfItem.setMagazine(magazine);
		shelfItem.setZineViewCallback(new MagazineViewContract.ShelfCallBack() {
			@Override
			public void onZineClicked(Magazine magazine) {
				// 下载中的点一下暂停, 下载好的 H5 杂志打开它解压后的目录, 其它的交给 DownLoadMagaine
				if (DownloadManager2.checkThreadExist(magazine.getMagId())) {
					mManager.pausedDownLoad(magazine, false);
				} else if (magazine.getIsH5() == 1 && magazine.getDownLoadStatus() == 4
						&& CommonManazineUtil.isH5FileExists(magazine, context)) {
					Intent intent = new Intent(context, MagazineStartActivity.class);
					intent.putExtra("path", ConfigManager.SOURCE + magazine.getMagId() + File.separator);
					intent.putExtra("magazine", magazine);
					context.startActivity(intent);
				} else {
					// Must precede DownLoadMagaine, which registers mZineView in viewMap.
					mZineView = shelfItem;
					DownLoadMagaine(magazine);
				}
			}
		});

		if (magazine != null) {

			if (magazine.getMagType() == fashion) {
				shelfItem.setMagazineTitle(magazine.getTitle() + " "
						+ magazine.getJournal());
			} else {
				if (magazine.getIsH5() == 1){
					shelfItem.setMagazineTitle(magazine.getJournal());
				}else{
					shelfItem.setMagazineTitle(magazine.getTitle());
				}
			}
		}

		int isUnCompressFlag = magazine.getIsUncompress();
		int status = magazine.getDownLoadStatus();

		// An unpacked flag overrides the download status.
		if (isUnCompressFlag == 1) {
			shelfItem.finishUnCompress();
		} else {

			switch (status) {
			// Files already on disk correct the record to status 4 (and unpacked for non-H5)
			// through a temporary Magazine holding the id, and the in-memory object is updated too
			// so later clicks see it.
			case 0:// 未下载
				if(magazine.getIsH5() == 1){
					if(CommonManazineUtil.isH5FileExists(magazine,context)){
						Magazine magazineTemp = new Magazine();
						magazineTemp.setMagId(magazine.getMagId());
						magazineTemp
								.setDownLoadStatus(4);

						magazine.setDownLoadStatus(4);

						CommonManazineUtil.updateDownLoadMagazine(
								magazineTemp, context);

						shelfItem.finishUnCompress();
					}else{
						shelfItem.initStatus();
					}
				}else{
					if(CommonManazineUtil.isNoH5FileExists(magazine)){
						Magazine magazineTemp = new Magazine();
						magazineTemp.setMagId(magazine.getMagId());
						magazineTemp
								.setDownLoadStatus(4);
						magazineTemp
								.setIsUncompress(1);

						magazine.setDownLoadStatus(4);
						magazine.setIsUncompress(1);

						CommonManazineUtil.updateCompressStatusMagazine(magazine, context);

						CommonManazineUtil.updateDownLoadMagazine(
								magazineTemp, context);

						shelfItem.finishUnCompress();

					}else{
						shelfItem.initStatus();
					}
				}

				break;
			// Only registers the view; the slot's status UI is left as is.
			case 1:
				viewMap.put(magazine.getMagId(), shelfItem);
				break;
			// With a live thread the bar shows live progress; without one, the stored progress is
			// shown paused. For H5 the size is scaled by 1024*1024, e.g. 2 becomes 2097152, before
			// getH5Progress.
			case 2:// 下载中
				if (DownloadManager2.checkThreadExist(magazine.getMagId(
						))) {
					shelfItem.startDownload();
					viewMap.put(magazine.getMagId(), shelfItem);
					if(magazine.getIsH5() == 1){
						if(!CommonManazineUtil.isH5FileExists(magazine,context)){
							shelfItem.updateBarValue(CommonManazineUtil.getH5Progress(CommonManazineUtil.getH5FileExistsCount(magazine,context),Float.valueOf(magazine.getSize())*1024*1024));
						}
					}else{
						shelfItem.updateBarValue(CommonManazineUtil.getProgress(magazine));
					}
				} else {
					if(magazine.getIsH5() == 1){
						if(!CommonManazineUtil.isH5FileExists(magazine,context)){
							shelfItem.setProgress(CommonManazineUtil.getH5Progress(CommonManazineUtil.getH5FileExistsCount(magazine,context),Float.valueOf(magazine.getSize())*1024*1024));
						}
						shelfItem.pauseDownload();
					}else{
						shelfItem.setProgress(CommonManazineUtil.getProgress(magazine));
						shelfItem.pauseDownload();
					}
				}
				break;
			// Pause display is delegated to CommonManazineUtil.dealPause.
			case 3:// 暂停
				CommonManazineUtil.dealPause(magazine,context,shelfItem);
				break;
			case 4:// 下载完成
				// An H5 magazine flagged for update, or one whose files are missing, shows its
				// initial state instead of the finished one.
				if(magazine.getIsH5() == 1){
					if(magazine.getIsNeedUpdate() == 1){
						shelfItem.initStatus();
					}else{
						if(CommonManazineUtil.isH5FileExists(magazine,context)) {
							shelfItem.finishUnCompress();
						}else{
							shelfItem.initStatus();
						}
					}
				}else{
					shelfItem.finishDownload();
					viewMap.put(magazine.getMagId(), shelfItem);
				}
			default:
				break;
			}
		}

	}

	/**
	 * 存储杂志更新状态
	 *
	 * @param hasUpdate
	 */
	private void saveZineUpdate(int hasUpdate) {
		// Stored next to the isDown flag in "shared_file_sub".
		SharedPreferences settings = context.getSharedPreferences("shared_file_sub", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("zine_update", hasUpdate);
		editor.commit();
	}


	/**
	 * 获取杂志更新状态
	 *
	 * @return 杂志更新状态
	 */
	private int getZineUpdate() {
		SharedPreferences sp = context.getSharedPreferences("shared_file_sub",Context.MODE_PRIVATE);
		// Returns 0 when the key was never written.
		return sp.getInt("zine_update", 0);
	}
}
