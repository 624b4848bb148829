/*
 * A dialog with a download progress bar and a cancel button. onCreate inflates the layout, then
 * initView looks up the views and initParams resizes them from MetricsUtil density values. Callers
 * push progress through setProgress. Pressing cancel reports "cancel" to the optional
 * UpdateDownListener and then dismisses the dialog.
 */
package cn.prirator.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class UpdateDownDialog extends Dialog implements View.OnTouchListener, View.OnClickListener {

    private static final String TAG = "UpdateDownDialog";
    /**
     * Kept so initParams can read dimension resources; the dialog's own context is not used for
     * this.
     */
    private Context context;

    private ProgressBar downProgress;
    private Button btnCancel;

    private View lineFirst;

    private View lineSecond;

    private TextView tvTitle;

    /**
     * Null when built with the one-argument constructor, so onClick checks it before calling.
     */
    private UpdateDownListener updateDownListener;

    public UpdateDownDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateDownDialog(Context context, int theme, UpdateDownListener updateDownListener) {
        super(context, theme);
        this.context = context;
        this.updateDownListener = updateDownListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dowprogress_dialog);
        // Runs before initParams, whose sizes all read MetricsUtil.CURRENT_DENSITY.
        MetricsUtil.getCurrentWindowMetrics(context);

        initView();
        initParams();
    }

    private void initView() {
        downProgress = (ProgressBar) findViewById(R.id.down_progress);
        lineFirst = findViewById(R.id.line_first);
        lineSecond = findViewById(R.id.line_second);
        btnCancel = (Button) findViewById(R.id.down_cancle);
        tvTitle = (TextView) findViewById(R.id.title_down);
        btnCancel.setOnClickListener(this);
    }

    /**
     * downProgress is only assigned in initView during onCreate, so calling this before the dialog
     * has been created throws a NullPointerException.
     */
    public void setProgress(int progress) {
        downProgress.setProgress(progress);

    }

    private void initParams() {

        setHeightLayoutParams(lineFirst, (int) context.getResources().getDimension(R.dimen.activity_magazine_download_verline_width));
        setHeightLayoutParams(lineSecond, (int) context.getResources().getDimension(R.dimen.activity_magazine_download_verline_width));
        setHeightLayoutParams(btnCancel, (int) context.getResources().getDimension(R.dimen.activity_magazine_delete_dialog_btn_height));


        // Sizes are scaled as value * CURRENT_DENSITY / 160; with CURRENT_DENSITY 480, the 40 top
        // and bottom margins become 120 px each.
        MetricsUtil.setMargins(tvTitle, 0, (int) (MetricsUtil.CURRENT_DENSITY * 40.0 / 160.0), 0, (int) (MetricsUtil.CURRENT_DENSITY * 40.0 / 160.0));

        MetricsUtil.setMargins(downProgress, (int) (MetricsUtil.CURRENT_DENSITY * 60.0 / 160.0), (int) (MetricsUtil.CURRENT_DENSITY * 100.0 / 160.0), (int) (MetricsUtil.CURRENT_DENSITY * 60.0 / 160.0), (int) (MetricsUtil.CURRENT_DENSITY * 100.0 / 160.0));


        // Unlike the other calls, this passes a raw 30 instead of a dimension resource; it still
        // goes through the same height scaling.
        setHeightLayoutParams(downProgress, 30);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * Relies on the view already having layout params from setContentView; it edits them in place
     * and sets them back so the new height takes effect.
     */
    private void setHeightLayoutParams(View v, int height) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
        v.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the cancel button is registered with this listener, so this is the only case
            // handled.
            case R.id.down_cancle:
                if (updateDownListener != null) {
                    // The listener hears about the cancel before dismiss runs.
                    updateDownListener.RefreshUpdateDialog("cancel");
                }
                dismiss();
                break;
        }

    }

    /**
     * Callback for dialog actions; the only operation string this class sends is "cancel".
     */
    public interface UpdateDownListener {
        public void RefreshUpdateDialog(String operation);
    }

}
