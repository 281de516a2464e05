/*
 * Holds the parsed system-message list: result wraps a list of records, each record being one
 * message with its title, text, start time and icon, plus the fields that decide whether and how
 * tapping it opens something.
 */
package com.syritor.fxw.baseapplication.messagecenter.bean.response;

import java.util.List;

/**
 * 系统消息列表, result.records 为消息
 */
public class SystemMessageBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Returned as is, with no empty-list default, so it stays null when nothing fills it.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String title;
            private String text;
            private String startTime;
            /**
             * 1 时可点开
             */
            private int afterOpen;
            private String appMessageIcon;
            /**
             * 点开后的动作: go_link、go_zoom、go_my_zoom、zoom_remind
             */
            private String module;
            private String nameUrl;
            private String sid;

            public String getTitle() {
                return title;
            }

            public String getText() {
                return text;
            }

            public String getStartTime() {
                return startTime;
            }

            /**
             * An unset int stays 0, which is not the openable value 1.
             */
            public int getAfterOpen() {
                return afterOpen;
            }

            public String getAppMessageIcon() {
                return appMessageIcon;
            }

            /**
             * One of the listed action strings; getModule returns it unchanged, with no check
             * against that set.
             */
            public String getModule() {
                return module;
            }

            public String getNameUrl() {
                return nameUrl;
            }

            public String getSid() {
                return sid;
            }
        }
    }
}
