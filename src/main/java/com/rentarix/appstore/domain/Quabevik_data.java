/*
 * Holds one video source entry, made up of clarity, bitrate, two URLs and a size, and implements
 * Android Parcelable so it can be passed between components. writeToParcel writes the five fields,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.rentarix.appstore.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Quabevik_data implements Parcelable {

    private String clarity;
    private int bitrate;
    private String url;
    private String url_bak;
    /**
     * Written with writeLong and read with readLong; both sides must keep the long type or the
     * value is read with the wrong width.
     */
    private long videoSize;

    /**
     * Lets callers build an instance field by field through setters; unset Strings are null and
     * numbers 0.
     */
    public Quabevik_data() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: clarity, bitrate, url,
     * url_bak, then videoSize. Changing one side means changing the other.
     */
    protected Quabevik_data(Parcel in) {
        clarity = in.readString();
        bitrate = in.readInt();
        url = in.readString();
        url_bak = in.readString();
        videoSize = in.readLong();
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_bak() {
        return url_bak;
    }

    public void setUrl_bak(String url_bak) {
        this.url_bak = url_bak;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clarity);
        dest.writeInt(bitrate);
        dest.writeString(url);
        dest.writeString(url_bak);
        dest.writeLong(videoSize);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public, static and named exactly so.
     */
    public static final Creator<Quabevik_data> CREATOR = new Creator<Quabevik_data>() {
        @Override
        public Quabevik_data createFromParcel(Parcel in) {
            return new Quabevik_data(in);
        }

        @Override
        public Quabevik_data[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Quabevik_data[size];
        }
    };
}
