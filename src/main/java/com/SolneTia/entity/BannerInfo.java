/*
 * Gson target for the banner response. Only the data array is mapped, so status is dropped, and
 * each DataBean keeps a title and an image string.
 */
package com.SolneTia.entity;

import java.util.List;

/**
 * 轮播图: {status, data:[{title, image}]}.
 */
public class BannerInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
