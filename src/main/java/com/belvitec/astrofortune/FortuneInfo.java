/*
 * Holds one sign's fortune as returned in the data field of the fortune response, and is
 * Parcelable so it can travel inside AstroInfo. The activity uses money and number to compute its
 * scores and presummary for the description text; the other fields are only carried and printed.
 */
package com.belvitec.astrofortune;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
class FortuneInfo implements Parcelable {
    public String date;
    public String presummary;
    public String star;
    public String color;
    /**
     * number and money feed the score arithmetic in AstroFortuneActivity.showAstro.
     */
    public int number;
    public int summary;
    public int money;
    public String career;
    public String love;
    public String health;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The int fields are printed in quotes like the strings, so this text does not show which
        // values are numbers.
        return "FortuneInfo{" +
               "date='" + date + '\'' +
               ", presummary='" + presummary + '\'' +
               ", star='" + star + '\'' +
               ", color='" + color + '\'' +
               ", number='" + number + '\'' +
               ", summary='" + summary + '\'' +
               ", money='" + money + '\'' +
               ", career='" + career + '\'' +
               ", love='" + love + '\'' +
               ", health='" + health + '\'' +
               '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is four strings, three ints and three strings; the Parcel constructor has to
        // read in the same order, or values land in the wrong fields.
        dest.writeString(this.date);
        dest.writeString(this.presummary);
        dest.writeString(this.star);
        dest.writeString(this.color);
        dest.writeInt(this.number);
        dest.writeInt(this.summary);
        dest.writeInt(this.money);
        dest.writeString(this.career);
        dest.writeString(this.love);
        dest.writeString(this.health);
    }

    public FortuneInfo() {
    }

    protected FortuneInfo(Parcel in) {
        this.date = in.readString();
        this.presummary = in.readString();
        this.star = in.readString();
        this.color = in.readString();
        this.number = in.readInt();
        this.summary = in.readInt();
        this.money = in.readInt();
        this.career = in.readString();
        this.love = in.readString();
        this.health = in.readString();
    }

    /**
     * Android looks this field up by name when AstroInfo's constructor reads a nested FortuneInfo.
     */
    public static final Parcelable.Creator<FortuneInfo> CREATOR = new Parcelable.Creator<FortuneInfo>() {
        @Override
        public FortuneInfo createFromParcel(Parcel source) {
            return new FortuneInfo(source);
        }

        @Override
        public FortuneInfo[] newArray(int size) {
            return new FortuneInfo[size];
        }
    };
}
