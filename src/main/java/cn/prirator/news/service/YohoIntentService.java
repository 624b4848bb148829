/*
 * Fetches the newest wallpaper list in the background, saves the latest journal number for each of
 * two app values in shared preferences, and serializes the whole list to a file under the
 * wallpaper download folder. Only the latest-wallpaper action is acted on, and any other action is
 * ignored. After the work is attempted, a local broadcast with that same action is sent even if
 * fetching or saving threw, so receivers learn it finished but not whether it succeeded.
 */
package cn.prirator.news.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.prirator.news.ConfigManager;
import cn.prirator.news.controller.WallPaperManager;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.yohoutils.StorageUtil;

import java.io.File;
import java.util.List;

public class YohoIntentService extends IntentService {

    private static final int PAPER_COUNT_ONE_TIME = 200;
    public static final String TAG = YohoIntentService.class.getSimpleName();

    public static final String ACTION_GET_LATEST_WALLPAPER = "action.get.latest.wallpaper";
    public static final String ACTION_MAGAZINE_COMPLETE = "action.magazine.complete";
    public static final String ACTION_AUTO_DOWNLOAD = "action.auto_download";

    public YohoIntentService(String name) {
        super(TAG);
    }

    public YohoIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_GET_LATEST_WALLPAPER.equalsIgnoreCase(action)) {
            getLatestWallpaper();
        }
    }

    /**
     * 静默获取最新的壁纸信息
     */
    private void getLatestWallpaper() {
        boolean hasBoySave = false;
        boolean hasGirlSave = false;
        try {
            List<WallPaper> listNew = WallPaperManager.getInstance().getWallPaper(0, PAPER_COUNT_ONE_TIME).getListInfo();
            if (null != listNew && listNew.size() > 0) {
                for (WallPaper paper : listNew) {
                    //记录男性壁纸最新一期的刊号
                    if (!hasBoySave && "1".equals(paper.getWallPaperImages().get(0).getApp())) {
                        hasBoySave = true;
                        SharePrefrenceUtil.setWPBoyLastJournal(getApplicationContext(), paper.getJournal());
                    }

                    //记录女性壁纸最新一期的刊号
                    if (!hasGirlSave && "2".equals(paper.getWallPaperImages().get(0).getApp())) {
                        hasGirlSave = true;
                        SharePrefrenceUtil.setWPGirlLastJournal(getApplicationContext(), paper.getJournal());
                    }

                    //如果两个平台的刊号都获取过了，跳出循环
                    if (hasBoySave && hasGirlSave) {
                        break;
                    }

                }
                // The list is written whether or not both journal numbers were found, as long as
                // it had at least one entry.
                File file = FileUtil.createFile(ConfigManager.WALLPAPER_DOWNLOAD + "datas");
                StorageUtil.SerializeToFile(listNew, file.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent after both success and exceptions, because the catch does not return.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_GET_LATEST_WALLPAPER));
    }
}
