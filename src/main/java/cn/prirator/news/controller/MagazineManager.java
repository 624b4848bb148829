/*
 * Singleton that coordinates magazine data: server lookups go through NetWorkUtil, local reads
 * through MagazineDAO, file cleanup through DeleteFilesThread on new threads, downloads through a
 * lazily built DownloadManager2, and category counts through SharedPreferences. Unlike the request
 * managers, it does not extend Manager, and it holds mutable shared state: the Context and Handler
 * set from outside, the download manager, and the public categoryCountMap. setContext must come
 * before the no-argument database read, the count getters and the first download, because each of
 * these reads mContext. setHandler should come before downloads so that progress goes to the
 * intended Handler.
 */
package cn.prirator.news.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.prirator.news.ConfigManager;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.download.DownloadManager2;
import cn.prirator.news.magazine.downloader.data.DBService;
import cn.prirator.news.magazine.downloader.data.MagazineDAO;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.request.GetCategoryMagRequest;
import cn.prirator.news.request.GetMagazineForLibRequest;
import cn.prirator.news.request.NewValidateIdsRequest;
import cn.prirator.news.utils.NetWorkUtil;
import cn.prirator.news.utils.PublicFunction;
import cn.yohoutils.FileUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载业务控制类
 *
 */
public class MagazineManager {
    Dialog dialog = null;

    private Handler mHandler;
    private DownloadManager2 mDownloadManager;
    /**
     * These hold the last values returned by getFashionCount and getSpecialCount. Each getter
     * overwrites its field before returning, so the fields carry nothing beyond that.
     */
    private String fashionCount = "0";
    private String specialCount = "0";
    // 网络请求工具类
    private NetWorkUtil mNetWorkUtil = new NetWorkUtil();
    private Context mContext;

    /**
     * Keyed by the category strings "1" and "2" and filled from outside. The count getters read it
     * and fall back to stored values when an entry is missing or "0".
     */
    public Map<String, String> categoryCountMap = new HashMap<String, String>();

    private MagazineManager() {
        super();
    }

    public static MagazineManager getInstance() {
        return MagazineManagerHolder.nManager;
    }

    /**
     * 设置Handler
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 设置Context
     *
     * @param context
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * The instance is created on the first getInstance call through class loading, so every caller
     * shares this one instance and its fields.
     */
    private static class MagazineManagerHolder {
        static MagazineManager nManager = new MagazineManager();
    }

    // //////////////////////////////////////////////////////////文件管理/////////////////////////////////////////////////////////////
    // 在sd卡中建立需要的文件夹
    public void checkSDCardFolder() {
        PublicFunction.checkSDCardFolder();
    }

    /**
     * 获取无效的杂志ID
     *
     * @return
     */
    public List<String> getInValidateIds(List<String> mMagazineIDBeans, Context mContext) {
        // The list starts empty, so a failed request yields an empty result rather than null; on
        // success, the request's own list replaces it.
        List<String> idList = new ArrayList<String>();
        NewValidateIdsRequest request = new NewValidateIdsRequest(mMagazineIDBeans);
        mNetWorkUtil.httpPost(request, IYohoBoyConst.IRequestConst.url_config);
        // A null or empty error text counts as success; any other value discards the parsed ids.
        if (request.getmErrorInfo() == null || "".equals(request.getmErrorInfo())) {
            idList = request.getInValidateIds();
        }
        return idList;
    }


    /**
     * 校验和删除未下完整的、无效的杂志文件
     *
     * @param mMagazineIDBeans 待比较的杂志ID列表
     * @param mContext         上下文
     */
    public void validateMagazines(List<String> mMagazineIDBeans,
                                  Context mContext) {
        // 有待校验的杂志id
        if (mMagazineIDBeans != null && 0 < mMagazineIDBeans.size()) {
            // Only the ids that the server reports as invalid are deleted. An empty answer,
            // including the empty list returned on a request error, deletes nothing.
            List<String> invalidateIds = getInValidateIds(mMagazineIDBeans,
                    mContext);
            if (invalidateIds != null && 0 < invalidateIds.size()) {

                for (String id : invalidateIds) {
                }

                // 删除
                DeleteFilesThread deleteTask = new DeleteFilesThread(
                        invalidateIds);
                // Deletion runs on a new thread, so this method returns before the files are gone,
                // and callers must not assume they are removed yet.
                Thread thread = new Thread(deleteTask);
                thread.start();

            }
        }
    }

