/*
 * Gson target for share parameters: data is a list of entries, each holding a share URL, a share
 * text and an image URL, read only through getters.
 */
package com.SolneTia.entity;

import java.util.List;

/**
 * 分享参数: {status, data:[{shareurl, sharetext, imageurl}]}.
 */
public class VideoShareInfo {
    /**
     * Null when the JSON lacks data, so check it before calling get(0).
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String shareurl;
        private String sharetext;
        private String imageurl;

        public String getShareurl() {
            return shareurl;
        }

        public String getSharetext() {
            return sharetext;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
