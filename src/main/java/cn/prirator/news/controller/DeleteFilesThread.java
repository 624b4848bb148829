/*
 * Runnable that removes downloaded magazine files away from the calling thread. For each id it
 * deletes the packed file under SOURCE if it exists, then the unpacked folder under ZINE. A
 * non-empty id list takes priority; otherwise the single id from the other constructor is used.
 */
package cn.prirator.news.controller;

import cn.prirator.news.ConfigManager;
import cn.yohoutils.FileUtil;

import java.util.List;

/**
 * @title：删除文件线程
 *
 */
public class DeleteFilesThread implements Runnable {

    private String mID = null;
    private List<String> needDeletedIds;

    /**
     * 删除单个杂志文件的构造方法
     */
    public DeleteFilesThread(String ID) {

        mID = ID;
    }

    public DeleteFilesThread(List<String> needDeletedIds) {
        this.needDeletedIds = needDeletedIds;
    }

    @Override
    public void run() {
        // Each id maps to two paths: SOURCE + id + ZINE_SUFFIX for the package, and ZINE + id for
        // its folder. The existence check guards only the package file; delFolder is called for
        // every id regardless.
        if (needDeletedIds != null && needDeletedIds.size() > 0) {
            // 删除下载包
            for (String id : needDeletedIds) {
                if (FileUtil.isFileExist(ConfigManager.SOURCE + id + ConfigManager.ZINE_SUFFIX)) {
                    FileUtil.deleteFile(ConfigManager.SOURCE + id + ConfigManager.ZINE_SUFFIX);
                }
                // 解压目录zine,删除杂志子目录
                FileUtil.delFolder(ConfigManager.ZINE + id);
            }
        } else {
            // 删除下载包
            if (FileUtil.isFileExist(ConfigManager.SOURCE + mID + ConfigManager.ZINE_SUFFIX)) {
                FileUtil.deleteFile(ConfigManager.SOURCE + mID + ConfigManager.ZINE_SUFFIX);
            }
            // 解压目录zine,删除杂志子目录
            FileUtil.delFolder(ConfigManager.ZINE + mID);
        }
    }
}
