/*
 * Carries one image's id, display name, file path and selection flag, and can be passed through a
 * Parcel using CREATOR, writeToParcel and the Parcel constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringUtils;

public class ImageModel implements Parcelable {
    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel parcel) {
            return new ImageModel(parcel);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
    public long id;
    public String name;
    public String path;
    public boolean selected;

    public ImageModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (long, string, string, byte);
     * changing either side alone would misalign every field after the change.
     */
    public ImageModel(Parcel parcel) {
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.path = parcel.readString();
        // A selected flag written as byte 1 reads back as true, and 0 reads back as false.
        this.selected = parcel.readByte() != 0;
    }

    public ImageModel(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // For id 5 this gives e.g. ImageModel{id=5, isSelected=false, name='a.jpg',
        // path='/x/a.jpg'}.
        StringBuilder sb = StringUtils.newBuilder("ImageModel{id=");
        sb.append(this.id);
        sb.append(", isSelected=");
        sb.append(this.selected);
        sb.append(", name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", path='");
        sb.append(this.path);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeByte((byte) (this.selected ? 1 : 0));
    }
}
