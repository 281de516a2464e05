/*
 * Response wrapping one user's profile in DataBean, which also implements Parcelable so the
 * profile can be handed between screens. The Parcel constructor and writeToParcel must read and
 * write the same six fields in the same order. Equality and hash code look only at the phone
 * number.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

/**
 * 用户基础信息, data 为用户资料及是否为好友
 */
public class FriendInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 用户资料; 也作为参会人员在界面间传递, 以手机号判断是否同一人
     */
    public static class DataBean implements Parcelable {
        private String uid;
        private String phone;
        private String identifier;
        private String nick;
        private String image;
        private boolean isFriend;

        public DataBean() {
        }

        /**
         * Builds a profile without an image or friend flag, so image stays null and isFriend stays
         * false.
         */
        public DataBean(String uid, String phone, String identifier, String nick) {
            this.uid = uid;
            this.phone = phone;
            this.identifier = identifier;
            this.nick = nick;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: uid, phone, identifier,
         * nick, image, then the friend flag as a byte, where any non-zero value means true.
         * Reordering one side alone shifts every later field.
         */
        protected DataBean(Parcel in) {
            uid = in.readString();
            phone = in.readString();
            identifier = in.readString();
            nick = in.readString();
            image = in.readString();
            isFriend = in.readByte() != 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getImage() {
            return image;
        }

        public boolean isIsFriend() {
            return isFriend;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            DataBean dataBean = (DataBean) o;
            // Two beans with the same phone are equal even if uid or nick differ, and two beans
            // that both lack a phone are also equal.
            return phone != null ? phone.equals(dataBean.phone) : dataBean.phone == null;
        }

        @Override
        public int hashCode() {
            // Kept consistent with equals: only phone feeds the hash, and a null phone hashes to
            // 0.
            return phone != null ? phone.hashCode() : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(phone);
            dest.writeString(identifier);
            dest.writeString(nick);
            dest.writeString(image);
            // The boolean is written as one byte, 1 or 0, and the Parcel constructor reads it
            // back.
            dest.writeByte((byte) (isFriend ? 1 : 0));
        }
    }
}
