/*
 * Holds five int fields, two doubles and one string, and can be passed between Android components
 * as a Parcelable or through Java serialization. writeToParcel and the protected Parcel
 * constructor handle the fields in declaration order: uid, pid, cijena, popustCijena, popust,
 * naslov, prodano, max. The two must stay in step, because a Parcel carries values by position
 * only.
 */
package com.ellebex.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Multi implements Serializable, Parcelable {
    private int uid;
    private int pid;
    private double cijena;
    private double popustCijena;
    private int popust;
    private String naslov;
    private int prodano;
    private int max;

    public Multi(int uid, int pid, double cijena, double popustCijena, int popust, String naslov, int prodano, int max) {
        this.uid = uid;
        this.pid = pid;
        this.cijena = cijena;
        this.popustCijena = popustCijena;
        this.popust = popust;
        this.naslov = naslov;
        this.prodano = prodano;
        this.max = max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.pid);
        dest.writeDouble(this.cijena);
        dest.writeDouble(this.popustCijena);
        dest.writeInt(this.popust);
        dest.writeString(this.naslov);
        dest.writeInt(this.prodano);
        dest.writeInt(this.max);
    }

    /**
     * Protected, so other classes build instances through CREATOR or the public constructors. Each
     * read matches the write at the same position in writeToParcel.
     */
    protected Multi(Parcel in) {
        this.uid = in.readInt();
        this.pid = in.readInt();
        this.cijena = in.readDouble();
        this.popustCijena = in.readDouble();
        this.popust = in.readInt();
        this.naslov = in.readString();
        this.prodano = in.readInt();
        this.max = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild Multi objects from a Parcel.
     */
    public static final Creator<Multi> CREATOR = new Creator<Multi>() {
        @Override
        public Multi createFromParcel(Parcel source) {
            return new Multi(source);
        }

        @Override
        public Multi[] newArray(int size) {
            return new Multi[size];
        }
    };

    /**
     * Leaves every number at 0 and naslov at null until the setters are called.
     */
    public Multi(){}

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public double getCijena() {
        return cijena;
    }

    public void setCijena(double cijena) {
        this.cijena = cijena;
    }

    public double getPopustCijena() {
        return popustCijena;
    }

    public void setPopustCijena(double popustCijena) {
        this.popustCijena = popustCijena;
    }

    public int getPopust() {
        return popust;
    }

    public void setPopust(int popust) {
        this.popust = popust;
    }

    public String getNaslov() {
        return naslov;
    }

    public void setNaslov(String naslov) {
        this.naslov = naslov;
    }

    public int getProdano() {
        return prodano;
    }

    public void setProdano(int prodano) {
        this.prodano = prodano;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
