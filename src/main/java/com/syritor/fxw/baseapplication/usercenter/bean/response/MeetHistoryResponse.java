/*
 * Paged meeting-history response: page holds the total number of pages and the records of the
 * current page, each with a topic and a creation date as strings.
 */
package com.syritor.fxw.baseapplication.usercenter.bean.response;

import java.util.List;

/**
 * 我创建的/我参加的会议记录, 分页返回
 */
public class MeetHistoryResponse {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        /**
         * Total page count, separate from how many records this page holds.
         */
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String topic;
            /**
             * Kept as the raw string; no date parsing happens here.
             */
            private String createDate;

            public String getTopic() {
                return topic;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
