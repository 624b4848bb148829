/*
 * Fills a vote card from a post, hiding the card when the post carries no vote info. Otherwise it
 * shows a status line, a title and the option image stack. The status comes from the deadline
 * field, and the title comes from the post title or, failing that, from its text blocks. The
 * option images go to VoteLeftShowImgView.setImgUrls. Each constructor calls init, which inflates
 * the layout and looks up every child, so setData can be called right after construction.
 */
package com.prirator.app.community.widget.posts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.util.Utils;

import java.util.List;

/**
 * 投票item
 */
public class PostsVoteItemView extends FrameLayout {
    private EmojiconTextView contentTv; //投票内容
    private VoteLeftShowImgView voteLeftShowImgView; //显示在内容左侧的图片。
    private TextView voteStatus; //投票进行中，投票参与人数
    private RelativeLayout footerContainer;

    private TextView rightTipsImg;//显示在右侧投票两字的图片。

    private static final String TEMPLATEKEY_IMAGE = "image";
    private static final String TEMPLATEKEY_TEXT = "text";

    private final String TAG = getClass().getSimpleName();

    public PostsVoteItemView(Context context) {
        super(context);
        init();
    }

    public PostsVoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostsVoteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        View.inflate(getContext(), R.layout.view_vote_item_element, this);
        voteLeftShowImgView = (VoteLeftShowImgView) findViewById(R.id.voteItemLeftShowImgView);
        contentTv = (EmojiconTextView) findViewById(R.id.voteItem_textView_introduce);
        voteStatus = (TextView) findViewById(R.id.voteItem_textView_voteStatus);
        footerContainer = (RelativeLayout) findViewById(R.id.vote_footer_container);

        rightTipsImg = (TextView) findViewById(R.id.voteItem_imageView_rightImg);

    }

    /**
     * The card and the right-hand tip are shown or hidden together, so a reused card for a post
     * without a vote hides both.
     */
    public void setData(PostList.Post data) {
        if (data != null && data.getVoteInfo() != null) {
            this.setVisibility(View.VISIBLE);
            rightTipsImg.setVisibility(View.VISIBLE);
            setView(data);
        } else {
            this.setVisibility(View.GONE);
            rightTipsImg.setVisibility(View.GONE);
        }

    }

    private void setView(PostList.Post data) {
        if (data == null) {
            return;
        }
        PostList.VoteInfo voteInfo = data.getVoteInfo();
        String dealine = voteInfo.getDeadline();
        // A non-numeric deadline skips this block and leaves whatever status text was already
        // shown. A positive value shows the participant count formatted into the string resource,
        // and zero or a negative value shows the ended message.
        if (Utils.isNumeric(dealine)) {
            int tempDealine = Integer.valueOf(dealine);
            String s = "";
            if(tempDealine > 0){
                s = getResources().getString(R.string.vote_user_num_tips, voteInfo.getCounts());
            }else{
                s = getResources().getString(R.string.vote_has_ended);
            }
            voteStatus.setText(s);
        }

        String title = data.getPostsTitle();

        if (!TextUtils.isEmpty(title)) {   //当title有值操作
            contentTv.setText(data.getPostsTitle());
        } else {
            List<PostList.Block> blocks = data.getBlocks();
            String titleTemp = "";
            if (blocks != null) {
                // The loop keeps overwriting titleTemp, so the last text block wins; other block
                // types are skipped, and a post with no text block gets an empty title.
                for (int i = 0; i < blocks.size(); i++) {
                    PostList.Block block = blocks.get(i);
                    if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
                        titleTemp = block.getContentData();
                    }
                }
            }
            contentTv.setText(titleTemp);
        }

        // setImgUrls ignores a null list, so the previous image layout stays in place for that
        // case.
        voteLeftShowImgView.setImgUrls(voteInfo.getOptionImages());
    }


}