    /**
     * 删除无效的杂志
     *
     * @param invalidateIds 待删除的杂志ID列表
     * @param mContext      上下文
     */
    public void deleteMagazine(List<String> invalidateIds, Context mContext) {
        // 有待删除的杂志id
        if (invalidateIds != null && 0 < invalidateIds.size()) {

            for (String id : invalidateIds) {
            }

            // 删除
            DeleteFilesThread deleteTask = new DeleteFilesThread(invalidateIds);
            // Same background deletion as validateMagazines but without the server check: every
            // given id is removed.
            Thread thread = new Thread(deleteTask);
            thread.start();

        }
    }

    // //////////////////////////////////////////////////////////数据库/////////////////////////////////////////////////////////////
    public List<Magazine> getAllMagazinesFromDB() {
        List<Magazine> magazinesFromDB = new ArrayList<Magazine>();

        return magazinesFromDB;
    }

    /**
     * 获取数据库中所有的杂志id集合
     *
     * @return magazineIDs 杂志id集合
     */
    public List<String> getAllIdsFromDB() {
        List<String> magazineIDs = new ArrayList<String>();
        return magazineIDs;
    }

    // //////////////////////////////////////////////////////////网络请求/////////////////////////////////////////////////////////////
    /**
     * 单类杂志刷新
     *
     * @param magazineType 类型，“1” 时尚，“2”特刊（分别对用数据库表里的類型“1”，“2”）
     * @param page         第几页
     */
    public List<Magazine> getOneCategoryMagFromDB(String magazineType,
                                                  String releaseDate, int page) {
        List<Magazine> magazines = new ArrayList<Magazine>();
        return magazines;
    }

    /**
     * 单一类型杂志上拉加载
     *
     * @param date  用户查看日期
     * @param count 请求条数
     * @param type  请求类型
     * @return 杂志列表
     */
    public List<Magazine> getOneCategoryMag(String date, int count, String type) {
        List<Magazine> magazines = new ArrayList<Magazine>();
        GetCategoryMagRequest request = new GetCategoryMagRequest(date, count, type);
        mNetWorkUtil.httpGet(request);
        if (request.getmErrorInfo() == null || "".equals(request.getmErrorInfo())) {
            magazines = request.getMagazineList();
        }
        return magazines;
    }

    /**
     * 获取我的杂志list
     *
     * @return magazines 我的杂志list
     */
    public List<Magazine> getMineMagazinesFromDB() {
        List<Magazine> magazines = new ArrayList<Magazine>();
        // Uses the stored mContext, so setContext must have been called first; the overload below
        // takes a Context argument instead.
        MagazineDAO mMagazineDao = new MagazineDAO(new DBService(mContext));
        magazines = mMagazineDao.findAllMagazine();
        return magazines;
    }

    /**
     * 根据杂志ID获取单个杂志的信息
     *
     * @param magId 杂志ID
     * @return item 单个杂志信息
     */
    public Magazine getMineMagazinesFromDB(String magId, Context mContext) {
        Magazine item = null;
        MagazineDAO mMagazineDao;
        // A null context or a blank id, such as "  ", which trims to length 0, returns null
        // without touching the database.
        if (mContext != null && magId != null && magId.trim().length() > 0) {
            mMagazineDao = new MagazineDAO(new DBService(mContext));
            item = mMagazineDao.findMagazine(magId);
        }
        return item;
    }

