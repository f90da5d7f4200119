/*
 * Describes one astrology sign: id, name and date range parsed by Gson from the astro.json asset,
 * two drawable ids assigned in code, and a fortune that the activity fills in later. getAllAstros
 * pairs the parsed entries with the icon and background arrays by list position, so the JSON order
 * has to follow the arrays' order from aries to pisces. The class is Parcelable, so writeToParcel
 * and the Parcel constructor have to keep the same field order.
 */
package com.belvitec.astrofortune;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.AppResources;
import unnamed.AssetReader;

@Keep
public class AstroInfo implements Parcelable {
    /**
     * Gson fills these three fields by matching field names against JSON keys.
     */
    public String astroid;
    public String astroname;
    public String date;

    @DrawableRes
    public int imageRes;

    @DrawableRes
    public int iconRes;

    /**
     * Stays null after parsing unless astro.json supplies it; AstroFortuneActivity.showAstro
     * fetches it and stores it here.
     */
    public FortuneInfo fortune;

    public static List<AstroInfo> getAllAstros(Context context) {
        String json = AssetReader.readAsset(context, "astro.json");
        // The TypeToken keeps the generic element type, so Gson builds AstroInfo objects rather
        // than maps.
        List<AstroInfo> list = new Gson().fromJson(json, new TypeToken<List<AstroInfo>>() {}.getType());
        int[] bgs = new int[]{
                AppResources.drawable.astro_bg_aries,
                AppResources.drawable.astro_bg_taurus,
                AppResources.drawable.astro_bg_gemini,
                AppResources.drawable.astro_bg_cancer,
                AppResources.drawable.astro_bg_leo,
                AppResources.drawable.astro_bg_virgo,
                AppResources.drawable.astro_bg_libra,
                AppResources.drawable.astro_bg_scorpio,
                AppResources.drawable.astro_bg_sagittarius,
                AppResources.drawable.astro_bg_capricorn,
                AppResources.drawable.astro_bg_aquarius,
                AppResources.drawable.astro_bg_pisces
        };

        int [] icons = new int[]{
                AppResources.drawable.astro_ic_aries,
                AppResources.drawable.astro_ic_taurus,
                AppResources.drawable.astro_ic_gemini,
                AppResources.drawable.astro_ic_cancer,
                AppResources.drawable.astro_ic_leo,
                AppResources.drawable.astro_ic_virgo,
                AppResources.drawable.astro_ic_libra,
                AppResources.drawable.astro_ic_scorpio,
                AppResources.drawable.astro_ic_sagittarius,
                AppResources.drawable.astro_ic_capricorn,
                AppResources.drawable.astro_ic_aquarius,
                AppResources.drawable.astro_ic_pisces
        };

        // Entry i receives icons[i] and bgs[i]; a thirteenth entry would throw
        // ArrayIndexOutOfBoundsException, and fewer entries leave the trailing drawables
        // unassigned.
        for (int i = 0; i < list.size(); i++) {
            AstroInfo info = list.get(i);
            info.iconRes = icons[i];
            info.imageRes = bgs[i];
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // imageRes is left out of this text.
        return "AstroInfo{" +
               "astroid='" + astroid + '\'' +
               ", astroname='" + astroname + '\'' +
               ", date='" + date + '\'' +
               ", iconRes=" + iconRes +
               ", fortune=" + fortune +
               '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.astroid);
        dest.writeString(this.astroname);
        dest.writeString(this.date);
        dest.writeInt(this.imageRes);
        dest.writeInt(this.iconRes);
        // fortune may be null; writeParcelable records that, and the constructor reads it back as
        // null.
        dest.writeParcelable(this.fortune, flags);
    }

    public AstroInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; the class loader lets the
     * nested FortuneInfo be found.
     */
    protected AstroInfo(Parcel in) {
        this.astroid = in.readString();
        this.astroname = in.readString();
        this.date = in.readString();
        this.imageRes = in.readInt();
        this.iconRes = in.readInt();
        this.fortune = in.readParcelable(FortuneInfo.class.getClassLoader());
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AstroInfo> CREATOR = new Parcelable.Creator<AstroInfo>() {
        @Override
        public AstroInfo createFromParcel(Parcel source) {
            return new AstroInfo(source);
        }

        @Override
        public AstroInfo[] newArray(int size) {
            return new AstroInfo[size];
        }
    };
}
