/*
 * Parcelable holder for a count and an enabled flag. CREATOR rebuilds it from a Parcel through the
 * protected constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState implements Parcelable {

    public static final Creator<ParcelableState> CREATOR = new Creator<ParcelableState>() {
        @Override
        public ParcelableState createFromParcel(Parcel in) {
            return new ParcelableState(in);
        }

        @Override
        public ParcelableState[] newArray(int size) {
            return new ParcelableState[size];
        }
    };

    public int count;
    public boolean enabled;

    public ParcelableState(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    protected ParcelableState(Parcel in) {
        count = in.readInt();
        // Fields are read in the order writeToParcel writes them, int then byte. Changing one side
        // alone would misread the parcel.
        enabled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