    /**
     * 判断存储空间是否充足
     *
     * @param magazine 需要下载的杂志
     * @return true: 够用
     */
    private boolean isStorageSpaceEnough(Magazine magazine) {
        // Free space is measured on the volume that holds SOURCE, where the package files are
        // kept.
        File sourceFile = new File(ConfigManager.SOURCE);
        long usableSpace = PublicFunction.getUsableSpace(sourceFile);
        String size = magazine.getIdfSize();
        if (size == null || "".equals(size)) {
            size = magazine.getSize();
            if (size == null || "".equals(size)) {
                // 默认50M？
                size = "50";
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("0");
        // Sizes are megabytes held as text, with idfSize tried first and then size. For "12.5"
        // this gives 12.5 × 1048576 = 13107200 bytes, which is formatted without decimals and
        // parsed back to a long. A non-numeric string throws NumberFormatException.
        long sourceSize = Long.parseLong(decimalFormat.format(Float.parseFloat(size) * 1024 * 1024));
        // 判断是否有足够空间下载需要的杂志，多提供10M空间
        if (usableSpace > sourceSize + 10 * 1024 * 1024) {
            return true;
        }
        // 剩余空间不够，扣除已下载的zine文件大小后，再计算可用空间
        File sourceFileOfMagazine = new File(ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX);
        // A partly downloaded package already on disk only needs its remainder. With 5 MB present,
        // 13107200 − 5242880 = 7864320, so more than 18350080 usable bytes pass here, against
        // 23592960 on the first check.
        sourceSize -= FileUtil.getFileSize(sourceFileOfMagazine);
        if (usableSpace > sourceSize + 10 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * 根据杂志概要信息开始下载
     *
     * @param context         上下文
     * @param magazine        杂志item
     * @param isTryDownLoad   是否尝试下载
     * @param tryDownLoadHint 尝试下载提示
     */
    public void beginDownLoad(final Context context, final Magazine magazine, boolean isTryDownLoad,
                              String tryDownLoadHint) {


    }

    /**
     * 根据杂志详细信息开始下载
     *
     */
    public void downLoadMagazine(Magazine magazine) {
        // Only 0 is rewritten; any other value, including an earlier -1, is kept.
        if (magazine.getTotalBytes() == 0) {
            // 还不知道文件大小: 下载线程从服务器的回答里得到
            magazine.setTotalBytes(-1L);
        }
        // The thread is created by the shared DownloadManager2, which is built on first use.
        getDownloadManager().newDownloadThread(magazine);
    }


    /**
     * 点击暂停按钮时暂停下载
     *
     * @param magazine
     */
    public void pausedDownLoad(Magazine magazine, boolean needStop) {
        getDownloadManager().pausedDownLoad(magazine, needStop);
    }

    /** 下载线程把进度发给当前的 Handler */
    private DownloadManager2 getDownloadManager() {
        // The manager is created once, with the Context and Handler current at that moment. Later
        // calls only swap the Handler, so a later setContext never reaches the existing manager.
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager2(mContext, mHandler);
        }
        mDownloadManager.setHandler(mHandler);
        return mDownloadManager;
    }

    /**
     * list刷新之前，将当前所有下载中的任务停止
     */
    public void updateThreadStatusToPaused() {

    }

    /**
     * 获取前3条杂志
     *
     * @param num
     * @param type
     * @param ltime
     * @param stime
     * @param mContext
     * @return
     */
    public List<Magazine> getFirstThreeMags(int num, String type, String ltime, String stime,
                                            Context mContext) {
        // Same error rule as the other lookups: a non-empty error text leaves the empty list as
        // the result.
        List<Magazine> magazines = new ArrayList<Magazine>();
        GetMagazineForLibRequest request = new GetMagazineForLibRequest(num, type, ltime, stime);
        mNetWorkUtil.httpGet(request);
        if (request.getmErrorInfo() == null || "".equals(request.getmErrorInfo())) {
            magazines = request.getFirstThreeMags();
        }
        new ArrayList<Magazine>();
        return magazines;
    }

    /**
     * 拿到库里前num条数据
     *
     * @param num
     * @return
     */
    public List<Magazine> getFirstThreeMagsFromDB(int num, String type) {
        List<Magazine> magazines = new ArrayList<Magazine>();
        List<Magazine> fashionmagazines = new ArrayList<Magazine>();
        List<Magazine> specialmagazines = new ArrayList<Magazine>();
        // Walks the stored list in order and keeps the first num items of type 1 and the first num
        // of type 2 in separate lists, skipping other types. The loop stops early once both quotas
        // are full: with num 3, three type-1 items and three type-2 items make 6 = num * 2.
        List<Magazine> allMagazines = getAllMagazinesFromDB();
        int fashionCount = 0;
        int specialCount = 0;
        for (Magazine item : allMagazines) {
            // Each counter is capped at num, so the sum reaches num * 2 only when both lists are
            // full.
            if (fashionCount + specialCount >= num * 2) {
                break;
            }
            if (item != null) {
                switch (item.getMagType()) {
                    case 1:
                        if (fashionCount < num) {
                            fashionmagazines.add(item);
                            fashionCount++;
                        }
                        break;
                    case 2:
                        if (specialCount < num) {
                            specialmagazines.add(item);
                            specialCount++;
                        }
                        break;
                }
            }
        }

        // Any type other than "1" or "2", including null, returns null rather than an empty list,
        // so callers must check for it.
        if ("1".equals(type)) {
            magazines = fashionmagazines;
        } else if ("2".equals(type)) {
            magazines = specialmagazines;
        } else {
            magazines = null;
        }
        return magazines;
    }

    /**
     * Collects up to num items of each of types 1 to 4 into one list in stored order. The
     * categories therefore come out interleaved as they appear, not grouped.
     */
    public List<Magazine> getFirstThreeMagsFromDB(int num) {
        List<Magazine> magazines = new ArrayList<Magazine>();
        List<Magazine> allMagazines = getAllMagazinesFromDB();
        int fashionCount = 0;
        int specialCount = 0;
        int girl_fashionCount = 0;
        int girl_specialCount = 0;
        for (Magazine item : allMagazines) {
            // The loop stops only when all four quotas are full. With num 2, that means eight
            // items taken, two of each type; types outside 1 to 4 are ignored.
            if ((fashionCount + specialCount >= num * 2) && (girl_fashionCount + girl_specialCount >= num * 2)) {
                break;
            }
            if (item != null) {
                switch (item.getMagType()) {
                    case 1:
                        if (fashionCount < num) {
                            magazines.add(item);
                            fashionCount++;
                        }
                        break;
                    case 2:
                        if (specialCount < num) {
                            magazines.add(item);
                            specialCount++;
                        }
                        break;
                    case 3:
                        if (girl_fashionCount < num) {
                            magazines.add(item);
                            girl_fashionCount++;
                        }
                        break;
                    case 4:
                        if (girl_specialCount < num) {
                            magazines.add(item);
                            girl_specialCount++;
                        }
                        break;
                }
            }
        }


        return magazines;
    }

    public String getFashionCount() {
        // The map value wins when present and not "0", and it is then saved to preferences.
        // Otherwise the last saved value is returned, or "0" if none was saved, so a non-zero
        // count survives later calls that find the map empty.
        fashionCount = categoryCountMap.get("1");
        if (fashionCount == null
                || "0".equals(fashionCount)) {
            fashionCount = getMagCountFromShared("fashionCount");
        } else {
            setMagCountFromShared("fashionCount", fashionCount);
        }
        return fashionCount;
    }

    public String getSpecialCount() {
        // Same rule as getFashionCount, using map key "2" and preference key specialCount.
        specialCount = categoryCountMap.get("2");
        if (specialCount == null
                || "0".equals(specialCount)) {
            specialCount = getMagCountFromShared("specialCount");
        } else {
            setMagCountFromShared("specialCount", specialCount);
        }
        return specialCount;
    }

    private String getMagCountFromShared(String option) {
        // Both helpers use the private preferences file magazinecount; mContext must be set, or
        // this call throws NullPointerException.
        SharedPreferences sharedPreference = mContext.getSharedPreferences("magazinecount", Context.MODE_PRIVATE);
        return sharedPreference.getString(option, "0");
    }

    private void setMagCountFromShared(String option, String data) {
        SharedPreferences sharePreference = mContext.getSharedPreferences("magazinecount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreference.edit();
        editor.putString(option, data);
        // commit writes to storage synchronously before returning, so the saved count is in place
        // once this method ends.
        editor.commit();
    }
}
