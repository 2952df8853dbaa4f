/*
 * Describes an available update: version name, description, display size, download URL and whether
 * updating is forced. It moves between components as a Parcelable.
 */
package com.quatetra.sdk.internal.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新版本信息（初始化接口返回）
 */
public class VersionInfo implements Parcelable {
    private String versionName;
    private String description;
    /**
     * 安装包大小，展示用文字，如 "85.3M"
     */
    private String size;
    private String url;
    private boolean forcedUpdate;

    /**
     * Reads four strings and then one byte, the order writeToParcel uses. Any non-zero byte gives
     * true for forcedUpdate.
     */
    protected VersionInfo(Parcel in) {
        versionName = in.readString();
        description = in.readString();
        size = in.readString();
        url = in.readString();
        forcedUpdate = in.readByte() != 0;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(description);
        dest.writeString(size);
        dest.writeString(url);
        // The boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (forcedUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
