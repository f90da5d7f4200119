/*
 * Parcelable item holding an icon resource, a label, an on/off state and a key string.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (int, string,
 * byte, string), or every later field reads wrongly.
 */
package com.taltaria.hongbaolaile.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

public class FilterItem implements Parcelable {

    @DrawableRes public int iconRes;
    public String text;
    public boolean isOpen;
    public String spKey;

    /**
     * Leaves every field at its default: 0, null and false.
     */
    public FilterItem() {

    }

    /**
     * isOpen starts false with this constructor.
     */
    public FilterItem(int iconRes, String text, String spKey) {
        this.iconRes = iconRes;
        this.text = text;
        this.spKey = spKey;
    }

    @Override public String toString() {
        return "FilterItem{" +
                "iconRes=" + iconRes +
                ", text='" + text + '\'' +
                ", isOpen=" + isOpen +
                ", spKey='" + spKey + '\'' +
                '}';
    }

    protected FilterItem(Parcel in) {
        iconRes = in.readInt();
        text = in.readString();
        // isOpen travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        isOpen = in.readByte() != 0;
        spKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconRes);
        dest.writeString(text);
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeString(spKey);
    }

    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

}
