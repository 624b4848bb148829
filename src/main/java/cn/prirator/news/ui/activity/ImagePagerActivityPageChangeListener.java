/*
 * Keeps ImagePagerActivity's title, favourite icon, position label and page indicators in step
 * with the page the ViewPager shows, reading and writing that activity's fields directly.
 */
package cn.prirator.news.ui.activity;

import android.support.v4.view.ViewPager;

import cn.prirator.magazine.R;

class ImagePagerActivityPageChangeListener implements ViewPager.OnPageChangeListener {

    final ImagePagerActivity activity;
    
    ImagePagerActivityPageChangeListener(ImagePagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        // The title and favourite icon only change when there is a content entry for this
        // position.
        if (activity.contentInfos != null && activity.contentInfos.get(position) != null) {
            activity.tvContentName.setText(activity.contentInfos.get(position).getTitle());
            // The favourite state comes from contentDetailDao.isLove with the entry's cid.
            if (activity.contentDetailDao.isLove(activity.contentInfos.get(position).getCid())) {
                activity.ivLove.setImageResource(R.drawable.icon_love_onpress);
            } else {
                activity.ivLove.setImageResource(R.drawable.icon_love_white);
            }

            activity.tvName.setText(activity.contentInfos.get(position).getTitle());
        }
        
        // The indicator is 1-based, e.g. position 0 of 5 pages is formatted with 1 and 5.
        final CharSequence text = activity.getString(R.string.viewpager_indicator, position + 1, activity.mPager.getAdapter()
                .getCount());
        activity.tv_indicator.setText(text);
        activity.tv_indicatorNew.setText(text);
        activity.tvPosition.setText("#" + (position + 1));
    }

}
