/*
 * Holds a status string and a list of video entries, where each entry carries a play path, name,
 * id, time and cover image, all as strings. There are only getters and setters with no checks, so
 * any value passes through as given, null included.
 */
package com.SolneTia.entity;

import java.util.List;

public class VidoeCateListInfo {

    private String status;

    /**
     * getData returns this same list object, so changes a caller makes to it show up here; it
     * stays null until setData is called.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be built without an outer instance; each setter assigns the
     * capitalised field directly, and the time is kept as an unparsed String.
     */
    public static class DataBean {
        private String VideoPlayPath;
        private String VideoName;
        private String VideoId;
        private String VideoTime;
        private String CoverImg;

        public String getVideoId() {
            return VideoId;
        }

        public void setVideoId(String videoId) {
            VideoId = videoId;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public void setCoverImg(String coverImg) {
            CoverImg = coverImg;
        }

        public String getVideoName() {
            return VideoName;
        }

        public void setVideoName(String videoName) {
            VideoName = videoName;
        }

        public String getVideoTime() {
            return VideoTime;
        }

        public void setVideoTime(String videoTime) {
            VideoTime = videoTime;
        }

        public String getVideoPlayPath() {
            return VideoPlayPath;
        }

        public void setVideoPlayPath(String videoPlayPath) {
            VideoPlayPath = videoPlayPath;
        }

    }

}
