/*
 * Carries the result of looking up or starting one meeting room, with the room's data under
 * object. Most fields are read-only, but zoomid, password and currentuid also have setters, so a
 * caller can change those three on an instance it already holds. getObject() returns null when no
 * object was filled in.
 */
package com.syritor.fxw.baseapplication.zoomcenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

/**
 * 单个会议室的查询/开会结果, object 为会议室信息
 */
public class MeezoomBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private int id;
        private int zoomid;
        private String zoomname;
        /**
         * setPassword changes only this field. ishavepsd has no setter and is not updated here, so
         * the two can disagree after a caller sets a password.
         */
        private String password;
        /**
         * 0 未开始, 1 开始
         */
        private int meetstatus;
        /**
         * 0 无密码, 1 有密码
         */
        private int ishavepsd;
        private int currentuid;

        public int getId() {
            return id;
        }

        public int getZoomid() {
            return zoomid;
        }

        public void setZoomid(int zoomid) {
            this.zoomid = zoomid;
        }

        public String getZoomname() {
            return zoomname;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getMeetstatus() {
            return meetstatus;
        }

        public int getIshavepsd() {
            return ishavepsd;
        }

        public int getCurrentuid() {
            return currentuid;
        }

        public void setCurrentuid(int currentuid) {
            this.currentuid = currentuid;
        }
    }
}
