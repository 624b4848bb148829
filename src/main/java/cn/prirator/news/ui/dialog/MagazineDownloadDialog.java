/*
 * Shows a download confirmation for one magazine and reports the choice to a
 * DownloadDialogListener. Before the dialog is shown, the caller supplies the Magazine through
 * setMagazine and may add a warning through setDownLoadInfo or flag an update through
 * setIsNeedUpdate; initData reads all three. After filling the name, size and message, onCreate
 * applies the Roboto font, text sizes, margins and layout sizes through MetricsUtil. Finally it
 * wires both buttons to dismiss and report "ok" or "cancel".
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.utils.MetricsUtil;

import java.text.DecimalFormat;

public class MagazineDownloadDialog extends AlertDialog {
	/**
	 * Required before onCreate; initData reads its type, journal name and size.
	 */
	private Magazine mInfo;
	/**
	 * When non-empty, replaces the dialog message and takes precedence over the update text.
	 */
	private String warning;
	private Context mContext;
	private TextView tvMagazineName;
	private TextView tvMagazineSize;
	private TextView tvContent;
	private TextView tvSizeTitle;
	private View viewLine;
	private View viewVer;
	private View viewHor;
	private Button btnCancel;
	private Button btnOk;
	private LinearLayout llSize;
	private LinearLayout rlButton;
	private RelativeLayout rlDialog;
	private RelativeLayout rlMiddle;
	private DownloadDialogListener listener;
	/**
	 * Set only through setIsNeedUpdate and never cleared by this class.
	 */
	private boolean isNeedUpdate;

	/**
	 * Leaves listener unset; only the two-argument constructor supplies the listener that the
	 * buttons call.
	 */
	public MagazineDownloadDialog(Context context) {
		super(context);
		mContext = context;
	}

	public interface DownloadDialogListener {
		public void refreshPriorityUI(String info);
	}

	public MagazineDownloadDialog(Context context,
			DownloadDialogListener listener) {
		super(context);
		mContext = context;
		this.listener = listener;
	}

	public void setMagazine(Magazine info) {
		mInfo = info;
	}

	public void setDownLoadInfo(String info) {
		warning = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.magazine_download_dialog);
		MetricsUtil.getCurrentWindowMetrics(mContext);
		initView();
		initData();
		MetricsSizeAndFontStyle();
		initListener();
	}

	private void initListener() {
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MagazineDownloadDialog.this.dismiss();
				listener.refreshPriorityUI("cancel");
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MagazineDownloadDialog.this.dismiss();
				listener.refreshPriorityUI("ok");
			}
		});

	}

	private void initData() {
		// Magazine type 1 adds the localized journal label. If the label contains multi-byte
		// characters, it follows the journal name with no space; otherwise it comes first with one
		// space, so journal X with an ASCII label L shows as "L X".
		if(mInfo.getMagType()==1){
			if (checkZHCN(mContext.getResources().getString(R.string.magazine_download_dialog_journal)))  {
				tvMagazineName.setText(mInfo.getJournal()+mContext.getResources().getString(R.string.magazine_download_dialog_journal));
			}else{
				tvMagazineName.setText(mContext.getResources().getString(R.string.magazine_download_dialog_journal)+" "+mInfo.getJournal());	
			}
		}else{
			// Every other type shows only the journal name, whatever getIsH5 returns.
			if(mInfo.getIsH5()==1){
				tvMagazineName.setText(mInfo.getJournal());
			}else{
				tvMagazineName.setText(mInfo.getJournal());
			}
		}
		// The size string is shown as stored, with "MB" appended and no conversion.
		tvMagazineSize.setText(mInfo.getSize()+"MB");
		if (isNeedUpdate) {
			tvContent
					.setText(mContext
							.getResources()
							.getString(
									R.string.magazine_download_dialog_content_update));
		}
		// Runs after the update check, so a non-empty warning overrides the update message; a null
		// or empty warning keeps what was there.
		if (warning==null||"".equals(warning)) {

		} else {
			tvContent.setText(warning);
		}
	}

	/**
	 * Compares the byte length in the platform default charset with the character count, so any
	 * character that encodes to more than one byte returns true. With UTF-8, "ab" gives 2 - 2 = 0
	 * and false, while a two-character Chinese string gives 6 - 2 = 4 and true; accented Latin
	 * letters also count.
	 */
	public boolean checkZHCN(String str) {
		int bytesLength = str.getBytes().length;
		int sLength = str.length();
		int hasNum = bytesLength - sLength;
		boolean hasChiness = hasNum == 0 ? false: true;
		return hasChiness;
	}
	/**
	 * Formats a numeric string with two decimals and a unit chosen by powers of 1024; for example
	 * "512" gives "512.00MB" and "2048" gives 2048 / 1024 = "2.00K". The #.00 pattern drops a
	 * leading zero, so "0.5" gives ".50MB".
	 */
	public String FormetFileSize(String fileS)
    {
            java.text.DecimalFormat df = new java.text.DecimalFormat("#.00");
            String fileSizeString = "";

    		// A null or unparseable input is caught and logged, leaving 0, which formats as
    		// ".00MB".
    		float fileLenght = 0 ;
    		try {
    			fileLenght = Float.parseFloat(fileS);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            // Thresholds are 1024, 1024^2 = 1048576 and 1024^3 = 1073741824; each later branch
            // divides by the lower bound of its range.
            if (fileLenght < 1024)
            {
                    fileSizeString = df.format((double) fileLenght) + "MB";
            }
            else if (fileLenght < 1048576)
            {
                    fileSizeString = df.format((double) fileLenght / 1024) + "K";
            }
            else if (fileLenght < 1073741824)
            {
                    fileSizeString = df.format((double) fileLenght / 1048576) + "M";
            }
            else
            {
                    fileSizeString = df.format((double) fileLenght / 1073741824) + "G";
            }
            return fileSizeString;
    }
	private void initView() {
		tvMagazineName = (TextView) findViewById(R.id.tv_name_magazine_download_dialog);
		tvSizeTitle = (TextView) findViewById(R.id.tv_szie_name_magazine_download_dialog);
		tvMagazineSize = (TextView) findViewById(R.id.tv_szie_magazine_download_dialog);
		tvContent = (TextView) findViewById(R.id.tv_content_magazine_download_dialog);
		viewLine = (View) findViewById(R.id.line_magazine_download_dialog);
		btnCancel = (Button) findViewById(R.id.btn_cancel_magazine_download_dialog);
		btnOk = (Button) findViewById(R.id.btn_ok_magazine_download_dialog);
		llSize = (LinearLayout) findViewById(R.id.ll_szie_magazine_download_dialog);
		rlDialog = (RelativeLayout) findViewById(R.id.rl_magazine_download_dialog);
		viewVer = (View) findViewById(R.id.line_btnVer_magazine_download_dialog);
		viewHor = (View) findViewById(R.id.line_btnHor_magazine_download_dialog);
		rlMiddle = (RelativeLayout) findViewById(R.id.rl_middle_magazine_download_dialog);
		rlButton = (LinearLayout) findViewById(R.id.rl_btn_magazine_download_dialog);
	}

	private void MetricsSizeAndFontStyle() {
		// The font file is read from the app assets each time the dialog is created.
		Typeface Roboto_Regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto/Roboto-Regular.ttf");
		tvMagazineName.setTypeface(Roboto_Regular);
		tvMagazineName.setTextSize(MetricsUtil.getCurrentTextSize((int) mContext
				.getResources().getDimension(
						(R.dimen.activity_magazine_tabhost_textsize))));
		tvMagazineSize.setTextSize(MetricsUtil.getCurrentTextSize((int) mContext
				.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_size_textsize)));
		tvSizeTitle.setTextSize(MetricsUtil.getCurrentTextSize((int) mContext
				.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_size_textsize)));
		tvContent.setTextSize(MetricsUtil.getCurrentTextSize((int) mContext
				.getResources().getDimension(
						R.dimen.activity_magazine_library_more_textsize)));

		// Left margins here are dimension pixels multiplied again by density/160, while top
		// margins take getDimension's value unchanged.
		MetricsUtil.setMargins(
				tvMagazineName,
				(int) (mContext.getResources()
						.getDimension(
								R.dimen.activity_magazine_download_name_margin_left)
						* MetricsUtil.CURRENT_DENSITY / 160.0),
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_name_margin_top), 0,
				0);
		MetricsUtil.setMargins(
				llSize,
				(int) (mContext.getResources()
						.getDimension(
								R.dimen.activity_magazine_download_name_margin_left)
						* MetricsUtil.CURRENT_DENSITY / 160.0),
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_size_margin_top), 0,
				0);
		MetricsUtil.setMargins(
				tvMagazineSize,
				(int) (mContext
						.getResources()
						.getDimension(
								R.dimen.activity_magazine_library_textview_margin_top)
						* MetricsUtil.CURRENT_DENSITY / 160.0), 0, 0, 0);
		MetricsUtil
				.setMargins(
						rlMiddle,
						0,
						(int) mContext.getResources().getDimension(
								R.dimen.activity_magazine_library_textview_margin_top),
						0, 0);
		MetricsUtil.setMargins(
				tvContent,
				(int) (mContext.getResources()
						.getDimension(
								R.dimen.activity_magazine_download_name_margin_left)
						* MetricsUtil.CURRENT_DENSITY / 160.0),
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_library_more_textsize), 0, 0);
		MetricsUtil.setMargins(
				btnCancel,
				0,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_btn_margin_top), 0,
				0);

		// Insets the divider by 50 dp on each side: at density 480 that is 50 * 480 / 160 = 150
		// px.
		MetricsUtil.setMargins(viewLine,
				(int) (MetricsUtil.CURRENT_DENSITY * 50.0 / 160.0), 0,
				(int) (MetricsUtil.CURRENT_DENSITY * 50.0 / 160.0), 0);
		MetricsUtil.setMargins(
				btnOk,
				0,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_btn_margin_top), 0,
				0);
		setHeightLayoutParams(
				rlButton,
				(int) mContext
						.getResources()
						.getDimension(
								R.dimen.activity_magazine_download_dialog_btn_heigth));

		// A fixed 770 goes through the same screen scaling and dp-to-pixel step as the dimension
		// values.
		setLayoutWidthParams(tvMagazineName, 770);
		setHeightLayoutParams(
				viewLine,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_line));
		setLayoutParams(
				rlMiddle,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_library_gridview_width),
				(int) mContext.getResources()
						.getDimension(
								R.dimen.activity_magazine_download_middle_height));
		setLayoutWidthParams(
				rlDialog,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_width));
		setLayoutParams(
				btnCancel,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_btn_width),
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_btn_heigth));

		setLayoutParams(
				btnOk,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_btn_width),
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_btn_heigth));
		setLayoutParams(
				viewVer,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_library_gridview_width),
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_verline_width));
		setLayoutParams(
				viewHor,
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_verline_width),
				(int) mContext.getResources().getDimension(
						R.dimen.activity_magazine_download_dialog_btn_heigth));
	}

	/**
	 * Each size helper below edits the view's existing layout params, so the view must already
	 * carry params from the inflated layout. Both dimensions are first scaled by MetricsUtil and
	 * then multiplied by density/160.
	 */
	private void setLayoutParams(View v, int width, int height) {
		ViewGroup.LayoutParams ps = v.getLayoutParams();
		ps.width = (int) (MetricsUtil.getCurrentWidthSize(width)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		ps.height = (int) (MetricsUtil.getCurrentHeightSize(height)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		v.setLayoutParams(ps);
	}

	private void setLayoutWidthParams(View v, int width) {
		ViewGroup.LayoutParams ps = v.getLayoutParams();
		ps.width = (int) (MetricsUtil.getCurrentWidthSize(width)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		v.setLayoutParams(ps);
	}

	/**
	 * The argument named width becomes the view's height.
	 */
	private void setHeightLayoutParams(View v, int width) {
		ViewGroup.LayoutParams ps = v.getLayoutParams();
		ps.height = (int) (MetricsUtil.getCurrentHeightSize(width)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		v.setLayoutParams(ps);
	}

	/**
	 * Must be called before the dialog is shown, since only initData reads the flag; a warning
	 * from setDownLoadInfo still takes precedence.
	 */
	public void setIsNeedUpdate() {
		isNeedUpdate = true;
	}

}
