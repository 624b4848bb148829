/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and birthday. It also
 * handles logout and opens account binding. On create it fetches the profile into personalInfo,
 * and updateUI draws it. Each text edit goes through requestModifyUserInfo, which always sends
 * nickname, birthday and gender together. On success it copies them into personalInfo, the account
 * store and ConfigManager's user, then posts an UpdateUserInfo on EventBus. A new avatar runs
 * camera or gallery, then crop, then upload, chained in onActivityResult by request code. Leaving
 * by back key or toolbar home returns RESULT_OK.
 */
package cn.prirator.news.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.PersonalInfoManager;
import cn.prirator.news.controller.UploadImgManager;
import cn.prirator.news.model.PersonalInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.ui.dialog.CommonDialogUtils;
import cn.prirator.news.ui.dialog.SelectChangeDialog;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.PublicFunction;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.news.widget.WheelViews.adapters.DateNumericAdapter;
import cn.prirator.news.widget.WheelViews.views.OnWheelChangedListener;
import cn.prirator.news.widget.WheelViews.views.WheelView;
import cn.prirator.yohobase.net.AbstractResponseListener;
import cn.yohoutils.Logger;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.facebook.drawee.drawable.ScalingUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

public class PersonalInfoActivity extends ToolbarBaseActivity implements View.OnClickListener {

    private AutoLoadImager vUserImage;
    private RelativeLayout vModifyNickNameLayout;
    private RelativeLayout vAccountBindLayout;
    private RelativeLayout vSexLayout;
    private RelativeLayout vBirthdayLayout;
    private TextView vNickNameToModify;
    private TextView vSexTypeToModify;
    private TextView vBirthdayToModify;
    private TextView vLoginOut;
    private CommonLoadView vLoading;

    private PersonalInfo personalInfo;
    private String uid;
    private LinearLayout vYohoFamilyLayout;

    /**
     * Request codes read by onActivityResult. Camera and album results both start a crop, and a
     * finished crop starts the upload.
     */
    private static final int REQUEST_MODIFYNICKNAME = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_ALBUM = 3;
    private static final int REQUEST_CROP = 4;

    /**
     * Set just before the camera starts and read back when its result arrives. The camera writes
     * to this file and returns no data, so this field is how the result is found.
     */
    private File mPhotoFile;
    /**
     * Crop output file, set in startPhotoZoom. Its path is what gets uploaded once the crop
     * returns OK.
     */
    private Uri mImageUri;

    private DisplayImageOptions opitons;

    private AlertDialog changeDateDialog;
    /**
     * Adapters for the three birthday wheels. The day and month adapters are rebuilt whenever
     * their bounds change.
     */
    private DateNumericAdapter yearAdapter, monthAdapter, dayAdapter;
    /**
     * An index into the year wheel, not a year. The wheel spans curYear-100 to curYear, so index
     * 100 is the current year and index 75 is 25 years ago.
     */
    private int yearCurrent = 100; // 当前年份
    /**
     * Zero-based month index, the same convention as Calendar.MONTH. dayCurrent below is likewise
     * a zero-based index on the day wheel.
     */
    private int monthCurrent = 0; // 当前月份
    private int dayCurrent = 0; // 当前日期
    private int mMaxDays = 0; // 当前月天数
    /**
     * Holds the date being picked in the birthday dialog. The confirm button formats it into the
     * birthday string.
     */
    private Calendar mCalendar = null; // 获取实例

    /**
     * The chosen position in this array is sent as the gender code. updateUI shows code 0 as boy
     * and any other code as girl.
     */
    private String[] sexItems;

