/*
 * Drives the chat, like and replay controls laid over the live video screen of LiveVideoActivity.
 * In live mode, setRoom builds a MsgHandler and a LiveClient, fetches a server list and connects
 * to a randomly chosen server. Incoming commands arrive as Handler messages and onReceiveMessage
 * routes them by numeric cmd code into the shared mLiveCommentList and the like counter mLoveNum.
 * Outgoing login, chat and like commands are signed with SignUtil and queued on CmdMgr. In replay
 * mode the activity's replay view reports progress, and the fragment fetches stored comments in
 * time windows, shows them second by second and paces out the recorded like total. A connectivity
 * receiver, registered in onCreate and removed in onDestroy, disconnects on network loss and
 * reconnects to the last server.
 */
package cn.prirator.news.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.adapter.CommentAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.livevideo.AddFavoriteCmd;
import cn.prirator.news.livevideo.BaseCmd;
import cn.prirator.news.livevideo.CmdMgr;
import cn.prirator.news.livevideo.FavoriteNumCmd;
import cn.prirator.news.livevideo.LiveClient;
import cn.prirator.news.livevideo.LiveOverCmd;
import cn.prirator.news.livevideo.LoginCmd;
import cn.prirator.news.livevideo.LoginReturnCmd;
import cn.prirator.news.livevideo.NewPlayerCmd;
import cn.prirator.news.livevideo.OnlineNumCmd;
import cn.prirator.news.livevideo.ReceiveMsgCmd;
import cn.prirator.news.livevideo.SendMsgCmd;
import cn.prirator.news.livevideo.SignUtil;
import cn.prirator.news.model.BarrageServer;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.LiveUser;
import cn.prirator.news.model.ReplayInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.video.view.LiveReplayVideoView;
import cn.prirator.news.widget.addlove.PeriscopeLayout;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 直播页面
 */
