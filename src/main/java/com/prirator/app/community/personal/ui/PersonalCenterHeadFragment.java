/*
 * Shows the signed-in user's profile header (avatar, background image, nickname, signature) loaded
 * from the server, and lets the user replace the avatar or background through the camera or
 * gallery followed by the system crop screen. A tap sets the shared mode field isModifyUser (1 for
 * avatar, name or signature, 2 for background) and opens a menu. Each later step reads that mode:
 * the menu starts the camera, album or edit screen, onActivityResult sends the picture to
 * startPhotoZoom, and the crop result goes either to the avatar request or to a file upload
 * followed by the background request. A successful avatar change also updates ConfigManager and
 * posts an UpdateUserInfo event on EventBus.
 */
package com.prirator.app.community.personal.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.facebook.drawee.drawable.ScalingUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.model.HeadIcon;
import com.prirator.app.community.personal.model.UserInfo;
import com.prirator.app.community.release.UpLoadImgTask;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.SystemUtil;
import com.prirator.app.community.util.UploadFileInfo;
import com.prirator.app.community.util.UploadUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.MenuPopWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class PersonalCenterHeadFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used as the log tag when loading user info fails.
     */
    public static final String tag = "PersonalCenterHeadFragment";
    private EmojiconTextView userName;
    private EmojiconTextView userSaying;
    private AutoLoadImager userAvatar;
    private AutoLoadImager userBackground;
    private MenuPopWindow popWindow;
    /**
     * File Uri of the crop output, set in startPhotoZoom and read when REQUEST_CROP returns.
     */
    private Uri mImageUri;

    // 1 = editing the avatar, 2 = editing the background image
    private int isModifyUser = 0;
    /**
     * Camera output file, written by the camera through EXTRA_OUTPUT. Because it is static, it is
     * shared by all instances of this fragment.
     */
    private static File mPhotoFile = null;
    /**
     * Request code 3, used in onActivityResult, belongs to UserInfoEditActivity.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * SCREEN_W and SCREEN_H are refreshed from the display metrics each time a crop starts. Avatar
     * loading uses CommunityApplication.SCREEN_W instead.
     */
    public static int SCREEN_H = 0;
    public static int SCREEN_W = 0;
    public static float DENSITY = 0.0f;
    /**
     * Holds the path sent to modifyHead, so the success handler can tell that an avatar change
     * took place.
     */
    private String modifiedURL = "";
    private String nickName = "";
    private String signature = "";

    /**
     * Listener for the background request started by executeUploadImgTask. It calls the server
     * only in mode 2; in any other mode it returns an empty RrtMsg.
     */
    private AHttpTaskListener<RrtMsg> sendListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... arg0) {
            // arg0[0] is the URL returned by the upload, passed through ImageUrlUtil.getImageUrl
            // before it is sent.
            return isModifyUser == 2 ? ServerApiProvider.getCommunityMineService().modifyUserBg(ImageUrlUtil.getImageUrl(arg0[0].toString())) : new RrtMsg();
        }

        @Override
        public void onResultSuccess(RrtMsg msg) {
            Logger.i("headdebug", msg.getMessage());
        }

        @Override
        public void onResultFail(RrtMsg msg) {
        }

        @Override
        public void onInvalidNetWork() {
            super.onInvalidNetWork();
        }

        @Override
        public void onResultExcepiton() {
        }
    };
    private MenuPopWindow bgPickWindow;
    /**
     * Listener for executeModifyPicTask. It picks the server call from isModifyUser at the moment
     * the background work runs.
     */
    private AHttpTaskListener<RrtMsg> uploadImgListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public RrtMsg onInBackground(Object... param) {
            Logger.i("headdebug", "uploadImg-url" + param[0]);
            if (isModifyUser == 1) {
                // This is set before the request, so onResultSuccess sees a non-empty value after
                // an avatar change.
                modifiedURL = param[0].toString();
                return ServerApiProvider.getCommunityMineService().modifyHead(param[0].toString());
            } else {
                return isModifyUser == 2 ? ServerApiProvider.getCommunityMineService().modifyUserBg(ImageUrlUtil.getImageUrl(param[0].toString())) : new RrtMsg();
            }
        }

        @Override
        public void onResultSuccess(RrtMsg msg) {
            // The success result is cast to HeadIcon whatever the mode.
            HeadIcon head = (HeadIcon) msg;
            String headIcon = head.getData().getHeadIco();
            if (!TextUtils.isEmpty(headIcon)) {
                // The avatar is requested as a square with the screen width as each side, for
                // example 1080x1080 on a screen 1080 pixels wide.
                userAvatar.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(headIcon, CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);
            } else {
                userAvatar.setImageResUrlAsCircle(R.drawable.community_head_def, 140, 140);
            }

            // Stores the raw head icon value, which may be empty. updateUserInfo stores the sized
            // URL instead.
            ConfigManager.getUser().setHeadUrl(headIcon);
            // Only an avatar change with a recorded path posts the event. It carries the name and
            // signature cached in ConfigManager by executeUserInfo.
            if (isModifyUser == 1 && !modifiedURL.equals("")) {
                UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                updateUserInfo.setNickName(ConfigManager.getUser().getCurrentNickName());
                updateUserInfo.setSignature(ConfigManager.getUser().getCurrentSignature());
                updateUserInfo.setHeadUrl(ConfigManager.getUser().getHeadUrl());
                EventBus.getDefault().post(updateUserInfo);
            }
        }

        @Override
        public void onResultFail(RrtMsg msg) {
            Logger.i("headdebug", "uploadImg-url" + msg.getMessage());
        }
    };

    /**
     * Loads the user info from the server again and redraws the header.
     */
    public void refresh() {
        executeUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ALBUM:
                // The gallery returns the chosen picture's Uri in the result intent.
                if (data != null && resultCode == getActivity().RESULT_OK) {
                    startPhotoZoom(data.getData());
                }
                break;
            case REQUEST_CAMERA:
                // The camera wrote into mPhotoFile, so the result intent is not needed here; a
                // null mPhotoFile means no capture was started.
                if (mPhotoFile != null && resultCode == getActivity().RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(mPhotoFile));
                }
                break;
            case REQUEST_CROP:
                if (mImageUri != null && resultCode == getActivity().RESULT_OK) {
                    // mImageUri comes from Uri.fromFile, so getPath gives a file system path.
                    String url = mImageUri.getPath();
                    if (isModifyUser == 1) {
                        executeModifyPicTask(url);
                    } else if (isModifyUser == 2) {
                        // The cropped file is shown at once, before the upload and the server
                        // update finish.
                        userBackground.setImageURI(Uri.fromFile(new File(url)));
                        exeUploadTask(url);
                    }
                }
                break;
            // Result of UserInfoEditActivity. It only updates the two text views from the returned
            // extras.
            case 3:
                if (data != null && resultCode == getActivity().RESULT_OK) {
                    String name = data.getStringExtra("nickname");
                    String signature = data.getStringExtra("signature");
                    userName.setText(name);
                    userSaying.setText(signature);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_mine_header, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userAvatar = (AutoLoadImager) view.findViewById(R.id.community_mine_imageView_head);
        userBackground = (AutoLoadImager) view.findViewById(R.id.user_home_head_bg);
        userName = (EmojiconTextView) view.findViewById(R.id.community_mine_username);
        userSaying = (EmojiconTextView) view.findViewById(R.id.community_mine_saying);
        userAvatar.setOnClickListener(this);
        userSaying.setOnClickListener(this);
        userName.setOnClickListener(this);
        userBackground.setOnClickListener(this);
        // Menu positions 0, 1 and 2 match these strings in order: camera, gallery, edit.
        int[] idstrs = {R.string.button_takephoto, R.string.button_choose_from_sdcard, R.string.button_edit};
        popWindow = new MenuPopWindow(idstrs, new MenuPopWindow.onMenuItemClickListener() {

            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        // A null file from getAvatorPath means the camera is not launched.
                        mPhotoFile = SystemUtil.getAvatorPath();
                        if (mPhotoFile != null) {
                            Logger.d("headdebug", "mPhotoFile=" + mPhotoFile);
                            Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                            startActivityForResult(photoIntent, REQUEST_CAMERA);
                        }
                        break;
                    case 1:
                        Intent localIntent = new Intent(Intent.ACTION_PICK, null);
                        localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(localIntent, REQUEST_ALBUM);
                        break;
                    case 2:
                        // The current texts on screen are handed to the editor, which returns them
                        // under the same keys.
                        Intent intent = new Intent(getActivity(), UserInfoEditActivity.class);
                        nickName = userName.getText().toString();
                        signature = userSaying.getText().toString();
                        intent.putExtra("nickname", nickName);
                        intent.putExtra("signature", signature);
                        startActivityForResult(intent, 3);
                        break;
                }
            }
        });

        // The background menu offers camera and gallery only. Its positions 0 and 1 act like the
        // avatar menu's.
        int[] bgIds = {R.string.button_takephoto, R.string.button_choose_from_sdcard};
        bgPickWindow = new MenuPopWindow(bgIds, new MenuPopWindow.onMenuItemClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        mPhotoFile = SystemUtil.getAvatorPath();
                        if (mPhotoFile != null) {
                            Logger.i("headdebug", "mPhotoFile=" + mPhotoFile);
                            Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                            startActivityForResult(photoIntent, REQUEST_CAMERA);
                        }
                        break;
                    case 1:
                        Intent localIntent = new Intent(Intent.ACTION_PICK, null);
                        localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(localIntent, REQUEST_ALBUM);
                        break;
                }
            }
        });

        // Runs after the views are bound, because updateUserInfo writes to them.
        executeUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Avatar, name and signature all open the same menu in mode 1.
        if (R.id.community_mine_imageView_head == v.getId() || R.id.community_mine_username == v.getId() || R.id.community_mine_saying == v.getId()) {
            isModifyUser = 1;
            popWindow.show(mActivity, v);
        } else if (R.id.user_home_head_bg == v.getId()) {
            isModifyUser = 2;
            bgPickWindow.show(mActivity, v);
        }

    }

    /**
     * Fetches the profile in the background. On success it caches the nickname and signature in
     * both fields and in ConfigManager, then fills the views.
     */
    private void executeUserInfo() {
        new HttpTaskRequest.Builder(getActivity()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityMineService().getUserInfo();
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                UserInfo userInfo = (UserInfo) msg;
                nickName = userInfo.getData().getNickName();
                signature = userInfo.getData().getSignature();
                ConfigManager.getUser().setCurrentNickName(nickName);
                ConfigManager.getUser().setCurrentSignature(signature);
                updateUserInfo(userInfo);
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                Logger.i(tag, msg.getMessage());
                // On failure or exception an empty UserInfo is drawn. If its data is null,
                // defaults are shown and the texts keep their current values.
                updateUserInfo(new UserInfo());
            }

            @Override
            public void onResultExcepiton() {
                updateUserInfo(new UserInfo());
            }
        }).build().execute();
    }

    /**
     * A null or empty head icon gives the default round avatar at 140x140; otherwise the image is
     * loaded as a circle sized to the screen width. The background follows the same rule with its
     * own default. Texts change only when the server sent non-null values.
     */
    private void updateUserInfo(UserInfo info) {
        if (info.getData() != null && info.getData().getHeadIco() != null) {
            if (info.getData().getHeadIco().equals("")) {
                userAvatar.setImageResUrlAsCircle(R.drawable.community_head_def, 140, 140);
            } else {
                // The sized URL is stored, unlike the raw value stored after an avatar upload.
                ConfigManager.getUser().setHeadUrl(ImageUrlUtil.getImageUrl(info.getData().getHeadIco(),
                        CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W));

                userAvatar.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(info.getData().getHeadIco(),
                        CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);
            }
        } else {
            userAvatar.setImageResUrlAsCircle(R.drawable.community_head_def, 140, 140);
        }

        if (info.getData() != null && info.getData().getBackgroundImage() != null) {
            if (info.getData().getBackgroundImage().equals("")) {
                userBackground.setPlaceholderImageWithScaleType(R.drawable.community_user_home_head_def);
            } else {
                // Requests the background at screen width by 300, for example 1080x300.
                userBackground.setImageUrl(ImageUrlUtil.getImageUrl(info.getData().getBackgroundImage(),
                        CommunityApplication.SCREEN_W, 300));
            }
        } else {
            userBackground.setPlaceholderImageWithScaleType(R.drawable.community_user_home_head_def);
        }

        if (info.getData() != null && info.getData().getNickName() != null) {
            userName.setText(info.getData().getNickName());
        }
        if (info.getData() != null && info.getData().getSignature() != null) {
            userSaying.setText(info.getData().getSignature());
        }
    }

    /**
     * Decodes the image behind the Uri through the content resolver. Returns null when the Uri
     * cannot be opened.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Uploads the local file with the parameter project=social. When the upload succeeds, the
     * returned URL goes to executeUploadImgTask, which saves it as the background.
     */
    private void exeUploadTask(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("project", "social");
        UploadFileInfo fileInfo = new UploadFileInfo(path);
        fileInfo.setParams(params);
        UpLoadImgTask downFileTask = new UpLoadImgTask(getActivity(), path, params, new UploadUtil.OnUpdateProgressListener() {
            @Override
            public void onProgressUpdate(String path, int values) {

            }

            @Override
            public void onProgressFail(String path) {

            }

            @Override
            public void onSuccess(String path, String url, String size) {
                executeUploadImgTask(url);
            }
        });
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so the
        // upload does not wait behind other AsyncTasks.
        downFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The URL becomes arg0[0] in sendListener.onInBackground.
     */
    private void executeUploadImgTask(String url) {
        new HttpTaskRequest.Builder(getActivity()).setTaskListener(sendListener).build().execute(url);
    }

    /**
     * Starts the system crop activity with a shape that depends on the mode. Avatar mode gives a
     * 1:1 crop at screen width, for example 1080x1080. Background mode uses screen width against
     * the header height dimen; if that dimen were 600px on a 1080px screen, the output would be
     * 1080x600, scaled up if smaller.
     */
    private void startPhotoZoom(Uri uri) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_W = dm.widthPixels;
        SCREEN_H = dm.heightPixels;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        int oldHeight = getResources().getDimensionPixelSize(R.dimen.community_mine_bg_height);
        if (isModifyUser == 1) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", SCREEN_W);
            intent.putExtra("outputY", SCREEN_W);
        } else if (isModifyUser == 2) {
            intent.putExtra("aspectX", SCREEN_W);
            intent.putExtra("aspectY", oldHeight);
            intent.putExtra("outputX", SCREEN_W);
            intent.putExtra("outputY", oldHeight);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
        }
        // The crop goes to the EXTRA_OUTPUT file instead of the result intent, which is why
        // onActivityResult reads mImageUri.
        intent.putExtra("return-data", false);
        // A null file skips the crop, and mImageUri keeps its earlier value.
        File file = SystemUtil.getAvatorPath();
        if (file != null) {
            mImageUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    /**
     * Passes the local cropped path to uploadImgListener, which in mode 1 sends it to modifyHead
     * as given.
     */
    private void executeModifyPicTask(String uri) {
        new HttpTaskRequest.Builder(getActivity()).setTaskListener(uploadImgListener).build().execute(uri);
    }
}
