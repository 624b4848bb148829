/*
 * Reply bar at the foot of a post detail screen: an emoji-capable text field plus a panel that
 * swaps between an emoji picker and an image picker child fragment. A tap on send first checks the
 * input, then asks the host activity, if it implements OnSendListener, to send. getInputContent,
 * isReplyLouZhu, getReleaseImages and getReleaseImagesSize expose what a reply needs.
 * exeAddCommentTask posts prepared parameters in the background and reports back through the same
 * listener. isReplyLouZhu records whether the reply targets the post or a comment, and is set by
 * intoInputView or setHint.
 */
package com.prirator.app.community.common;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.release.ShowPickerImgFragment;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.serviceapi.definition.IPostService;
import com.prirator.app.community.util.CommunitUtil;

import java.util.List;

/**
 * 帖子详情底部的回复输入框: 文字、表情、图片; 回复楼主或回复某条评论
 */
public class InputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 宿主页面实现: 点发送时组织参数并调用 exeAddCommentTask, 以及发送结果
     */
    public interface OnSendListener {
        /**
         * Called only after send() finds visible text or picked images, and the picker reports
         * every upload finished.
         */
        void onSend();

        /**
         * Called after a successful post, once the text, images, count badge, panel and keyboard
         * have been reset.
         */
        void onSendSuccess();

        /**
         * Called on a failed post, and also when the request throws.
         */
        void onSendFail();
    }

    private EmojiconEditText vInputEt;
    private ImageView vEmojiImg;
    private TextView vImgCountTv;
    private FrameLayout vImgOrEmojiContainer;
    /**
     * Both panels are created once in initComponents and reused; each is added to the container
     * only the first time it is shown.
     */
    private ShowPickerImgFragment showPickerImgFragment;
    private EmojiconsFragment emojiconsFragment;
    /**
     * Panel last put in the container; it is compared with the clicked panel so that a second tap
     * closes it.
     */
    private Fragment mCurrentShowFragment;
    /**
     * True for a reply to the post itself, false after setHint picks a comment.
     */
    private boolean isReplyLouZhu = true;

    public InputFragment() {
        super(R.layout.fragment_input);
    }

    @Override
    protected void initComponents() {
        vInputEt = (EmojiconEditText) findView(R.id.input_editText_content);
        vEmojiImg = (ImageView) findView(R.id.input_imageView_emoji);
        vImgCountTv = (TextView) findView(R.id.input_textView_imgCount);
        vImgOrEmojiContainer = (FrameLayout) findView(R.id.input_layout_imgOrEmoji_container);
        vEmojiImg.setOnClickListener(this);
        findView(R.id.input_imageView_pickerImg).setOnClickListener(this);
        findView(R.id.input_textView_send).setOnClickListener(this);
        vInputEt.setOnClickListener(this);
        showPickerImgFragment = ShowPickerImgFragment.newInstance();
        emojiconsFragment = EmojiconsFragment.newInstance(false);
    }

    /**
     * Looked up on each call from the current activity, so it is null when detached or when the
     * host does not implement the interface; every caller checks before use.
     */
    private OnSendListener getSendListener() {
        Activity activity = getActivity();
        return activity instanceof OnSendListener ? (OnSendListener) activity : null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_textView_send) {
            send();
        } else if (id == R.id.input_imageView_emoji) {
            switchContent(emojiconsFragment);
        } else if (id == R.id.input_imageView_pickerImg) {
            switchContent(showPickerImgFragment);
        } else if (id == R.id.input_editText_content) {
            // Tapping the text field folds the panel away.
            vImgOrEmojiContainer.setVisibility(View.GONE);
        }
    }

    private void send() {
        // Whitespace-only text counts as empty, so a reply needs visible text or at least one
        // picked image; for example "  " with no images shows the empty warning.
        if (TextUtils.isEmpty(getInputContent().trim()) && showPickerImgFragment.getSelectImgs().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.postDetail_comment_empty), Toast.LENGTH_SHORT).show();
        } else if (!showPickerImgFragment.isUploadedAllImg()) {
            Toast.makeText(getActivity(), getString(R.string.postDetail_comment_img_uploading), Toast.LENGTH_SHORT).show();
        } else if (getSendListener() != null) {
            getSendListener().onSend();
        }
    }

    /**
     * 显示表情或图片面板, 再点一次收起
     */
    private void switchContent(Fragment to) {
        // A second tap on the panel already open closes it without a fragment transaction.
        if (mCurrentShowFragment == to && vImgOrEmojiContainer.getVisibility() == View.VISIBLE) {
            vImgOrEmojiContainer.setVisibility(View.GONE);
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hiding rather than removing keeps each panel's state, such as picked images, while
        // switching between them.
        if (mCurrentShowFragment != null) {
            transaction.hide(mCurrentShowFragment);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.input_layout_imgOrEmoji_container, to);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state was
        // saved, at the cost of not restoring it.
        transaction.commitAllowingStateLoss();
        mCurrentShowFragment = to;
        // The keyboard is closed so the panel takes its place.
        hideKeyboard();
        vImgOrEmojiContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 从底部评论栏进入输入: 回复楼主
     */
    public void intoInputView() {
        isReplyLouZhu = true;
        vInputEt.setHint(getString(R.string.postDetail_reply_host_hint));
        vInputEt.requestFocus();
        // Unlike setHint, this also opens the keyboard.
        CommunitUtil.showKeyboard(vInputEt);
    }

    /**
     * 回复某条评论
     *
     * @param nickName 评论者昵称
     */
    public void setHint(String nickName) {
        isReplyLouZhu = false;
        // The commenter's nickname is put into the hint format string; the keyboard is not opened
        // here.
        vInputEt.setHint(getString(R.string.postDetail_reply_hint, nickName));
        vInputEt.requestFocus();
    }

    public boolean isReplyLouZhu() {
        return isReplyLouZhu;
    }

    public void hideKeyboard() {
        if (vInputEt != null) {
            CommunitUtil.hideKeyboard(vInputEt);
        }
    }

    public String getInputContent() {
        return vInputEt.getText().toString();
    }

    /**
     * 上传后的图片地址, 逗号分隔
     */
    public String getReleaseImages() {
        // Joins the uploaded image addresses with commas; an empty list gives an empty string.
        return TextUtils.join(",", showPickerImgFragment.getUploadImg());
    }

    /**
     * 图片宽高, 逗号分隔
     */
    public String getReleaseImagesSize() {
        List<String> sizes = showPickerImgFragment.getUploadImgSize();
        // Joined the same way as getReleaseImages.
        return TextUtils.join(",", sizes);
    }

    /**
     * 选图数量改变
     */
    public void imgSelect(int count) {
        // Zero hides the badge; any positive count shows it, for example 3 shows "3".
        vImgCountTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        vImgCountTv.setText(String.valueOf(count));
    }

    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the picked emoji into the text field through the emoji library helper.
        EmojiconsFragment.input(vInputEt, emojicon);
    }

    public void onEmojiconBackspaceClicked(View view) {
        EmojiconsFragment.backspace(vInputEt);
    }

    /**
     * 发表评论或回复
     */
    public void exeAddCommentTask(final IPostService.AddCommentParams params) {
        // Runs addComment off the main thread; the result callbacks then update this fragment's
        // views.
        new HttpTaskRequest.Builder(getActivity()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... objects) {
                return ServerApiProvider.getPostService().addComment(params);
            }

            @Override
            public void onResultSuccess(RrtMsg rrtMsg) {
                // On success the whole input state resets before the host is told, so the next
                // reply starts empty.
                vInputEt.setText("");
                showPickerImgFragment.clear();
                imgSelect(0);
                vImgOrEmojiContainer.setVisibility(View.GONE);
                hideKeyboard();
                if (getSendListener() != null) {
                    getSendListener().onSendSuccess();
                }
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
                if (getSendListener() != null) {
                    getSendListener().onSendFail();
                }
            }

            @Override
            public void onResultExcepiton() {
                // An exception is handled as a failure with no result.
                onResultFail(null);
            }
        }).build().execute();
    }
}
