/*
 * Carries the record of a finished meeting under object: its topic, the number of people who
 * joined and its duration as text. All values are read-only through getters, and getObject()
 * returns null when no object was filled in.
 */
package com.syritor.fxw.baseapplication.zoomcenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

/**
 * 会议结束后的会议记录: 主题、参会人数、时长
 */
public class MeetHistoryResponse1 extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private String topic;
        private int joinNum;
        private String lastTime;

        public String getTopic() {
            return topic;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public String getLastTime() {
            return lastTime;
        }
    }
}
