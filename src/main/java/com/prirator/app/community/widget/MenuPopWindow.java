/*
 * Builds a bottom-aligned menu popup from an array of string resource ids plus a cancel entry, and
 * dims the activity window while it is open. Each show call inflates a fresh layout and replaces
 * mPopupWindow. Clicking an item dismisses the popup first and then reports the item's array index
 * to the listener. The dim fades from alpha 1 to 0.5 when the menu opens and back when it closes,
 * however it was dismissed.
 */
package com.prirator.app.community.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;

/**
 * 菜单列表
 */
public class MenuPopWindow {

	private PopupWindow mPopupWindow;
	/**
	 * String resource ids; an entry's array index is the position passed to the listener.
	 */
	private int[] mMenusResId;
    /**
     * May be null, in which case item clicks only dismiss the popup.
     */
    private onMenuItemClickListener mListener;

    public interface onMenuItemClickListener{
        void onClick(int position);
    }

    public MenuPopWindow(int[] menusResId) {
        this(menusResId,null);
    }

	public MenuPopWindow(int[] menusResId, onMenuItemClickListener listener)
	{
		mMenusResId = menusResId;
        mListener = listener;
    }

    /**
     * The listener is read at click time, so replacing it also affects a popup that is already
     * open.
     */
    public void setMenuItemClickListener(onMenuItemClickListener listener){
        mListener = listener;
    }

	public void show(final Activity activity, View parent) {
		//获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(CommunityApplication.getContext());

		View view = inflater.inflate(R.layout.view_menu_pop_window_list, null);
		LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.menu_list_layout);
		TextView cancelView = (TextView) view.findViewById(R.id.menu_cancel);

		// A null array yields a menu with only the cancel entry.
		if(mMenusResId != null){
			int length = mMenusResId.length;
			for (int i = 0; i < length; i++) {
				View line = new View(CommunityApplication.getContext());
				line.setBackgroundColor(CommunityApplication.getContext().getResources().getColor(R.color.line_color));
				// A divider one pixel tall across the full width.
				LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(linelp);

				TextView txt = new TextView(CommunityApplication.getContext());
				txt.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.grey_background));
				txt.setGravity(Gravity.CENTER);
				txt.setText(mMenusResId[i]);
				txt.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.menu_pop_window_item_height));
				txt.setLayoutParams(lp);
				listLayout.addView(txt);
				// Only the outer corners are rounded, and a divider follows every item except the
				// last. Example with length 3: item0 with top corners, line, item1 square, line,
				// item2 with bottom corners; a single item gets all corners rounded and no
				// divider.
				if (length == 1)
				{
					txt.setBackgroundResource(R.drawable.menu_pop_window_allaround_radius);
				}
				else if (i == 0)
				{
					txt.setBackgroundResource(R.drawable.menu_pop_window_toparound_radius);
					listLayout.addView(line,linelp);
				}
				else if (i == length-1)
				{
					txt.setBackgroundResource(R.drawable.menu_pop_window_bottomaround_radius);
				}
				else
				{
					txt.setBackgroundResource(R.drawable.menu_pop_window_middlearound_radius);
					listLayout.addView(line,linelp);
				}
	            // Copied into a final local so the anonymous listener captures this iteration's
	            // index.
	            final int tmpPosition = i;
	            txt.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                    // Dismissing before the callback lets the listener open another popup or
	                    // dialog.
	                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
	                        mPopupWindow.dismiss();
	                    }
	                    if(mListener != null){
	                        mListener.onClick(tmpPosition);
	                    }
	                }
	            });
			}
		}

		// The dim animation begins before the popup is shown, so both happen together.
		backgroundAlpha(activity, true);
		mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A transparent drawable gives the window a background, which the outside-touch dismissal
		// set below depends on.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));  
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.menuPopWindowAnimation);

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Applies the focus and outside-touch flags, set after showAtLocation, to the window that
		// is already showing.
		mPopupWindow.update();


		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		// Restores brightness whether the menu closes through an item, cancel or an outside touch.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					backgroundAlpha(activity, false);
				}
			});
	}
	
	/**
	 * Animates window alpha over 600 ms, writing the same LayoutParams object back on every frame;
	 * true darkens from 1 to 0.5 and false reverses it.
	 */
	public void backgroundAlpha(final Activity activity, boolean isShow)
	{
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		ValueAnimator va = null;
		if(isShow) {
			va = ValueAnimator.ofFloat(1f, 0.5f);
		}else {
			va = ValueAnimator.ofFloat(0.5f, 1f);
		}
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				lp.alpha = (Float) animation.getAnimatedValue();
				activity.getWindow().setAttributes(lp);
			}
		});
		va.setDuration(600);
		va.start();
	}
}
