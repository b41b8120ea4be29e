/*
 * Holds a uid, a token and a username, and can be passed between Android components as a
 * Parcelable or serialized. writeToParcel and the Parcel constructor both use the order uid,
 * token, username.
 */
package com.ellebex.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Partner implements Serializable, Parcelable {

    private int uid;
    private String token;
    private String username;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.username);
    }

    /**
     * Leaves uid at 0, which PrefManager treats as meaning no partner is stored.
     */
    public Partner(){}

    public Partner(int uid, String token, String username) {
        this.uid = uid;
        this.token = token;
        this.username = username;
    }

    /**
     * Reads in the order writeToParcel writes, with the token before the username, as in the
     * three-argument constructor.
     */
    protected Partner(Parcel in) {
        this.uid = in.readInt();
        this.token = in.readString();
        this.username = in.readString();
    }

    /**
     * Android requires this public static field named CREATOR to unparcel a Partner.
     */
    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel source) {
            return new Partner(source);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
