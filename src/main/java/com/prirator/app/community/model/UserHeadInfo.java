/*
 * Response message extending RrtMsg whose data payload describes a head image by its storage path,
 * bucket and URL. HeadIcon keeps underscore field names and is a non-static inner class, so each
 * instance needs an enclosing UserHeadInfo.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

public class UserHeadInfo  extends RrtMsg{

    private HeadIcon data;

    public HeadIcon getData() {
        return data;
    }

    public void setData(HeadIcon data) {
        this.data = data;
    }

    public class HeadIcon{

        private String image_path;

        private String bucket;

        private String image_url;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
