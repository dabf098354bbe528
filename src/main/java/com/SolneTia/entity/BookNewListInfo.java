/*
 * Gson target for the picture-book list. data holds categories, each with a name and a list of
 * books carrying id, name, image and category name. status is not mapped.
 */
package com.SolneTia.entity;

import java.util.List;

/**
 * 绘本列表: {status, data:[{CateName, BookList:[{BookId, BookName, BookImg, BookCateName}]}]}.
 * Gson fills the lists as ArrayLists, which the callers shuffle and clear.
 */
public class BookNewListInfo {
    /**
     * Null when the JSON has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The capitalised field names must match the JSON keys exactly, because Gson maps by field
         * name; renaming a field silently leaves it null.
         */
        private String CateName;
        private List<BookListBean> BookList;

        public String getCateName() {
            return CateName;
        }

        public List<BookListBean> getBookList() {
            return BookList;
        }

        public static class BookListBean {
            private String BookId;
            private String BookName;
            private String BookImg;
            private String BookCateName;

            public String getBookId() {
                return BookId;
            }

            public String getBookName() {
                return BookName;
            }

            public String getBookImg() {
                return BookImg;
            }

            public String getBookCateName() {
                return BookCateName;
            }
        }
    }
}
