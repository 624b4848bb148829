/*
 * Shows a follow-us prompt with three platform icons and a done button, laid out from hard-coded
 * design values scaled through MetricsUtil. onCreate inflates the layout, finds the views, then
 * sizes them; it does not call MetricsUtil.getCurrentWindowMetrics itself, so sizing uses the
 * MetricsUtil state as it stands when onCreate runs. A touch on an icon sends a result string to
 * FollowFriendsDialogListener, and a touch on any of the four registered views closes the dialog.
 */
package cn.prirator.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class FollowFriendsDialog extends Dialog implements View.OnTouchListener {
    private RelativeLayout rlFollowFriends;
    private TextView tvFollowTitle, tvFollowTips;
    private LinearLayout llPlatform;
    private ImageView imgFollowSina, imgFollowIns, imgFollowFacebook;
    private Button btnFollowDone;
    private Context context;
    /**
     * Public so it can be set after the one-argument constructor; onTouch calls it without a null
     * check.
     */
    public FollowFriendsDialogListener listener;
    private View vFollowDevideLine, vFollowBottomLine;

    public FollowFriendsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public FollowFriendsDialog(Context context, int theme, FollowFriendsDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_friends_dialog);
        initView();
        // initParams must follow initView because it resizes the fields initView assigns.
        initParams();
    }

    private void initView() {
        rlFollowFriends = (RelativeLayout) findViewById(R.id.follow_friends);
        tvFollowTitle = (TextView) findViewById(R.id.follow_us_title);
        vFollowDevideLine = findViewById(R.id.follow_devide_line);
        tvFollowTips = (TextView) findViewById(R.id.follow_dialog_tips);
        llPlatform = (LinearLayout) findViewById(R.id.platform_linear);
        btnFollowDone = (Button) findViewById(R.id.follow_platform_done);
        imgFollowSina = (ImageView) findViewById(R.id.follow_platform_sina);
        imgFollowIns = (ImageView) findViewById(R.id.follow_platform_ins);
        imgFollowFacebook = (ImageView) findViewById(R.id.follow_platform_facebook);
        vFollowBottomLine = findViewById(R.id.follow_bottom_line);

        // Touch listeners fire for each MotionEvent of a gesture, not only on release.
        imgFollowSina.setOnTouchListener(this);
        imgFollowIns.setOnTouchListener(this);
        imgFollowFacebook.setOnTouchListener(this);
        btnFollowDone.setOnTouchListener(this);
    }

    private void initParams() {
        // Design values: dividers 2 high, the panel 900 wide, the icon row 75 high and the done
        // button 150 high, each converted to pixels by the helpers below.
        setLayoutParamsHeight(vFollowDevideLine, 2);
        setLayoutParamsHeight(vFollowBottomLine, 2);
        setLayoutParamsWidth(rlFollowFriends, 900);
        setLayoutParamsHeight(llPlatform, 75);
        setLayoutParamsHeight(btnFollowDone, 150);
        MetricsUtil.setMargins(tvFollowTitle, 165, 70, 0, 0);
        MetricsUtil.setMargins(vFollowDevideLine, 105, 72, 105, 0);
        MetricsUtil.setMargins(tvFollowTips, 165, 160, 0, 0);
        MetricsUtil.setMargins(llPlatform, 0, 100, 0, 0);
        MetricsUtil.setMargins(vFollowBottomLine, 0, 150, 0, 0);
        // Text sizes pass through getCurrentTextSize and are applied in setTextSize's default sp
        // unit.
        tvFollowTitle.setTextSize(MetricsUtil.getCurrentTextSize(60));
        tvFollowTips.setTextSize(MetricsUtil.getCurrentTextSize(54));
        btnFollowDone.setTextSize(MetricsUtil.getCurrentTextSize(45));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The done button has no case, so a touch on it only dismisses.
        switch (v.getId()) {
            case R.id.follow_platform_sina:
                // Result strings must match exactly what the listener compares against.
                listener.RefreshFollowFriends("follow_platform_sina");
                break;
            case R.id.follow_platform_ins:
                listener.RefreshFollowFriends("follow_platform_ins");
                break;
            case R.id.follow_platform_facebook:
                listener.RefreshFollowFriends("follow_platform_facebook");
                break;
        }
        dismiss();
        // Returning false leaves the touch unconsumed for the view's own handling.
        return false;
    }

    private void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) (MetricsUtil.getCurrentWidthSize(width) * MetricsUtil.CURRENT_DENSITY / 160.0);
        lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(lp);
    }

    private void setLayoutParamsHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // For example a scaled height of 150 at CURRENT_DENSITY 480 gives 150 * 480 / 160 = 450
        // pixels; a scaled 2 at density 120 gives 1.5, truncated to 1.
        lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(lp);
    }

    private void setLayoutParamsWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Width uses getCurrentWidthSize, so the panel's 900 is scaled by the width metric rather
        // than the height one.
        lp.width = (int) (MetricsUtil.getCurrentWidthSize(width) * MetricsUtil.CURRENT_DENSITY / 160.0);
        view.setLayoutParams(lp);
    }

    public interface FollowFriendsDialogListener {
        void RefreshFollowFriends(String result);
    }
}
