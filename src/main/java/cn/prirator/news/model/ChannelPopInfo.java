/*
 * Describes a channel pop-up item mapped from JSON by fastjson. It carries constants for the
 * values of linkType and helpers that turn its size string into dimensions or convert the item
 * into a ContentInfoV2.
 */
package cn.prirator.news.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ChannelPopInfo {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "link")
    public String link;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "content_id")
    public String content_id;

    @JSONField(name = "size")
    public String size;

    @JSONField(name = "feature")
    public String feature;

    @JSONField(name = "linkType")
    public int linkType;

    @JSONField(name = "contentType")
    public int contentType;

    @JSONField(name = "forum_id")
    public String forum_id;

    @JSONField(name = "mergeId")
    public String mergeId;

    @JSONField(name = "app")
    public String app;

    public static final int LINKTYPE_CONTENT = 1;
    public static final int LINKTYPE_URL = 3;
    public static final int LINKTYPE_MAGAZINE = 5;
    public static final int LINKTYPE_FORUM = 8;
    public static final int LINKTYPE_AGGREGATION = 7;


    /**
     * Copies id, content id, image, content type and app into a new ContentInfoV2 and splits size
     * on "×". app must hold a decimal integer, because it is parsed outside the try block.
     */
    public static ContentInfoV2 convertNewsType(ChannelPopInfo info) {
        ContentInfoV2 tmp = new ContentInfoV2();
        tmp.rid = info.id;
        tmp.cid = info.content_id;
        tmp.image = info.image;
        try{
            tmp.width = Integer.parseInt(info.size.substring(0, info.size.indexOf("×")));
            tmp.height = Integer.parseInt(info.size.substring(info.size.indexOf("×") + 1));
        }catch (Exception e){
            tmp.width = 1;
            tmp.height = 1;
        }
        tmp.contentType = info.contentType;
        tmp.app = Integer.parseInt(info.app);
        tmp.isTopicAD = false;
        return tmp;
    }

    public int getWidth(){
        int value = 1;
        try{
            value = Integer.parseInt(size.substring(0, size.indexOf("×")));
        }catch (Exception e){

        }
        return value;
    }
    /**
     * With no separator indexOf gives -1, so the whole string is parsed: for "640" this returns
     * 640 while getWidth returns 1.
     */
    public int getHeight(){
        int value = 1;
        try{
            value = Integer.parseInt(size.substring(size.indexOf("×") + 1));
        }catch (Exception e){

        }
        return value;
    }
}
