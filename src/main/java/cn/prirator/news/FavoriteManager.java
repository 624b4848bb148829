/*
 * Stores favorited content in two places: the item list, saved through DataCacheUtils under
 * CACHE_KEY, and a comma-separated string of content ids kept by PreferencesManager. Every list
 * method reloads the list from the cache, changes it and saves it back, so the fields only hold
 * the last loaded copy. Single-item saves and deletes also update the id string, while the batch
 * save changes only the list.
 */
package cn.prirator.news;

import android.text.TextUtils;

import cn.prirator.news.db.PreferencesManager;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.utils.DataCacheUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteManager {
    /**
     * All list methods share this key whatever item type they store; changing it leaves earlier
     * favorites unread.
     */
    public static final String CACHE_KEY = "FAVORITE_CACHE_KEY_2016_4_5_09_38_24";
    private List<ContentInfoV2> mListContent;
    private List<ContentInfo> mListContentInfo;

    public static FavoriteManager newInstance() {
        return new FavoriteManager();
    }

    public void saveFavorite(List<ContentInfoV2> listContent) {
        mListContent = (List<ContentInfoV2>) DataCacheUtils.getObjectData(CACHE_KEY);
        if (mListContent == null) {
            mListContent = new ArrayList<ContentInfoV2>();
        }
        // Appends at the end without checking for duplicates and without recording ids in the id
        // string.
        mListContent.addAll(listContent);
        DataCacheUtils.saveObjectData(CACHE_KEY, mListContent);
    }

    public void saveFavorite(ContentInfoV2 listContent) {
        mListContent = (List<ContentInfoV2>) DataCacheUtils.getObjectData(CACHE_KEY);
        if (mListContent == null) {
            mListContent = new ArrayList<ContentInfoV2>();
        }
            // New single favorites go to the front, so the list runs newest first.
            mListContent.add(0,listContent);
            DataCacheUtils.saveObjectData(CACHE_KEY, mListContent);
        saveFavoriteOffline(listContent.getRid());
    }

    public void saveFavorite(ContentInfo listContent) {
        mListContentInfo = (List<ContentInfo>) DataCacheUtils.getObjectData(CACHE_KEY);
        if (mListContentInfo == null) {
            mListContentInfo = new ArrayList<ContentInfo>();
        }
        if (mListContent == null) {
            mListContent = new ArrayList<ContentInfoV2>();
        }
        mListContentInfo.add(0, listContent);

        DataCacheUtils.saveObjectData(CACHE_KEY, mListContentInfo);
        saveFavoriteOffline(listContent.getRid());
    }

    public List<ContentInfoV2> getFavorite() {
        mListContent = (List<ContentInfoV2>) DataCacheUtils.getObjectData(CACHE_KEY);
        return mListContent;
    }

    /**
     * Works on the list as ContentInfoV2; deleteFavoriteContentInfo does the same for ContentInfo.
     */
    public void deleteFavorite(ContentInfoV2 listContent) {
        mListContent = (List<ContentInfoV2>) DataCacheUtils.getObjectData(CACHE_KEY);
        if (mListContent != null) {
            for (Iterator<ContentInfoV2> iterator = mListContent.iterator(); iterator.hasNext(); ) {
                ContentInfoV2 item = iterator.next();
                // Every entry with a matching rid is removed, not just the first.
                if (item.getRid().equals(listContent.getRid())) {
                    iterator.remove();
                    deleteFavoriteOffline(listContent.getRid());
                }
            }
            DataCacheUtils.saveObjectData(CACHE_KEY, mListContent);
        }
    }

    public void deleteFavoriteContentInfo(ContentInfo listContent) {
        mListContentInfo = (List<ContentInfo>) DataCacheUtils.getObjectData(CACHE_KEY);
        if (mListContentInfo != null) {
            for (Iterator<ContentInfo> iterator = mListContentInfo.iterator(); iterator.hasNext(); ) {
                ContentInfo item = iterator.next();
                if (item.getRid().equals(listContent.getRid())) {
                    iterator.remove();
                    deleteFavoriteOffline(listContent.getRid());
                }
            }
            DataCacheUtils.saveObjectData(CACHE_KEY, mListContentInfo);
        }
    }

    /**
     * Returns the comma-separated id string from preferences.
     */
    public String getFavoriteOffline() {
        return PreferencesManager.getFavoriteOffline(YohoBoyApplcation.getContext());
    }

    public void saveFavoriteOffline(String rid) {
        String rids = getFavoriteOffline();
        boolean isContained = false;
        // Adds rid only if it is absent: "a,b" with "c" becomes "a,b,c", while "a,b" with "b"
        // stays "a,b"; an empty string becomes just the rid.
        if (!TextUtils.isEmpty(rids)) {
            String[] idArr = rids.split(",");
            String id;

            for (int i = 0; i < idArr.length; i++) {
                id = idArr[i];
                if (id.equals(rid)) {
                    isContained = true;
                }
            }
            if (!isContained) {
                rids += "," + rid;
            }
        } else {
            rids += rid;
        }
        PreferencesManager.saveFavoriteOffline(YohoBoyApplcation.getContext(), rids);
    }

    public void deleteAllFavoriteOffline() {
        PreferencesManager.saveFavoriteOffline(YohoBoyApplcation.getContext(), "");
    }

    public void deleteFavoriteOffline(String rid) {
        String rids = getFavoriteOffline();
        // Nothing is written when the stored string is already empty.
        if (!TextUtils.isEmpty(rids)) {
            String[] idArr = rids.split(",");
            String id;
            for (int i = 0; i < idArr.length; i++) {
                id = idArr[i];
                if (id.equals(rid)) {
                    // Matching ids are blanked, then the rest are rejoined: "a,b,a,c" minus "a"
                    // gives "b,c," and the trailing comma is then cut to leave "b,c".
                    idArr[i] = "";
                }
            }
            String result = "";
            for (int i = 0; i < idArr.length; i++) {
                if (!TextUtils.isEmpty(idArr[i])) {
                    result += idArr[i];
                    result += ",";
                }
            }
            // If every id was removed, the result stays empty and an empty string is saved.
            if (!TextUtils.isEmpty(result)) {
                result = result.substring(0, result.length() - 1);
            }
            PreferencesManager.saveFavoriteOffline(YohoBoyApplcation.getContext(), result);
        }
    }
}
