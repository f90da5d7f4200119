/*
 * Holds the user's profile as bound by Gson and lets it pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same five fields in the
 * same order, because a Parcel carries no keys. CREATOR is what the platform calls to rebuild a
 * User from a Parcel.
 */
package com.belvitec.paipai.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class User implements Parcelable{
    public String unionid = "";
    public String nickname = "";
    public int sex = 0;
    public String headimgurl = "";
    /**
     * Binds from the wire key register_bonus.
     */
    @SerializedName("register_bonus")
    public boolean receivedLoginBonus;

    @Override
    public String toString() {
        return "User{" +
                "unionid='" + unionid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", headimgurl='" + headimgurl + '\'' +
                ", receivedLoginBonus=" + receivedLoginBonus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public User() {
    }

    protected User(Parcel in) {
        unionid = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        headimgurl = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true, which matches
        // the 1 or 0 written in writeToParcel.
        receivedLoginBonus = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unionid);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(headimgurl);
        dest.writeByte(receivedLoginBonus ? (byte) 1 : (byte) 0);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
