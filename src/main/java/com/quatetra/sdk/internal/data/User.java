/*
 * Represents the logged-in user. It can be passed between components as a Parcelable, writing the
 * id as an int followed by the token.
 */
package com.quatetra.sdk.internal.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户。未登录时 userMiniId 为 0。
 */
public class User implements Parcelable {
    private Integer userMiniId = 0;
    private String token;

    public User() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other mixes the fields up.
     */
    protected User(Parcel in) {
        userMiniId = in.readInt();
        token = in.readString();
    }

    public Integer getUserMiniId() {
        return userMiniId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userMiniId);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a User from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
