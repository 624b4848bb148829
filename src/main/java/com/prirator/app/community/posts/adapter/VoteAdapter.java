/*
 * Binds the options of one poll to list rows. Each row shows either a votable layout or a results
 * layout with vote count, percentage text and a progress bar. The constructor decides once, from
 * the first option, whether the poll has images, and getExView reuses that flag on every row to
 * show the thumbnail and shift the result views right. Tapping a thumbnail collects every option's
 * image URL and opens a preview at the tapped position, either directly or through an EventBus
 * event. getVoteOptionPercent parses the percentage string that drives each progress bar.
 */
package com.prirator.app.community.posts.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.base.AbstractBaseAdapter;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.serviceapi.model.PostsInfo;
import com.prirator.app.community.util.ConvertUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.yongchun.library.view.ImagePreviewNoCheckActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VoteAdapter extends AbstractBaseAdapter<PostsInfo.VoteInfo.Options> {
    private PostsInfo.VoteInfo mVoteInfo;
    /**
     * Set only from the first option: if its image is empty, the whole poll is treated as
     * image-less, so images on later options are ignored.
     */
    private boolean hasVoteImage = true;
    public int mLastCheckPositon = -1;
    public int mCurrentCheckPositon = -1;
    public boolean isListViewClicked = false;

    public VoteAdapter(Context context, PostsInfo.VoteInfo voteInfo) {
        super(context);
        mVoteInfo = voteInfo;
        // Rows are drawn from the poll's options in the order getOptions returns them, so a row
        // position is also the option's index in the image preview.
        mList = mVoteInfo.getOptions();
        if (voteInfo != null) {
            List<PostsInfo.VoteInfo.Options> options = voteInfo.getOptions();
            if (options != null && options.size() > 0) {
                PostsInfo.VoteInfo.Options voteOptionItem = options.get(0);
                if (TextUtils.isEmpty(voteOptionItem.getImage())) {
                    hasVoteImage = false;
                }
            }
        }
    }

    private class ViewHolder {
        View voteItemAllContainer;
        AutoLoadImager voteItemAutoLoadImager;
        View voteItemContainer;

        TextView voteItemName1Tv;
        CheckBox checkBox;
        View alreadyVoteItemContainer;
        TextView voteItemName2Tv;
        TextView numberOfVoteTv;
        ProgressBar voteProgressBar;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: a new row inflates item_vote and caches its views in the tag, and a
        // recycled row reads them back. Everything set below therefore overwrites what the
        // previous option left on that view.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_vote, null);
            viewHolder.voteItemAllContainer = convertView.findViewById(R.id.vote_item_all_container);
            viewHolder.voteItemAutoLoadImager = (AutoLoadImager) convertView.findViewById(R.id.vote_item_autoLoadImager);
            viewHolder.voteItemContainer = convertView.findViewById(R.id.vote_item_container);
            viewHolder.voteItemName1Tv = (TextView) convertView.findViewById(R.id.vote_item_name1_tv);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            viewHolder.alreadyVoteItemContainer = convertView.findViewById(R.id.already_vote_item_container);

            viewHolder.voteItemName2Tv = (TextView) convertView.findViewById(R.id.vote_item_name2_tv);
            viewHolder.numberOfVoteTv = (TextView) convertView.findViewById(R.id.number_of_vote_tv);
            viewHolder.voteProgressBar = (ProgressBar) convertView.findViewById(R.id.vote_progressBar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PostsInfo.VoteInfo.Options voteItemOption = mList.get(position);

        if (hasVoteImage) {
            viewHolder.voteItemAutoLoadImager.setVisibility(View.VISIBLE);

            String voteItemUrl = ImageUrlUtil.getImageUrl(voteItemOption.getImage(), 300, 300);
            viewHolder.voteItemAutoLoadImager.setImageUrl(voteItemUrl);
        } else {
            viewHolder.voteItemAutoLoadImager.setVisibility(View.GONE);
        }

        // The listener is attached even when the image view is hidden, and it captures position so
        // the preview opens on the tapped option.
        viewHolder.voteItemAutoLoadImager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the list from every option, not just the tapped one, so the preview can
                // page through all option images in list order.
                List<String> imageList = new ArrayList<String>();
                for (int i = 0; i < mList.size(); i++) {
                    PostsInfo.VoteInfo.Options tempVoteItemOption = mList.get(i);
                    String tempVoteItemUrl = ImageUrlUtil.getImageUrl(tempVoteItemOption.getImage());
                    // strip the query part to get the original image
                    int index = tempVoteItemUrl.indexOf("?");
                    tempVoteItemUrl = tempVoteItemUrl.substring(0, index);
                    imageList.add(tempVoteItemUrl);
                }

                // When the platform constant is 1, the preview activity is started directly, and
                // this needs an Activity context; otherwise the URLs and position are posted as a
                // BrowseBigImg event for a subscriber to display.
                if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1) {
                    if (mContext instanceof Activity) {
                        ImagePreviewNoCheckActivity.startPreview((Activity) mContext, imageList, position);
                    }
                } else {
                    EventBus.getDefault().post(new PostsItemImgShowUtil.BrowseBigImg(imageList.toArray(new String[0]), position));
                }
            }
        });

        viewHolder.voteItemName1Tv.setText(voteItemOption.getText());

        // The dimension is read in pixels and applied to the three result views only when images
        // are shown. Because hasVoteImage never changes after construction, recycled rows never
        // need the margin reset.
        int lMargin = (int) mContext.getResources().getDimension(R.dimen.vote_left_margin);

        viewHolder.voteItemName2Tv.setText(voteItemOption.getText());

        if (hasVoteImage) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.voteItemName2Tv.getLayoutParams();
            lp.leftMargin = lMargin;
            viewHolder.voteItemName2Tv.setLayoutParams(lp);
        }

        String voteResultStr = String.format(mContext.getString(R.string.vote_result), voteItemOption.getVoteCount(), voteItemOption.getPercent());
        viewHolder.numberOfVoteTv.setText(voteResultStr);

        if (hasVoteImage) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.numberOfVoteTv.getLayoutParams();
            lp.leftMargin = lMargin;
            viewHolder.numberOfVoteTv.setLayoutParams(lp);
        }

        // Highlights the option the current user picked, judged by the option's own flag rather
        // than the poll-level hasVoted value.
        if ("Y".equals(voteItemOption.getIsVoted())) {
            viewHolder.numberOfVoteTv.setTextColor(mContext.getResources().getColor(R.color.vote_number_blue));
            viewHolder.voteProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_selected_color));
        } else {
            viewHolder.numberOfVoteTv.setTextColor(mContext.getResources().getColor(R.color.vote_number_light));
            viewHolder.voteProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_normal_color));
        }

        // Example: a percent of "42.5%" becomes 42.5 and is truncated to 42 for the progress bar;
        // an empty value yields 0.
        int voteItemOptionPercent = (int) getVoteOptionPercent(voteItemOption.getPercent());
        if (voteItemOptionPercent > 0) {
            viewHolder.voteProgressBar.setProgress(voteItemOptionPercent);
        } else {
            viewHolder.voteProgressBar.setProgress(0);
        }

        if (hasVoteImage) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.voteProgressBar.getLayoutParams();
            lp.leftMargin = lMargin;
            viewHolder.voteProgressBar.setLayoutParams(lp);
        }

        // A positive deadline with hasVoted "Y" shows results, and with "N" shows the voting
        // controls. Any other hasVoted value keeps the current visibility. A deadline of zero or
        // less always shows results.
        int voteDeadline = mVoteInfo.getDeadline();
        if (voteDeadline > 0) {
            if ("Y".equals(mVoteInfo.getHasVoted())) {
                viewHolder.voteItemAllContainer.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                viewHolder.voteItemContainer.setVisibility(View.GONE);
                viewHolder.alreadyVoteItemContainer.setVisibility(View.VISIBLE);
            } else if ("N".equals(mVoteInfo.getHasVoted())) {
                viewHolder.voteItemContainer.setVisibility(View.VISIBLE);
                viewHolder.alreadyVoteItemContainer.setVisibility(View.GONE);
            }
        } else {
            viewHolder.voteItemAllContainer.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            viewHolder.voteItemContainer.setVisibility(View.GONE);
            viewHolder.alreadyVoteItemContainer.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Removes every percent sign before parsing, so "42.5%" parses as 42.5. Null or empty input
     * returns 0 without parsing, and 0 is also passed to ConvertUtils as its default value.
     */
    private float getVoteOptionPercent(String voteOptionPercentStr) {
        float resultPercent = 0;
        if (!TextUtils.isEmpty(voteOptionPercentStr)) {
            if (voteOptionPercentStr.contains("%")) {
                voteOptionPercentStr = voteOptionPercentStr.replace("%", "");
            }

            resultPercent = ConvertUtils.convertToFloat(voteOptionPercentStr, 0);
        }

        return resultPercent;
    }
}
