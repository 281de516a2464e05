/*
 * Holds one page of meeting rooms, the trial rooms and the user's own, as answered by the server:
 * page.records carries one RecordsBean per room with its ids, names, status, capacity, end time
 * and flags. Callers reach the rooms through getPage().getRecords(). Every field has only a
 * getter, so other code can read a filled instance but cannot change it. The nested types keep no
 * shared state and need no particular order of calls.
 */
package com.syritor.fxw.baseapplication.zoomcenter.bean;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

import java.util.List;

/**
 * 会议室列表(体验会议室、我的会议室), page.records 为会议室
 */
public class MeetBean extends BaseBean {

    /**
     * Java leaves this null when no page was filled in, so getPage() can return null and callers
     * must check it before reading records.
     */
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        /**
         * Stays null, not empty, when the response carried no records list. A caller that iterates
         * getRecords() without a check will throw on such a response.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private int id;
            private int zoomid;
            private String zoomtab;
            private String zoomname;
            private String localname;
            /**
             * 0 空闲, 其他为开会中
             */
            private int meetstatus;
            private int meetingcapacity;
            private String endat;
            private int isExpire;
            private int isAffiliated;
            private List<String> list;

            public int getId() {
                return id;
            }

            public int getZoomid() {
                return zoomid;
            }

            public String getZoomtab() {
                return zoomtab;
            }

            public String getZoomname() {
                return zoomname;
            }

            public String getLocalname() {
                return localname;
            }

            public int getMeetstatus() {
                return meetstatus;
            }

            public int getMeetingcapacity() {
                return meetingcapacity;
            }

            public String getEndat() {
                return endat;
            }

            public int getIsExpire() {
                return isExpire;
            }

            public int getIsAffiliated() {
                return isAffiliated;
            }

            public List<String> getList() {
                return list;
            }
        }
    }
}