public class LiveChatFragment extends BaseFragment implements View.OnClickListener,
        LiveReplayVideoView.IOnReplayVideoViewStateChangedListener {
    private CommentAdapter mCommentAdapter;//聊天adapter
    private ListView vCommentListview;//聊天listview
    private EditText vLivingCommentContent;//发言信息内容
    private ImageView vSendLoveImg; //爱心图标
    private TextView vLoveNum;//爱心数量
    private TextView vMessageTotal;//消息提示
    private TextView vSendComment, mPlayTime, mDurationTime;
    private RelativeLayout vCommentParent, vLiveCommentLayout, vSendLoveParent, vAddLikeParent;
    private ImageView mPlay;
    private SeekBar mSeekBar;
    private LinearLayout llyBar;
    private MsgHandler mMsgHandler;
    private LiveClient mLiveClient;
    private RelativeLayout vMessageParent;

    private List<LiveUser> mLiveCommentList = new ArrayList<LiveUser>();//评论列表
    private LiveVideoActivity mLiveVideoActivity;//直播界面
    /**
     * Like count shown in vLoveNum; set from server totals in live mode and raised step by step
     * during replay.
     */
    private float mLoveNum;
    /**
     * True once the user drags the list; while true, new items do not auto-scroll and the unread
     * badge may appear. Cleared when the list settles on its last row or a comment is sent.
     */
    private boolean isScrolled;//是否滚动了
    private int loveNum = 0;
    private NetworkBroadcastReceiver mNetworkReceiver;
    /**
     * Drawable used for the next big heart; replaced with a random one after each own tap.
     */
    private Drawable mOrginalImgDrawable;
    private int mOrginalImgId = 0;
    private PeriscopeLayout vPeriscopeLayout;
    private PeriscopeLayout vPeriscopeSmall;
    /**
     * Defaults to 1 until setRoom supplies the real room id.
     */
    private int mRoom = 1;
    /**
     * Last server address and port, kept so the network receiver can reconnect after connectivity
     * returns.
     */
    private String mIP;
    private int mPort;
    /**
     * Only when mLiveOreplay equals this value does getServers open a chat connection.
     */
    private static final int LIVE_PLAY = 0x0005;//直播

    /**
     * Replay comment window: a list of lists of maps keyed by creation-time string.
     * getReplyComments keeps at most one window by dropping the older one after each add.
     */
    private List<List<Map<String, LiveUser>>> mReplayInfo = new ArrayList<List<Map<String, LiveUser>>>();
    private ContentInfo mContentInfo;
    private List<ReplayInfo> mReplayInfoList = new ArrayList<ReplayInfo>();
    /**
     * Replay length in milliseconds, as reported to onPlayPrepared; formatTime divides it by 1000.
     */
    private int mVideoDuration;
    private int currentDuration = 0;
    /**
     * Count of unread messages shown on the badge; reset to 0 when the list is idle on its last
     * row.
     */
    private int newMsg = 0;
    private int mLiveOreplay;
    /**
     * Time of the last join notice, as a "yyyy-MM-dd HH:mm:ss" string from CommonUtils.getNowTime,
     * used to collapse bursts of join notices.
     */
    private String orginalTime;//上一条新人加入信息到达时间
    /**
     * Last like total received from the server, the baseline for counting how many hearts a new
     * total adds.
     */
    private int mOrginalLove = 0;
    /**
     * The first like total after creation only sets the baseline; it animates no hearts.
     */
    private boolean isFirstClickLove = true;
    /**
     * Likes to release per qualifying progress tick during replay, recomputed after each release.
     */
    private int mAverageLike;
    /**
     * Recorded likes still waiting to be released during replay.
     */
    private int mReplayTotalLikes = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_livechat;
    }

    @Override
    protected void initView(View v) {
        // The cast requires the host to be LiveVideoActivity; any other host throws
        // ClassCastException here.
        mLiveVideoActivity = (LiveVideoActivity) getActivity();
        findView(mContentView);
        // Starting drawable for the big heart before any random pick.
        mOrginalImgDrawable = getActivity().getResources().getDrawable(R.drawable.bq0);
    }

    @Override
    protected void initData() {
    }

    private void findView(View v) {
        vCommentListview = (ListView) v.findViewById(R.id.comment_listview);
        vLivingCommentContent = (EditText) v.findViewById(R.id.living_comment_content);
        vSendLoveImg = (ImageView) v.findViewById(R.id.send_love_img);
        vLoveNum = (TextView) v.findViewById(R.id.love_num);
        vSendComment = (TextView) v.findViewById(R.id.send_comment);
        vMessageTotal = (TextView) v.findViewById(R.id.message_total);
        vCommentParent = (RelativeLayout) v.findViewById(R.id.comment_parent);
        vMessageParent = (RelativeLayout) v.findViewById(R.id.message_parent);
        vLiveCommentLayout = (RelativeLayout) v.findViewById(R.id.live_comment_layout);
        vSendLoveParent = (RelativeLayout) v.findViewById(R.id.send_love_parent);
        vAddLikeParent = (RelativeLayout) v.findViewById(R.id.addLike_parent);
        mPlayTime = (TextView) v.findViewById(R.id.replay_time);
        mDurationTime = (TextView) v.findViewById(R.id.replay_total_time);
        mSeekBar = (SeekBar) v.findViewById(R.id.replay_seekbar);
        mPlay = (ImageView) v.findViewById(R.id.replay_btn);
        llyBar = (LinearLayout) v.findViewById(R.id.replay_llyBar);


        // Alpha 78 out of 255 makes the comment bar background mostly see-through.
        vLiveCommentLayout.getBackground().setAlpha(78);
        vCommentListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the chat list hides the keyboard; returning false lets the list still
                // handle the touch and scroll.
                closeSoft(true);
                return false;
            }
        });
        vCommentListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The user is at the bottom when the last visible row is the last item,
                        // e.g. 10 items with row 9 visible; then the unread count and badge are
                        // cleared and auto-scroll resumes.
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                            newMsg = 0;
                            vMessageTotal.setVisibility(View.GONE);
                            isScrolled = false;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScrolled = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Keeps the unread badge drawn above its siblings in the message container.
        vMessageParent.bringChildToFront(vMessageTotal);

        mCommentAdapter = new CommentAdapter(getActivity(), mLiveCommentList);
        vCommentListview.setAdapter(mCommentAdapter);
        vSendLoveImg.setOnClickListener(this);
        vSendComment.setOnClickListener(this);
        vMessageTotal.setOnClickListener(this);
        vSendLoveParent.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

        vLivingCommentContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send button text turns white only when the trimmed input has content, otherwise
                // it uses the hint color.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    vSendComment.setTextColor(mContext.getResources().getColor(cn.prirator.library.R.color.white));
                } else {
                    vSendComment.setTextColor(mContext.getResources().getColor(R.color.send_comment_hint_color));
                }
                // Warns once the trimmed text reaches 30 characters; this watcher does not cut the
                // text itself.
                if (s.toString().trim().length() >= 30) {
                    Toast.makeText(LiveChatFragment.this.getActivity(), LiveChatFragment.this.getActivity().getString(R.string.max_edit_code), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Measuring with UNSPECIFIED gives the heart button a measured size before layout, which
        // dealSendLoveUI passes to addHeart as the heart's start size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        vSendLoveImg.measure(w, h);

        vPeriscopeLayout = (PeriscopeLayout) mContentView.findViewById(R.id.periscope);
        vPeriscopeSmall = (PeriscopeLayout) mContentView.findViewById(R.id.periscope_small);
        vPeriscopeLayout.setOnClickListener(this);
    }

    /**
     * Needs mLiveClient, which setRoom creates. The address is saved after connecting so the
     * network receiver can reconnect later.
     */
    private void connectChatServer(String ip, int port) {
        mLiveClient.connectServer(ip, port);
        mIP = ip;
        mPort = port;
    }

    /**
     * Sends the room login as cmd 1. A signed-in user sends uid, username (or name when username
     * is empty) and avatar, with an empty avatar when the default one is set; a guest sends empty
     * strings. makeSign runs after every field is filled, then listFieldToHashMap runs before the
     * command is queued on CmdMgr.
     */
    public void sendLogin() {
        LoginCmd cmd = new LoginCmd();
        LoginAndRegisterResultInfo user = AccountsManager.getUser(getActivity());
        cmd.cmd = 1;
        if (user != null) {
            cmd.uid = user.getUid();
            cmd.name = TextUtils.isEmpty(user.getUsername()) ? user.getName() : user.getUsername();
            if (!user.isDefaultAvtar()) {
                cmd.avatar = user.getAvtar();
            } else {
                cmd.avatar = "";
            }
        } else {
            cmd.uid = "";
            cmd.name = "";
            cmd.avatar = "";
        }

        cmd.room = mRoom;
        cmd.secret = SignUtil.makeSign(cmd);
        SignUtil.listFieldToHashMap(cmd);
        CmdMgr.getInstance().addCmd(cmd);
    }

    /**
     * Sends the typed text as cmd 2 only when the user is signed in; otherwise checkLogin opens
     * the login flow and its loginSucess callback calls this method again. On success the input is
     * cleared and the message is echoed into the local list through showSelfNewMsg, without
     * waiting for the server.
     */
    public void sendMessage() {
        boolean isLogin = checkLogin();
        if (isLogin) {
            String message = vLivingCommentContent.getText().toString().trim();
            if (!TextUtils.isEmpty(message)) {

                SendMsgCmd cmd = new SendMsgCmd();
                cmd.cmd = 2;
                cmd.msg = message;
                cmd.room = mRoom;
                LoginAndRegisterResultInfo user = AccountsManager.getUser(getActivity());
                if (user != null) {
                    cmd.uid = user.getUid();
                    cmd.name = TextUtils.isEmpty(user.getUsername()) ? user.getName() : user.getUsername();
                    if (!user.isDefaultAvtar()) {
                        cmd.avatar = user.getAvtar();
                    } else {
                        cmd.avatar = "";
                    }
                }
                cmd.secret = SignUtil.makeSign(cmd);
                CmdMgr.getInstance().addCmd(cmd);
                vLivingCommentContent.setText("");
                showSelfNewMsg(cmd);
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.live_comment_empty), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends one like as cmd 8, tagged with the application-wide device id so that onNewLove can
     * tell this device's own likes apart. The shown count goes up by one at once, before any
     * server total arrives.
     */
    public void sendLoveMessage() {
        AddFavoriteCmd cmd = new AddFavoriteCmd();
        cmd.cmd = 8;
        cmd.msg = "like";
        cmd.room = mRoom;
        cmd.deviceToken = YohoBoyApplcation.DEVIECE_ID;
        LoginAndRegisterResultInfo user = AccountsManager.getUser(getActivity());
        if (user != null) {
            cmd.uid = user.getUid();
        } else {
            cmd.uid = "";
        }

        cmd.secret = SignUtil.makeSign(cmd);

        CmdMgr.getInstance().addCmd(cmd);
        mLoveNum += 1;
        vLoveNum.setText("" + formatNum((int) mLoveNum));
    }

    /**
     * 获取收到的消息
     *
     * @param message
     */
    public void onReceiveMessage(Message message) {
        // The command is read from the Bundle key "cmd". Codes 4, 5, 13, 10, 9 and 12 go to their
        // handlers; any other code, or a null command, is ignored.
        BaseCmd cmd = (BaseCmd) message.getData().getSerializable("cmd");

        if (cmd != null) {
            switch (cmd.cmd) {
                case 4:
                    onNewUser((NewPlayerCmd) cmd);
                    break;
                case 5:
                    onNewMsg((ReceiveMsgCmd) cmd);
                    break;
                case 13:
                    onLoginReturn((LoginReturnCmd) cmd);
                    break;
                case 10:
                    onNewOnlineNum((OnlineNumCmd) cmd);
                    break;
                case 9:
                    onNewLove((FavoriteNumCmd) cmd);
                    break;
                case 12:
                    onLiveOver((LiveOverCmd) cmd);
                    break;
            }
        }
    }

    /**
     * 加入一个新人
     *
     * @param cmd
     */
    private void onNewUser(NewPlayerCmd cmd) {
        // Adds a join notice. If the previous join arrived within the gap that
        // compareDateForHourMS reports as at most 1, and the last two entries are both joins, the
        // older one is removed, so a quick burst shows only the newest join. The badge text is
        // refreshed with the current newMsg, which joins do not raise.
        LiveUser mLiveUser = new LiveUser();
        mLiveUser.setNewUser(cmd);
        mLiveCommentList.add(mLiveUser);
        if (!TextUtils.isEmpty(orginalTime) && (CommonUtils.compareDateForHourMS(orginalTime, CommonUtils.getNowTime(), "yyyy-MM-dd HH:mm:ss", 3) <= 1)
                && mLiveCommentList.size() >= 2
                && mLiveCommentList.get(mLiveCommentList.size() - 2).getNewUser() != null
                && mLiveCommentList.get(mLiveCommentList.size() - 1).getNewUser() != null) {
            mLiveCommentList.remove(mLiveCommentList.size() - 2);
        }
        // The list only refreshes and auto-scrolls while the badge is hidden; with the badge
        // showing, new rows appear once the user taps it.
        if (vMessageTotal.getVisibility() == View.GONE) {
            liveCommentChange();
        }
        vMessageTotal.setText((newMsg > 99 ? "99+" : newMsg) + "\u6761\u6d88\u606f");
        orginalTime = CommonUtils.getNowTime();
    }

    /**
     * 收到新爱心信息
     *
     * @param cmd
     */
    private void onNewLove(FavoriteNumCmd cmd) {
        // The server total always replaces the local count. After the first total, one small heart
        // is animated per like added since the previous total, and at least one, e.g. 120 then 125
        // gives 5 hearts and 120 then 120 gives 1. Totals tagged with this device's id animate
        // nothing, since its own taps already showed a big heart.
        mLoveNum = cmd.msg;
        if (!isFirstClickLove) {
            for (int i = 0; i < (cmd.msg - mOrginalLove > 0 ? cmd.msg - mOrginalLove : 1); i++) {
                if (!YohoBoyApplcation.DEVIECE_ID.equals(cmd.deviceToken)) {
                    dealSendLoveUI(false);
                }
            }
        }
        isFirstClickLove = false;
        mOrginalLove = cmd.msg;
        vLoveNum.setText(formatNum(mLoveNum));
    }

    /**
     * 格式化爱心显示
     *
     * @param mLoveNum
     * @return
     */
    private String formatNum(float mLoveNum) {
        // Counts above 10000 are shown in units of 10000 with a fixed suffix: an exact multiple
        // shows a whole number (30000 gives "3" plus suffix), others one decimal (25000 gives
        // "2.5" plus suffix). 10000 itself and below are shown as a plain integer.
        String formatNum = "";
        if (mLoveNum > 10 * 1000) {
            if (mLoveNum % 10000 == 0) {
                formatNum = (int) (mLoveNum / 10000) + "\u4e07";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                formatNum = decimalFormat.format(mLoveNum / 10000) + "\u4e07";
            }
        } else {
            formatNum = "" + (int) mLoveNum;
        }
        return formatNum;
    }

    /**
     * Fetches replay comments starting at startTime for video cid. Each comment is keyed by its
     * creation time as a string, so two comments with the same time keep only the later one. The
     * new window is appended and the previous one dropped, leaving a single window at index 0.
     * Failures are ignored and keep the old window.
     */
    public void getReplyComments(String startTime, String cid) {
        BaseInfoManager.getReplyComments(startTime, cid, new AbstractResponseListener<ResultInfo<List<LiveUser>>>() {

            @Override
            public void onResponseSuccess(ResultInfo<List<LiveUser>> model) {
                if (model.getInfo() != null) {
                    List<LiveUser> mReplay = model.getInfo();
                    if (mReplay != null) {
                        Map<String, LiveUser> mMaps = new HashMap<String, LiveUser>();
                        List<Map<String, LiveUser>> mMapsList = new ArrayList<Map<String, LiveUser>>();
                        for (int i = 0; i < mReplay.size(); i++) {
                            mMaps.put("" + mReplay.get(i).getCretatetime(), mReplay.get(i));
                        }
                        mMapsList.add(mMaps);
                        mReplayInfo.add(mMapsList);
                        if (mReplayInfo != null && mReplayInfo.size() >= 2) {
                            mReplayInfo.remove(mReplayInfo.size() - 2);
                        }

                    }
                }
            }

            @Override
            public void onResponseStart() {

            }

            @Override
            public void onResponseFailed(String reason) {

            }
        });
    }

    private void onNewOnlineNum(OnlineNumCmd cmd) {
        // The online count goes in as the second argument, with an empty string for the time.
        if (getActivity() != null) {
            ((LiveVideoActivity)getActivity()).setLiveTimeAndLivePeople("", ""+cmd.onlineNums);
        }
    }

    /**
     * Adds a chat message and raises the unread count. The list holds at most 99 entries: the
     * 100th add removes the oldest at index 0.
     */
    private void onNewMsg(ReceiveMsgCmd cmd) {
        newMsg++;
        LiveUser mLiveUser = new LiveUser();
        mLiveUser.setNewMsg(cmd);
        mLiveCommentList.add(mLiveUser);
        if (mLiveCommentList != null && mLiveCommentList.size() > 99) {
            mLiveCommentList.remove(0);
        }
        if (vMessageTotal.getVisibility() == View.GONE) {
            liveCommentChange();
        }
        // The badge is shown only after the user has dragged the list; counts above 99 are shown
        // as "99+".
        if (isScrolled && newMsg > 0) {
            vMessageTotal.setVisibility(View.VISIBLE);
            vMessageTotal.setText((newMsg > 99 ? "99+" : newMsg) + "\u6761\u6d88\u606f");
        }
    }

    private void onLiveOver(LiveOverCmd cmd) {
        // Hands the end-of-live audience count, video length and like count to the activity's end
        // screen.
        mLiveVideoActivity.showEndliveLayout(cmd.audienceNums, cmd.videoLen, cmd.likeNums);
    }

    private void onLoginReturn(LoginReturnCmd cmd) {
        // The login reply carries the current online count and like total, which replace the local
        // values.
        if (cmd != null && getActivity() != null) {
            ((LiveVideoActivity) getActivity()).setLiveTimeAndLivePeople("", "" + cmd.onlineNums);
            mLoveNum = cmd.likeNums;
            vLoveNum.setText(formatNum(mLoveNum));
        }
    }

    @Override
    public void onStartPlay() {
        // Shows the loading state and switches the button to its pause icon.
        mLiveVideoActivity.startLoading();
        mPlay.setImageResource(R.drawable.live_replay_pause);
    }

    @Override
    public void onPlayPrepared(int duration) {
        // Spreads the recorded like total over the duration by integer division; the zero check
        // avoids dividing by zero. Needs mContentInfo set through setContentInfo, and an empty
        // like value counts as 0.
        if (duration != 0) {
            mReplayTotalLikes = Integer.parseInt(TextUtils.isEmpty(mContentInfo.getLiveLike()) ? "0" : mContentInfo.getLiveLike());
            mAverageLike = (int) (mReplayTotalLikes / duration);
        }
        // Loading is hidden 500 ms after preparation rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLiveVideoActivity.stopLoading();
            }
        }, 500);

        mVideoDuration = duration;
        mDurationTime.setText(formatTime(duration));
        mLiveVideoActivity.setTopTitleUI();
    }

    @Override
    public void onPlayOver() {
        // Rewinds the replay and resets the time text, seek bar, activity UI and like count to
        // zero.
        mPlay.setImageResource(R.drawable.live_replay_play);
        mPlayTime.setText("00:00");
        mSeekBar.setProgress(0);
        mLiveVideoActivity.vReplayVideoView.seekTo(0);
        mLiveVideoActivity.resetUi();
        mLoveNum = 0;
        vLoveNum.setText("" + (int) mLoveNum);
    }

    @Override
    public void onPlayError() {
        mLiveVideoActivity.startLoading();
    }

    /**
     * Called on every progress tick with progress as a percent. It releases likes only while some
     * remain and the whole percent is divisible by 2, 3 or 5. The amount is the average plus a
     * random 0 to 4, or just the average if that would pass what remains. What remains is then
     * spread over the percents left, or all of it at 100. Example: 200 left, average 3, progress
     * 10, random 2 gives 5 released, 195 left and a new average of 195 / 90 = 2.
     */
    private int repleaseReplyLikeNum(float progress) {
        int sum = 0;
        if ((mReplayTotalLikes > 0) && ((int) progress % 3 == 0 || (int) progress % 5 == 0 || (int) progress % 2 == 0)) {
            int randomNum = new Random().nextInt(5);
            if ((mAverageLike + randomNum) <= mReplayTotalLikes) {
                sum = mAverageLike + randomNum;
            } else {
                sum = mAverageLike;
            }
            mReplayTotalLikes = mReplayTotalLikes - sum <= 0 ? 0 : mReplayTotalLikes - sum;
            if (100 - (int) progress > 0) {
                mAverageLike = (int) (mReplayTotalLikes / (100 - (int) progress));
            } else {
                mAverageLike = mReplayTotalLikes;
            }
            mLoveNum += sum;
            // The shown count is capped at the recorded total, and once it is reached nothing more
            // is released.
            if (mLoveNum >= Integer.parseInt(TextUtils.isEmpty(mContentInfo.getLiveLike()) ? "0" : mContentInfo.getLiveLike())) {
                mLoveNum = Integer.parseInt(TextUtils.isEmpty(mContentInfo.getLiveLike()) ? "0" : mContentInfo.getLiveLike());
                mReplayTotalLikes = 0;
            }
            vLoveNum.setText(formatNum(mLoveNum));
        }
        return sum;
    }

    public void resetReplyComments() {
        // Empties the shared comment list and refreshes the adapter, e.g. before a replay
        // restarts.
        mLiveCommentList.clear();
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 释放回放评论
     *
     * @param progress
     */
    @Override
    public void onPlayProgressChanged(float progress, int bufferPercentage, boolean fromUser) {
        // Position in ms is duration times percent / 100, e.g. 600000 ms at 25 gives 150000 ms,
        // shown as "02:30".
        currentDuration = (int) (mVideoDuration * progress / 100);
        mPlayTime.setText(formatTime((int) (mVideoDuration * progress / 100)));

        mSeekBar.setProgress((int) progress);
        mSeekBar.setSecondaryProgress(bufferPercentage);

        /**释放赞**/
        int releaseLikeNum = repleaseReplyLikeNum(progress);
        // Released likes are animated and added through releaseLike.
        if (releaseLikeNum > 0) {
            releaseLike(releaseLikeNum);
        }
        /**一次拉取四分钟的内容**/
        if (((int) (mVideoDuration * progress / 100 / 1000)) % 240 == 0 && mContentInfo != null) {
            // A fetch is made whenever the whole-second position is a multiple of 240 (0, 240, 480
            // …). Its start is the live start time from mContentInfo plus that offset in seconds,
            // so each window covers four minutes.
            getReplyComments("" + (Long.parseLong(mContentInfo.getLiveTime()) + (int) (mVideoDuration * progress / 100 / 1000)), mContentInfo.getViedoId());
        }
        // Looks up the current whole second in the single retained window and, if a comment was
        // created at that second, adds it to the chat.
        for (int i = 0; i < 1; i++) {
            if (mReplayInfo.size() > i) {
                String currentTime = "" + (int) (mVideoDuration * progress / 100 / 1000);
                LiveUser mLiveUser = mReplayInfo.get(i).get(0).get(currentTime);
                if (mLiveUser != null) {
                    releaseComment(mLiveUser);
                }
            }
        }
        /**播放结束后把剩余的赞释放到总赞数**/
        if (progress >= 100) {
            // At the end of playback any likes not yet released are animated, and the count is set
            // to the recorded total.
            int maxLove = Integer.parseInt(TextUtils.isEmpty(mContentInfo.getLiveLike()) ? "0" : mContentInfo.getLiveLike());
            if (maxLove - mLoveNum > 0) {
                releaseLike((int) (maxLove - mLoveNum));
            }
            vLoveNum.setText(formatNum(maxLove));
        }
    }

    /**
     * 检测是否可以发言
     *
     * @return
     */
    private boolean checkLogin() {
        // Returns true only when already signed in. Otherwise it starts the login flow and returns
        // false. After a login, a pending non-empty message is sent and the list refreshed, then
        // the room login is sent again; after a registration only the room login is sent.
        boolean fg = false;

        if (!AccountsManager.isLogined(getActivity())) {
            AccountsManager.startLoginModel(getActivity(), null, new ILoginOrRegisterListener() {

                @Override
                public void registSucess(LoginAndRegisterResultInfo result) {
                    sendLogin();
                }

                @Override
                public void loginSucess(LoginAndRegisterResultInfo result) {
                    boolean isBlank = TextUtils.isEmpty(vLivingCommentContent.getText().toString().trim());
                    if (!isBlank) {
                        sendMessage();
                        liveCommentChange();
                    }
                    sendLogin();
                }
            });
        } else {
            fg = true;
        }
        return fg;
    }

    public void delaFullScreen(boolean fg) {
        // Full screen hides the whole comment area; leaving it shows the area again.
        if (fg) {
            vCommentParent.setVisibility(View.GONE);
        } else {
            vCommentParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network receiver is tied to the fragment's life: registered here and removed in
        // onDestroy.
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        // The chat connection is closed before the receiver is removed, so a late connectivity
        // broadcast cannot reconnect it.
        if (mLiveClient != null) {
            mLiveClient.disconnect();
        }
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Maps picks 0 to 4 to bq1 to bq5; any other value gives bq0.
     */
    private Drawable createRandomPicDraeable(int mPicId) {
        getResources().getDrawable(R.drawable.bq0);
        Drawable mDrawable;
        if (mPicId == 0) {
            mDrawable = getResources().getDrawable(R.drawable.bq1);
        } else if (mPicId == 1) {
            mDrawable = getResources().getDrawable(R.drawable.bq2);
        } else if (mPicId == 2) {
            mDrawable = getResources().getDrawable(R.drawable.bq3);
        } else if (mPicId == 3) {
            mDrawable = getResources().getDrawable(R.drawable.bq4);
        } else if (mPicId == 4) {
            mDrawable = getResources().getDrawable(R.drawable.bq5);
        } else {
            mDrawable = getResources().getDrawable(R.drawable.bq0);
        }
        return mDrawable;
    }

    /**
     * 释放回放评论
     *
     * @param mLiveUser
     */
    private void releaseComment(LiveUser mLiveUser) {
        // Adds a replay comment. As in live mode, two joins in a row are merged into the newer
        // one, and the list is capped at 99 entries. Unlike live messages, it always refreshes the
        // list.
        mLiveCommentList.add(mLiveUser);
        if (mLiveCommentList.size() >= 2 && mLiveCommentList.get(mLiveCommentList.size() - 2).getNewUser() != null
                && mLiveCommentList.get(mLiveCommentList.size() - 1).getNewUser() != null) {
            mLiveCommentList.remove(mLiveCommentList.size() - 2);
        }
        if (mLiveCommentList != null && mLiveCommentList.size() > 99) {
            mLiveCommentList.remove(0);
        }
        liveCommentChange();
    }

    /**
     * 释放点赞UI效果
     */
    private void releaseLike(int currentLike) {
        // One small heart per like, then the count grows by the same number.
        for (int i = 0; i < currentLike; i++) {
            dealSendLoveUI(false);
        }
        mLoveNum += currentLike;
    }

    /***
     * 处理点赞爱心
     */
    private void dealSendLoveUI(boolean fg) {
        // An own tap (fg true) shows a big heart with the current drawable, then picks a random
        // drawable for the next tap and shows it on the button. Likes from others show a small
        // heart with the current drawable. Both start at the button's position and measured size.
        if (fg) {
            vPeriscopeLayout.addHeart(vSendLoveImg.getX(), vSendLoveImg.getY(), vSendLoveImg.getMeasuredWidth(), vSendLoveImg.getMeasuredHeight(), fg, mOrginalImgDrawable);
            vAddLikeParent.bringChildToFront(vPeriscopeLayout);
            mOrginalImgId = CommonUtils.createFiveRandowNum();
            mOrginalImgDrawable = createRandomPicDraeable(mOrginalImgId);
            vSendLoveImg.setImageDrawable(mOrginalImgDrawable);
        } else {
            vPeriscopeSmall.addHeart(vSendLoveImg.getX(), vSendLoveImg.getY(), vSendLoveImg.getMeasuredWidth(), vSendLoveImg.getMeasuredHeight(), fg, mOrginalImgDrawable);
        }
    }

    /**
     * 插入一条自己的消息
     *
     * @param sendMsgCmd
     */
    private void showSelfNewMsg(SendMsgCmd sendMsgCmd) {
        // Echoes the user's own message by copying it into a ReceiveMsgCmd, so the adapter draws
        // it like an incoming one. The unread count, the 99-entry cap and the badge rules match
        // onNewMsg.
        newMsg++;
        LiveUser mLiveUser = new LiveUser();
        ReceiveMsgCmd mReceiveMsgCmd = new ReceiveMsgCmd();
        mReceiveMsgCmd.avatar = sendMsgCmd.avatar;
        mReceiveMsgCmd.msg = sendMsgCmd.msg;
        mReceiveMsgCmd.name = sendMsgCmd.name;
        mLiveUser.setNewMsg(mReceiveMsgCmd);
        mLiveCommentList.add(mLiveUser);
        if (mLiveCommentList != null && mLiveCommentList.size() > 99) {
            mLiveCommentList.remove(0);
        }
        if (vMessageTotal.getVisibility() == View.GONE) {
            liveCommentChange();
        }
        if (isScrolled && newMsg > 0) {
            vMessageTotal.setVisibility(View.VISIBLE);
            vMessageTotal.setText((newMsg > 99 ? "99+" : newMsg) + "\u6761\u6d88\u606f");
        }
    }

    @Override
    public void onClick(View view) {
        // Sending forces auto-scroll back on and jumps to the last row. Every heart target sends a
        // like, shows a big heart and hides the keyboard. Tapping the badge jumps to the newest
        // message.
        switch (view.getId()) {
            case R.id.send_comment:
                isScrolled = false;
                sendMessage();
                liveCommentChange();
                // Selects the last index, or 0 when the list has one item or none.
                vCommentListview.setSelection(mCommentAdapter.getCount() - 1 > 0 ? mCommentAdapter.getCount() - 1 : 0);
                vMessageTotal.setVisibility(View.GONE);
                closeSoft(true);
                break;
            case R.id.send_love_img:
                sendLoveMessage();
                dealSendLoveUI(true);
                closeSoft(true);
                break;
            case R.id.send_love_parent:
                sendLoveMessage();
                dealSendLoveUI(true);
                closeSoft(true);
                break;
            case R.id.living_comment_content:
                sendLoveMessage();
                dealSendLoveUI(true);
                closeSoft(true);
                break;
            case R.id.message_total:
                liveCommentChange();
                vCommentListview.setSelection(mCommentAdapter.getCount() - 1 > 0 ? mCommentAdapter.getCount() - 1 : 0);
                vMessageTotal.setVisibility(View.GONE);
                break;
            case R.id.periscope:
                sendLoveMessage();
                dealSendLoveUI(true);
                closeSoft(true);
                break;
            case R.id.replay_btn:
                // Toggles replay playback and keeps the button icon and the activity's pause
                // overlay in step; pausing also calls dealRightClick(1).
                if (mLiveVideoActivity.vReplayVideoView.isPlaying()) {
                    mLiveVideoActivity.vReplayVideoView.pause();
                    mLiveVideoActivity.showPause(View.GONE);
                    mPlay.setImageResource(R.drawable.live_replay_play);
                    mLiveVideoActivity.dealRightClick(1);
                } else {
                    mLiveVideoActivity.showPause(View.VISIBLE);
                    mLiveVideoActivity.vReplayVideoView.start();
                    mPlay.setImageResource(R.drawable.live_replay_pause);
                }
                break;
        }
    }

    /**
     * Syncs the play button and pause overlay with a playback state set from outside: true means
     * playing.
     */
    public void setVideoPlayStatus(boolean fg) {
        if (fg) {
            // 播放
            mPlay.setImageResource(R.drawable.live_replay_pause);
            mLiveVideoActivity.showPause(View.VISIBLE);
        } else {
            // 暂停
            mPlay.setImageResource(R.drawable.live_replay_play);
            mLiveVideoActivity.showPause(View.GONE);
        }
    }

    public void setContentInfo(ContentInfo mContentInfo) {
        // Must be called before replay playback and before dealLiveOrReplay(true), which read the
        // like total, live time and video id from it.
        this.mContentInfo = mContentInfo;
    }

    public void setLiveOrReplay(int mIsLive) {
        mLiveOreplay = mIsLive;
    }

    /**
     * Starts live chat setup: a new Handler built on the calling thread's Looper receives messages
     * from a new LiveClient for this room, then the server list is fetched. Each call replaces any
     * earlier client without disconnecting it.
     */
    public void setRoom(int roomid) {
        mRoom = roomid;
        mMsgHandler = new MsgHandler(this);
        mLiveClient = new LiveClient(mMsgHandler);
        mLiveClient.setRoom(mRoom);
        getServers();
    }

    private void getServers() {
        BaseInfoManager.getBarrageList(new AbstractResponseListener<ResultInfo<BarrageServer>>() {
            @Override
            public void onResponseStart() {

            }

            @Override
            public void onResponseSuccess(ResultInfo<BarrageServer> model) {
                super.onResponseSuccess(model);
                List<BarrageServer> serverList = model.getListInfo();
                if (serverList != null && serverList.size() > 0) {
                    // Picks a server at random from the returned list, in the range 0 to size - 1.
                    int index = getRandomInt(serverList.size());
                    if (index < 0 && index >= serverList.size()) {
                        index = 0;
                    }
                    BarrageServer server = serverList.get(index);
                    // In replay mode the list is fetched but no connection is made.
                    if (mLiveOreplay == LIVE_PLAY) {
                        connectChatServer(server.ip, server.port);
                    }
                }
            }

            @Override
            public void onResponseFailed(String reason) {

            }
        });
    }

    private int getRandomInt(int max) {
        // Seeded with the current time, so each call uses a fresh generator.
        Random random = new Random(System.currentTimeMillis());
        return random.nextInt(max);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * true sets up live mode: input and heart controls clickable, comment bar shown, replay bar
     * hidden, and the count taken from the content's like total (empty counts as 0). false sets up
     * replay: inputs disabled, comment bar made invisible but still taking space, count zeroed,
     * replay bar shown.
     */
    public void dealLiveOrReplay(boolean fg) {
        if (fg) {
            vLivingCommentContent.setClickable(true);
            vPeriscopeLayout.setClickable(true);
            vSendLoveImg.setClickable(true);
            vSendLoveParent.setClickable(true);
            vLiveCommentLayout.setVisibility(View.VISIBLE);
            llyBar.setVisibility(View.GONE);
            vLoveNum.setText(formatNum(TextUtils.isEmpty(mContentInfo.getLiveLike()) ? 0 : (int) (Float.parseFloat(mContentInfo.getLiveLike()))));
        } else {
            vLivingCommentContent.setClickable(false);
            vPeriscopeLayout.setClickable(false);
            vSendLoveImg.setClickable(false);
            vSendLoveParent.setClickable(false);
            vLiveCommentLayout.setVisibility(View.INVISIBLE);
            vLoveNum.setText("0");
            vCommentListview.setClickable(false);
            llyBar.setVisibility(View.VISIBLE);
        }
    }

    private void liveCommentChange() {
        // Refreshes the list and scrolls to the last row unless the user has dragged the list
        // away.
        mCommentAdapter.notifyDataSetChanged();
        if (!isScrolled) {
            vCommentListview.smoothScrollToPosition(mCommentAdapter.getCount() - 1 > 0 ? mCommentAdapter.getCount() - 1 : 0);
        }
    }

    public void closeSoft(boolean fg) {
        // true hides the keyboard for the comment box; false asks to show it.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fg) {
            imm.hideSoftInputFromWindow(vLivingCommentContent.getWindowToken(), 0);
        } else {
            imm.showSoftInput(vLivingCommentContent, 0);
        }
    }

    /**
     * Turns ms into "mm:ss" with negative values shown as 0. Minutes do not wrap at 60, e.g.
     * 125000 gives "02:05" and 3725000 gives "62:05".
     */
    private String formatTime(long time) {
        long seconds = Math.max(0, time / 1000);
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void registerReceiver() {
        // Listens for connectivity change broadcasts on the host activity.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetworkBroadcastReceiver();
        getActivity().registerReceiver(mNetworkReceiver, filter);
    }

    private void unregisterReceiver() {
        getActivity().unregisterReceiver(mNetworkReceiver);
    }

    class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when both mobile and Wi-Fi info exist. If neither is connected the client
            // disconnects; otherwise it reconnects to the last server, if one was ever set.
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobNetInfo != null && wifiNetInfo != null) {
                if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                    if (mLiveClient != null) {
                        mLiveClient.disconnect();
                    }
                } else {
                    if (!TextUtils.isEmpty(mIP)) {
                        connectChatServer(mIP, mPort);
                    }
                }
            }
        }
    }

    /**
     * A weak reference lets queued messages run without keeping a destroyed fragment alive. What 1
     * carries a received command and what 3 asks for a new room login; both are dropped once the
     * fragment is gone.
     */
    static class MsgHandler extends Handler {
        private WeakReference<LiveChatFragment> mLiveFragment;

        public MsgHandler(LiveChatFragment fragment) {
            mLiveFragment = new WeakReference<LiveChatFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveChatFragment fragment = mLiveFragment.get();

            switch (msg.what) {
                case 1:
                    if (fragment != null) {
                        fragment.onReceiveMessage(msg);
                    }
                    break;
                case 3:
                    if (fragment != null) {
                        fragment.sendLogin();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * While dragging, time holds the target in ms. On release the replay seeks there and comments
     * are refetched from that point, with a live time that fails to parse counted as 0.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        private int time;

        public void onStopTrackingTouch(SeekBar seekBar) {
            mLiveVideoActivity.vReplayVideoView.seekTo(time);
            if (mContentInfo != null) {
                long liveTime = 0;
                try {
                    liveTime = Long.parseLong(mContentInfo.getLiveTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getReplyComments("" + (liveTime + (int) (time / 1000)), mContentInfo.getViedoId());
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags set the target, e.g. 600000 ms at 40 percent gives 240000 ms.
                time = (int) (mVideoDuration * progress / 100);
            }
        }
    };

}
