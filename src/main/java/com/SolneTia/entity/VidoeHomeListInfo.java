/*
 * Holds a status string and a list of video entries: id, cover image, name, time, play path and a
 * floor value, all kept as strings. The class has plain getters and setters that store and return
 * values unchanged, with no validation or defaults.
 */
package com.SolneTia.entity;

import java.util.List;

public class VidoeHomeListInfo {

    private String status;

    /**
     * Returned by reference from getData, so callers share and can change this list; it is null
     * until setData runs.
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
     * A separate type from VidoeCateListInfo.DataBean despite the same name, so entries of the two
     * lists cannot be mixed without copying field by field.
     */
    public static class DataBean {
        private String VideoId;
        private String CoverImg;
        private String VideoName;
        private String VideoTime;
        private String VideoPlayPath;
        /**
         * This is the only field beyond those of the category entry; like the rest it is a raw
         * String with no parsing or range check.
         */
        private String VideoFloor;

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

        public String getVideoFloor() {
            return VideoFloor;
        }

        public void setVideoFloor(String videoFloor) {
            VideoFloor = videoFloor;
        }
    }
}