    /**
     * Options for the avatar dialog: position 0 starts the camera and position 1 opens the
     * gallery.
     */
    private String[] headerImgSrc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initData because initData starts the profile request, and its
        // callback writes into these views.
        initView();
        initData();
        // Paired with unregister in onDestroy. onEventMainThread is the receiving method.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        vUserImage = (AutoLoadImager) findViewById(R.id.user_img);
        vSexTypeToModify = (TextView) findViewById(R.id.sex_txt);
        vNickNameToModify = (TextView) findViewById(R.id.modify_nickname);
        vBirthdayToModify = (TextView) findViewById(R.id.birthdayToModify);
        vLoginOut = (TextView) findViewById(R.id.loginout);
        vYohoFamilyLayout = (LinearLayout) findViewById(R.id.yoho_family_layout);
        vModifyNickNameLayout = (RelativeLayout) findViewById(R.id.modify_nickname_layout);
        vSexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
        vBirthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
        vAccountBindLayout = (RelativeLayout) findViewById(R.id.accountbind_layout);
        vLoading = (CommonLoadView) findViewById(R.id.vloading);
        // Every click, including the birthday dialog's buttons later on, is routed to onClick and
        // sorted by view id.
        vModifyNickNameLayout.setOnClickListener(this);
        vSexLayout.setOnClickListener(this);
        vBirthdayLayout.setOnClickListener(this);
        vLoginOut.setOnClickListener(this);
        vUserImage.setOnClickListener(this);
        vAccountBindLayout.setOnClickListener(this);
    }

    private void initData() {
        // The family section appears only when the user is logged in and the stored preference
        // flag is set. Otherwise it keeps its layout visibility.
        if (AccountsManager.isLogined(this)) {
            if (SharePrefrenceUtil.getIsShowBottomInfo(PersonalInfoActivity.this)) {
                vYohoFamilyLayout.setVisibility(View.VISIBLE);
            }
        }
        mCalendar = Calendar.getInstance();
        sexItems = getResources().getStringArray(R.array.sextype);
        headerImgSrc = getResources().getStringArray(R.array.headerImgSrc);
        // Asynchronous fetch. personalInfo stays null until it succeeds, which is why the click
        // handlers check it first.
        getPersonalInfo();
        // Loading, empty-URI and failure states all show the tx drawable. RGB_565 stores 2 bytes
        // per pixel instead of ARGB_8888's 4.
        opitons = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tx)
                .showImageForEmptyUri(R.drawable.tx).showImageOnFail(R.drawable.tx).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Needs personalInfo to be non-null. An empty url loads the server avatar from nickAvtar,
     * sized to the screen width. A non-empty url is a local file path, used right after an upload.
     */
    private void updateUI(String url) {
        if (TextUtils.isEmpty(url)) {
            vUserImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(personalInfo.nickAvtar,CommunityApplication.SCREEN_W,CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);
        }
        else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels. A 500x500 crop comes
            // out as 250x250.
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactoryInstrumentation.decodeFile(url, options);
            vUserImage.setImageBitmap(bm);
        }
        vNickNameToModify.setText(personalInfo.nickName);
        if (personalInfo.gender == 0) {
            vSexTypeToModify.setText(R.string.sex_boy);
        }
        else {
            vSexTypeToModify.setText(R.string.sex_girl);
        }
        // An empty birthday shows the select-birthday prompt instead of a blank field.
        if (!"".equals(personalInfo.birthday)) {
            vBirthdayToModify.setText(personalInfo.birthday);
        }
        else {
            vBirthdayToModify.setText(R.string.tip_selectBirthday);
        }
    }

    /**
     * The server takes all three fields at once, so callers pass the current values for the ones
     * they leave unchanged. A gender change, for example, resends the stored nickname and
     * birthday. The uid field is refreshed only while logged in and otherwise keeps its earlier
     * value.
     */
    private void requestModifyUserInfo(String nickname, String birthday, int gender) {
        if (AccountsManager.isLogined(this)) {
            uid = AccountsManager.getUser(this).getUid();
        }
        PersonalInfoManager.getInstance().modifyUserInfo(uid, nickname, birthday, gender + "",
                new AbstractResponseListener<ResultInfo<PersonalInfo>>() {
                    @Override
                    public void onResponseStart() {
                        // The spinner starts here. Both failure and success paths call loadSuccess
                        // to hide it.
                        vLoading.startLoading(true);
                    }

                    @Override
                    public void onResponseFailed(String reason) {
                        FileUtil.t(PersonalInfoActivity.this, reason);
                        vLoading.loadSuccess();
                    }

                    @Override
                    public void onResponseSuccess(ResultInfo<PersonalInfo> model) {
                        // The change counts only when the response succeeds and the inner info has
                        // status 0. Only then are the new values copied into personalInfo.
                        if (model != null && model.isSuccess()) {
                            PersonalInfo info = model.getInfo();
                            if (info != null && info.status == 0) {
                                FileUtil.t(PersonalInfoActivity.this, R.string.modifySuccess);
                                personalInfo.nickName = nickname;
                                personalInfo.birthday = birthday;
                                personalInfo.gender = gender;
                                if (AccountsManager.isLogined(PersonalInfoActivity.this)) {
                                    // The stored account's username follows the new nickname. Its
                                    // tip flag can also reveal the family section.
                                    LoginAndRegisterResult.LoginAndRegisterResultInfo userinfo = AccountsManager.getUser(PersonalInfoActivity.this);
                                    userinfo.setUsername(nickname);
                                    AccountsManager.changeUserInfo(PersonalInfoActivity.this, userinfo);
                                    if (AccountsManager.getUser(PersonalInfoActivity.this).isShowTip()) {
                                        vYohoFamilyLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Other screens learn of the change through ConfigManager's user
                                // and the posted UpdateUserInfo. Without a ConfigManager user,
                                // this branch shows modifyFailed and skips updateUI, even though
                                // personalInfo was already updated above.
                                if (ConfigManager.getUser() != null) {
                                    ConfigManager.getUser().setHeadUrl(personalInfo.nickAvtar);
                                    ConfigManager.getUser().setCurrentNickName(personalInfo.nickName);

                                    UpdateUserInfo info1 = new UpdateUserInfo();
                                    info1.setHeadUrl(personalInfo.nickAvtar);
                                    info1.setNickName(personalInfo.nickName);

                                    EventBus.getDefault().post(info1);
                                    updateUI("");
                                }
                                else {
                                    FileUtil.t(PersonalInfoActivity.this, R.string.modifyFailed);
                                }
                            }
                            else {
                                FileUtil.t(PersonalInfoActivity.this, model.getFailInfo());
                            }
                            vLoading.loadSuccess();
                        }
                        else if (model != null) {
                            FileUtil.t(PersonalInfoActivity.this, model.getFailInfo());
                            vLoading.loadSuccess();
                        }
                    }
                });
    }

    /**
     * 实际上传文件的方法， 控制异步线程更新UI
     * 
     * @param path
     */
    private void executeUploadImgTask(final String path) {
        // The spinner starts before the upload and is stopped in both the success and failure
        // callbacks. The path is the local crop file. uid stays empty when no one is logged in.
        vLoading.startLoading(true);
        UploadImgManager manager = new UploadImgManager<ResultInfo<PersonalInfo>>();
        String uid = "";
        if (AccountsManager.isLogined(this)) {
            uid = AccountsManager.getUser(this).getUid();
        }
        manager.uploadFile(path, uid, new UploadImgManager.OnUploadProcessListener<ResultInfo<PersonalInfo>>() {

            @Override
            public void onUploadSuccess(final int responseCode, final ResultInfo<PersonalInfo> response) {
                if (response != null && response.isSuccess()) {
                    // The server's avatar URL is accepted only if it is non-empty and not the
                    // literal text "null". Otherwise the upload is reported as failed.
                    if (personalInfo != null && !TextUtils.isEmpty((response.getInfo().nickAvtar))
                            && !"null".equals(response.getInfo().nickAvtar)) {
                    	personalInfo.nickAvtar = (response.getInfo().nickAvtar);
                        // Updates the account store and ConfigManager's head URL, then posts
                        // UpdateUserInfo so other screens switch avatars.
                        if (AccountsManager.isLogined(PersonalInfoActivity.this)) {
                            LoginAndRegisterResult.LoginAndRegisterResultInfo userinfo = AccountsManager.getUser(PersonalInfoActivity.this);
                            userinfo.setAvtar(personalInfo.nickAvtar);
                            AccountsManager.changeUserInfo(PersonalInfoActivity.this, userinfo);
                            if (ConfigManager.getUser() != null) {
                                ConfigManager.getUser().setHeadUrl(personalInfo.nickAvtar);
                            }

                            UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                            updateUserInfo.setHeadUrl(personalInfo.nickAvtar);
                            updateUserInfo.setNickName(personalInfo.nickName);
                            EventBus.getDefault().post(updateUserInfo);
                        }
                        // Shows the local cropped file instead of downloading the newly uploaded
                        // URL.
                        updateUI(path);
                    }
                    else {
                        FileUtil.t(PersonalInfoActivity.this, "上传失败");
                    }
                }
                // Runs after any success callback, including a response that was not successful,
                // so the spinner never stays up.
                vLoading.loadSuccess();
            }

            @Override
            public void onUploadProcess(int uploadSize) {
                // 上传进度
            }

            @Override
            public void onUploadFailed(String reason) {
                vLoading.loadSuccess();
                FileUtil.t(PersonalInfoActivity.this, reason);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_img:
                showHeaderImgSelectDialog();
                break;
            case R.id.modify_nickname_layout:
                // Editing is offered only once the profile has loaded. The current nickname goes
                // along as the "nickname" extra.
                if (personalInfo != null) {
                    Intent intent = new Intent(this, ModifyNickNameActivity.class);
                    intent.putExtra("nickname", personalInfo.nickName);
                    startActivityForResult(intent, REQUEST_MODIFYNICKNAME);
                }
                break;
            case R.id.sexLayout:
                showSexSelectDialog();
                break;
            case R.id.birthday_layout:
                setBirthday();
                break;
            case R.id.accountbind_layout:
                Intent intent = new Intent(this, AccountBindActivity.class);
                startActivity(intent);
                break;
            case R.id.loginout:
                showLogoutDialog();
                break;
            // The date dialog's buttons reach this switch because setBirthday registers this
            // activity as their click listener.
            case R.id.date_window_layout_cancle:
                disDialog();
                break;
            case R.id.date_window_layout_sure:
                // Calendar.MONTH is zero-based, hence the +1. The string is zero-padded as
                // year-MM-dd, so the third month and seventh day become -03-07.
                int currentYear = mCalendar.get(Calendar.YEAR);
                int currentMonth = mCalendar.get(Calendar.MONTH) + 1;
                int currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                String date = String.format("%d-%02d-%02d", currentYear, currentMonth, currentDay);
                if (personalInfo != null) {
                    // The new text is shown at once, before the server replies.
                    vBirthdayToModify.setText(date);
                    requestModifyUserInfo(personalInfo.nickName, date, personalInfo.gender);
                }
                // The dialog closes even when the profile has not loaded.
                disDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 头像选择（拍照或者从相册）
     */
    private void showHeaderImgSelectDialog() {

        SelectChangeDialog dialog = new SelectChangeDialog(this, headerImgSrc, new SelectChangeDialog.OnSelectChangeListener() {

            @Override
            public void onSelectChanged(int position, Dialog dialog) {
            	// Makes sure the folders exist before either path, since both camera and crop
            	// write files.
            	PublicFunction.checkSDCardFolder();
                if (position == 0) {// 拍照
                    // A fresh timestamped file each time. Through EXTRA_OUTPUT the camera writes
                    // the full image there, and onActivityResult reads it back.
                    mPhotoFile = getAvatorPath();
                    Logger.d("hjy", "mPhotoFile="+mPhotoFile);
                  Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                    startActivityForResult(photoIntent, REQUEST_CAMERA);
                }
                else if (position == 1) {// 从相册中选择
                    // A gallery pick returns its content URI in the result intent's data.
                    Intent localIntent = new Intent("android.intent.action.PICK", null);
                    localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(localIntent, REQUEST_ALBUM);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 性别选择
     */
    private void showSexSelectDialog() {

        SelectChangeDialog dialog = new SelectChangeDialog(this, sexItems, new SelectChangeDialog.OnSelectChangeListener() {

            @Override
            public void onSelectChanged(final int position, Dialog dialog) {
                String sexStr = sexItems[position];
                // No request is sent when the chosen label matches the one already shown. The
                // position doubles as the new gender code.
                if (personalInfo != null && !sexStr.equals(vSexTypeToModify.getText().toString())) {
                    requestModifyUserInfo(personalInfo.nickName, personalInfo.birthday, position);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 注销
     */
    private void showLogoutDialog() {
        CommonDialogUtils.showDialog(PersonalInfoActivity.this, null, getResources().getString(R.string.yohoboy_loginout),
                getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new CommonDialogUtils.IDialogListener() {

                    @Override
                    public void onConfirmed() {
                        // Records analytics events, then logs out. LoginOut calls finish(), but
                        // the current method keeps running, so the "logout" event is still posted
                        // and the platform user is still cleared afterwards.
                        MobclickAgent.onEvent(PersonalInfoActivity.this, "Logout");
                        CommonUtils.MobclickAgentEvent(PersonalInfoActivity.this, "YOHO!_MAIN_LOGINOUT");
                        CommonUtils.MobclickAgentEvent(PersonalInfoActivity.this, "YOHO!_MAIN_APPS_STATE", "userState", 2);
                        LoginOut();
                        EventBus.getDefault().post("logout");
                        PlatformCenterImpl.getInstance().getConfigExchanger().setUser(null);

                    }

                    @Override
                    public void onCanceled() {
                    }
                });
    }

    /**
     * Builds the bottom-anchored birthday dialog, half the screen high and full width. show()
     * comes before setContentView because the dialog sets its own content when shown, so this
     * layout has to replace it afterwards.
     */
    private Window showBirthdayDialog() {
        changeDateDialog = new AlertDialog.Builder(this).create();
        Window window = changeDateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        changeDateDialog.setCanceledOnTouchOutside(true);
        changeDateDialog.show();
        window.setContentView(R.layout.date_window_layout);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = YohoBoyApplcation.SCREEN_H / 2;
        params.width = YohoBoyApplcation.SCREEN_W;
        window.setAttributes(params);
        return window;
    }

    /**
     * Opens the dialog, sets up year, month and day wheels with one shared listener, then
     * positions them from the stored birthday when it parses.
     */
    private void setBirthday() {
        final Window window = showBirthdayDialog();
        Calendar calendar = Calendar.getInstance();
        Button cancele = (Button) window.findViewById(R.id.date_window_layout_cancle);
        Button sure = (Button) window.findViewById(R.id.date_window_layout_sure);
        final WheelView year = (WheelView) window.findViewById(R.id.date_window_layout_year);
        final WheelView month = (WheelView) window.findViewById(R.id.date_window_layout_month);
        final WheelView day = (WheelView) window.findViewById(R.id.date_window_layout_day);
        // Month and day wheels wrap around; the year wheel does not.
        month.setCyclic(true);
        day.setCyclic(true);
        cancele.setOnClickListener(this);
        sure.setOnClickListener(this);
        // 时间监听事件
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                Calendar calendar = Calendar.getInstance(); // 获取当前系统时间
                int year_now = calendar.get(Calendar.YEAR);
                int mnt_now = calendar.get(Calendar.MONTH);
                int day_now = calendar.get(Calendar.DAY_OF_MONTH);
                switch (wheelView.getId()) {
                    case R.id.date_window_layout_year:
                        // Turns the wheel index into a year as now + index - 100, writes it into
                        // mCalendar, then refreshes the month and day bounds.
                        yearCurrent = wheelView.getCurrentItem();
                        yearAdapter.setCurrentValue(yearCurrent);
                        int currentYear = calendar.get(Calendar.YEAR) + yearCurrent - 100;
                        mCalendar.set(Calendar.YEAR, currentYear);
                        updateDays(year, month, day);
                        break;
                    case R.id.date_window_layout_month:
                        monthCurrent = wheelView.getCurrentItem();
                        monthAdapter.setCurrentValue(monthCurrent);
                        // The day is reset to 1 before the month changes. Otherwise a lenient
                        // Calendar on the 31st would roll into the next month when the new month
                        // is shorter.
                        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        mCalendar.set(Calendar.MONTH, monthCurrent); // Calendar对象默认一月为0
                        updateDays(year, month, day);
                        break;
                    case R.id.date_window_layout_day:
                        dayCurrent = wheelView.getCurrentItem();
                        int cYear = yearCurrent + year_now - 100;
                        // When the picked date reaches or passes today in the current year, the
                        // day wheel is rebuilt and moved to index day_now.
                        if (cYear >= year_now && monthCurrent >= mnt_now && dayCurrent >= day_now) {
                            dayCurrent = day_now;
                            int maxDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            dayAdapter = new DateNumericAdapter(PersonalInfoActivity.this, 1, maxDays, dayCurrent, "日");
                            day.setViewAdapter(dayAdapter);
                            day.setCurrentItem(dayCurrent);
                        }
                        mMaxDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        dayAdapter.setCurrentValue(dayCurrent);
                        // Wheel indexes start at 0 and calendar days at 1, so index 6 sets day 7.
                        mCalendar.set(Calendar.DATE, dayCurrent + 1);
                        break;
                    default:
                        break;
                }
            }
        };

        int curYear = calendar.get(Calendar.YEAR);
        // Covers the last 101 years, curYear-100 through curYear. It starts at index 75, which is
        // curYear-25.
        yearAdapter = new DateNumericAdapter(this, curYear - 100, curYear, 75, "年");
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(75);
        year.addChangingListener(listener);

        int curMouth = calendar.get(Calendar.MONTH);
        monthAdapter = new DateNumericAdapter(this, 1, 12, 0, "月");
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(0);
        month.addChangingListener(listener);

        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        day.addChangingListener(listener);
        // The first day list uses the length of mCalendar's month at this moment.
        int maxDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new DateNumericAdapter(this, 1, maxDays, 0, "日");
        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(0);
        // mCalendar starts at January 1 of 25 years ago, matching the wheels at indexes 75, 0 and
        // 0. Confirming without moving any wheel keeps that date.
        mCalendar.set(curYear - 25, 0, 1);
        if (personalInfo != null) {
            String birthday = personalInfo.birthday;
            if (!TextUtils.isEmpty(birthday)) {
                // Needs exactly three dash-separated numbers. A year Y0 maps to index
                // Y0-(curYear-100), month 3 to index 2, and a zero part keeps its default.
                String[] times = birthday.split("-");
                try {
                    if (times.length == 3) {
                        if (Integer.parseInt(times[0]) == 0) {
                            year.setCurrentItem(75);
                        }
                        else {
                            year.setCurrentItem(Integer.parseInt(times[0]) - (curYear - 100));
                        }
                        if (Integer.parseInt(times[1]) == 0) {
                            month.setCurrentItem(0);
                        }
                        else {
                            month.setCurrentItem(Integer.parseInt(times[1]) - 1);
                        }
                        if (Integer.parseInt(times[2]) == 0) {
                            day.setCurrentItem(0);
                        }
                        else {
                            day.setCurrentItem(Integer.parseInt(times[2]) - 1);
                        }
                    }
                } catch (NumberFormatException e) {

                }

            }

        }
    }

    /**
     * 更新天数
     * 
     * @param year 年
     * @param month 月
     * @param day 日
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
        // Rebuilds the day list for mCalendar's month, so February in a non-leap year gives 28
        // entries. When the current year is chosen, a month at or past this one is pulled back to
        // this month, and the day is capped at today. The result is written into mCalendar.
        int maxDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new DateNumericAdapter(this, 1, maxDays, dayCurrent, "日");
        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR) + year.getCurrentItem() - 100;
        int currentMonth = month.getCurrentItem();
        int currentDay = day.getCurrentItem() + 1;

        if (currentYear == (calendar.get(Calendar.YEAR))) {
            int u_month = calendar.get(Calendar.MONTH);
            if (currentMonth >= u_month) {
                currentMonth = u_month;
                monthAdapter = new DateNumericAdapter(this, 1, 12, currentMonth, "月");
                month.setViewAdapter(monthAdapter);
                month.setCurrentItem(currentMonth);

                int u_day = calendar.get(Calendar.DAY_OF_MONTH);
                if (dayCurrent >= u_day) {
                    dayCurrent = u_day;
                }
            }
        }
        // The day wheel index is converted to a calendar day before being stored.
        mCalendar.set(currentYear, currentMonth, currentDay);
        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(dayCurrent);
    }

    private void disDialog() {
        // The dialog exists only after showBirthdayDialog has run.
        if (null != changeDateDialog) {
            changeDateDialog.dismiss();
        }
    }

    /**
     * Asks the system crop activity for a square 1:1 image of 500x500. With return-data false, the
     * JPEG is written to mImageUri instead of being returned as a bitmap. mImageUri is set here so
     * the crop result can find the file.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", false);// true:不返回uri,false:返回uri
        mImageUri = Uri.fromFile(getAvatorPath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    private File getAvatorPath() {
        // Millisecond timestamps give each capture or crop its own file under
        // CAMERA_PHOTOIMG_PATH.
        String fileName = "img_" + System.currentTimeMillis() + ".jpg";
        return new File(cn.prirator.news.ConfigManager.CAMERA_PHOTOIMG_PATH + fileName + ".jpg");
    }

    /**
     * 注销
     */
    private void LoginOut() {

        // Removes the stored account from every ShareSDK platform, then logs out through
        // AccountsManager.
        Platform mPlatform[] = ShareSDK.getPlatformList();
        for (int j = 0; j < mPlatform.length; j++) {
            mPlatform[j].removeAccount();
        }
        AccountsManager.logout(this);
        // Resets the bind-skip flag to false. commit() writes synchronously before the activity
        // finishes.
        SharedPreferences mSharedPreferences = this.getSharedPreferences("app.passport.bindSkip", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("app.passport.Skip", false);
        editor.commit();

        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MODIFYNICKNAME) {
            if (resultCode == RESULT_OK) {
                // Keeps the current birthday and gender, so only the nickname changes.
                String nickName = data.getStringExtra("nickname");
                requestModifyUserInfo(nickName, personalInfo.birthday, personalInfo.gender);
            }
        }
        else if (requestCode == REQUEST_CAMERA) {
            // Continues only if a camera file was prepared and the capture returned OK, then crops
            // that file.
            if (mPhotoFile != null) {
            	if(resultCode == RESULT_OK){            		
            		Logger.d("hjy", "url"+mPhotoFile.getPath());
            		startPhotoZoom(Uri.fromFile(mPhotoFile));
            	}
            }
        }
        else if (requestCode == REQUEST_ALBUM) {
            // The gallery's chosen image URI is in data, so a missing intent is skipped.
            if (data != null && resultCode == RESULT_OK) {
                startPhotoZoom(data.getData());
            }
        }
        else if (requestCode == REQUEST_CROP) {
            if (mImageUri != null && resultCode == RESULT_OK) {
                // Uploads the crop file path saved in startPhotoZoom.
                String url = mImageUri.getPath();
                executeUploadImgTask(url);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取个人信息
     */
    private void getPersonalInfo() {
        String uid = AccountsManager.getUser(this).getUid();
        PersonalInfoManager.getInstance().getPersonalInfo(uid, new AbstractResponseListener<ResultInfo<PersonalInfo>>() {

            @Override
            public void onResponseStart() {

            }

            @Override
            public void onResponseFailed(String reason) {
            }

            @Override
            public void onResponseSuccess(ResultInfo<PersonalInfo> model) {
                // A failed or empty response leaves personalInfo null and the screen unfilled.
                // Failures are not reported to the user.
                if (model != null && model.isSuccess()) {
                    PersonalInfo info = model.getInfo();
                    if (info != null) {
                        setPersonInfo(info);
                    }
                }
            }
        });
    }

    private void setPersonInfo(PersonalInfo info) {
        // Replaces the whole profile and redraws it with the server avatar.
        personalInfo = info;
        updateUI("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with RESULT_OK. Returning true for every key keeps key events from
        // reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up button behaves like back and returns RESULT_OK; other items go to
            // the superclass.
            case android.R.id.home:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any posted object, including this screen's own posts. The body
     * does nothing with them.
     */
    public void onEventMainThread(Object object) {
    }

    @Override
    protected int getContentView() {
        // Layout given to the base activity. Every id looked up in initView must exist in it.
        return R.layout.activity_personal_info;
    }

}
