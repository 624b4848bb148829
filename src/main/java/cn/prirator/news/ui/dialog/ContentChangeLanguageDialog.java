/*
 * Shows a confirm dialog with a caller-supplied message and cancel and ok buttons, always in the
 * CommentCopyDialog style. onCreate inflates the layout, refreshes MetricsUtil, looks up the
 * views, sizes them, and only then attaches the button handlers. Either button closes the dialog
 * and reports "cancel" or "ok" through ChangeLanguageListener.refreshPriorityUI; when
 * isFromSetting is true the ok button shows setting_submit_clear instead.
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class ContentChangeLanguageDialog extends AlertDialog {

    private Context mContext;
    private String mContent;
    private boolean isFromSetting;
    private TextView tvContent;
    private RelativeLayout rlTop;
    private LinearLayout rlBottom;
    private View viewVer, viewHor;
    private Button btnCancel, btnOk;
    private ChangeLanguageListener listener;
    private RelativeLayout rlDialog;

    public ContentChangeLanguageDialog(Context context, String content, boolean isFromSetting, ChangeLanguageListener
            listener) {
        super(context, R.style.CommentCopyDialog);
        mContext = context;
        this.listener = listener;
        mContent = content;
        this.isFromSetting = isFromSetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_language);
        MetricsUtil.getCurrentWindowMetrics(mContext);
        initView();
        MetricsSizeAndFontStyle();
        initListener();
    }

    private void initListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, the reverse of the order
                // FavoritePromptDialog uses.
                dismiss();
                listener.refreshPriorityUI("cancel");
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.refreshPriorityUI("ok");
            }
        });
    }


    private void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content_change_language);
        btnCancel = (Button) findViewById(R.id.btn_cancel_change_language_dialog);
        btnOk = (Button) findViewById(R.id.btn_ok_change_language_dialog);
        rlDialog = (RelativeLayout) findViewById(R.id.rl_change_language_dialog);
        viewVer = findViewById(R.id.line_btnVer_change_language_dialog);
        viewHor = findViewById(R.id.line_btnHor_change_language_dialog);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top_change_language_dialog);
        rlBottom = (LinearLayout) findViewById(R.id.rl_bottom_change_language_dialog);
        // Only the label changes; the ok handler still reports "ok", so the caller tells the two
        // uses apart by its own isFromSetting value.
        if (isFromSetting) {
            btnOk.setText(mContext.getResources().getString(R.string.setting_submit_clear));
        }
    }


    /**
     * Sets the message and converts each size from dimension resources; this must follow initView
     * because every field used here is assigned there.
     */
    private void MetricsSizeAndFontStyle() {
        tvContent.setText(mContent);
        // getDimension gives a float pixel value; the cast truncates it before MetricsUtil turns
        // it into the sp value setTextSize expects.
        tvContent.setTextSize(MetricsUtil.getCurrentTextSize((int) mContext.getResources().getDimension(R.dimen
                .activity_magazine_tabhost_textsize)));
        MetricsUtil.setMargins(tvContent, (int) mContext.getResources().getDimension(R.dimen
                .activity_magazine_download_name_margin_top), 0, 0, 0);
        setweightLayoutParams(rlDialog, (int) mContext.getResources().getDimension(R.dimen
                .activity_magazine_download_dialog_width));
        setHeightLayoutParams(rlBottom, (int) mContext.getResources().getDimension(R.dimen
                .activity_magazine_delete_dialog_btn_height));
        setHeightLayoutParams(rlTop, (int) mContext.getResources().getDimension(R.dimen
                .activity_magazine_delete_dialog_top_height));
        // Both divider lines use the verline dimension: the vertical one as its height, the
        // horizontal one as its width.
        setHeightLayoutParams(viewVer, (int) mContext.getResources().getDimension(R.dimen
                .activity_magazine_download_verline_width));
        setweightLayoutParams(viewHor, (int) mContext.getResources().getDimension(R.dimen
                .activity_magazine_download_verline_width));

    }

    /**
     * Height counterpart of setweightLayoutParams; the int cast drops any fractional pixel, so 33
     * scaled at density 240 gives 49.5 and becomes 49.
     */
    private void setHeightLayoutParams(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(lp);
    }

    /**
     * Sets the layout width, not a weight, scaled by getCurrentWidthSize and CURRENT_DENSITY /
     * 160; for example a scaled 300 at density 320 becomes 600 pixels.
     */
    private void setweightLayoutParams(View view, int weight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) (MetricsUtil.getCurrentWidthSize(weight) * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(lp);
    }


    public interface ChangeLanguageListener {
        void refreshPriorityUI(String str);
    }
}
