/*
 * Holds one record made of an int id pair, many String fields, int and double values, and a nested
 * ArrayList of Multi items, and lets it move between Android components as a Parcelable.
 * writeToParcel flattens every field into a Parcel in one fixed order. CREATOR rebuilds an
 * instance through the protected Parcel constructor, which must read the same fields in exactly
 * that order. compareTo orders instances by prodano, largest first. The remaining members are
 * plain accessors that read or replace single fields without checks.
 */
package com.ellebex.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every field can be changed through a public setter and nothing is validated, so null Strings,
 * negative ints and a null multi list are all accepted and passed on unchanged, including through
 * the Parcel.
 */
public class Ponuda implements Parcelable, Comparable<Ponuda> {

    private int     uid;
    private int     pid;
    private String  pUsername;
    private String  pNaslov;
    private String  pOpis;
    private String  pGradime;
    private String  pAdresa;
    private String  pTel;
    private String  pMail;
    private String  pWeb;
    private String  pOsoba;
    private String  pGoogleMaps;
    private String  pLogo;
    private String  pFoto;
    private String  kat;
    private int     grad;
    private String  dt;
    private int     startDate;
    private int     endDate;
    private double  cijena;
    private double  popustCijena;
    private int     popust;
    private int     minKupona;
    private int     maxKupona;
    private String  naslov;
    private String  podnaslov;
    private String  opis;
    private String  video;
    private String  crveno;
    private String  zeleno;
    private String  partneropis;
    private String  slike;
    private String  naslovnaSlika;
    private String  uslovi;
    private String  izdvojeno;
    private int     prodano;
    /**
     * The list is held by reference: the constructor, setMulti and getMulti all pass the same
     * ArrayList, so a change made through one holder is seen by the others. It may be null.
     */
    private ArrayList<Multi> multi;
    /**
     * cashback is the last value written and read. It therefore sits after the variable-length
     * multi list in the Parcel, and it depends on Multi reading back exactly what it wrote.
     */
    private int     cashback;

    /**
     * Takes every field positionally, in the same order as the declarations and the Parcel layout.
     * Runs of neighbouring String parameters, and the int and double groups, cannot be told apart
     * by the compiler, so callers must keep the order exactly.
     */
    public Ponuda(int uid, int pid, String pUsername, String pNaslov, String pOpis, String pGradime,
                  String pAdresa, String pTel, String pMail, String pWeb, String pOsoba,
                  String pGoogleMaps, String pLogo, String pFoto, String kat, int grad, String dt,
                  int startDate, int endDate, double cijena, double popustCijena, int popust, int minKupona,
                  int maxKupona, String naslov, String podnaslov, String opis, String video, String crveno,
                  String zeleno, String partneropis, String slike, String naslovnaSlika, String uslovi,
                  String izdvojeno, int prodano, ArrayList<Multi> multi, int cashback) {
        this.uid = uid;
        this.pid = pid;
        this.pUsername = pUsername;
        this.pNaslov = pNaslov;
        this.pOpis = pOpis;
        this.pGradime = pGradime;
        this.pAdresa = pAdresa;
        this.pTel = pTel;
        this.pMail = pMail;
        this.pWeb = pWeb;
        this.pOsoba = pOsoba;
        this.pGoogleMaps = pGoogleMaps;
        this.pLogo = pLogo;
        this.pFoto = pFoto;
        this.kat = kat;
        this.grad = grad;
        this.dt = dt;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cijena = cijena;
        this.popustCijena = popustCijena;
        this.popust = popust;
        this.minKupona = minKupona;
        this.maxKupona = maxKupona;
        this.naslov = naslov;
        this.podnaslov = podnaslov;
        this.opis = opis;
        this.video = video;
        this.crveno = crveno;
        this.zeleno = zeleno;
        this.partneropis = partneropis;
        this.slike = slike;
        this.naslovnaSlika = naslovnaSlika;
        this.uslovi = uslovi;
        this.izdvojeno = izdvojeno;
        this.prodano = prodano;
        this.multi = multi;
        this.cashback = cashback;
    }

    /**
     * Returns the other value minus this one on prodano, so an ascending sort puts the larger
     * prodano first. Example: with this.prodano 5 and ponuda.prodano 12 the result is 7, so this
     * instance sorts after the other. Equal counts give 0 with no further tie-break, and a null
     * argument throws NullPointerException at getProdano.
     */
    @Override
    public int compareTo(Ponuda ponuda) {
        return ponuda.getProdano() - this.prodano;
    }

    /**
     * Returns 0 because the flattened contents hold no file descriptors, so the
     * CONTENTS_FILE_DESCRIPTOR bit is not set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are written one after another with no names or tags, so a reader knows which value is
     * which only by position, and flags is not consulted. Any field added, removed or retyped here
     * must change the Parcel constructor at the same position, or every later read picks up the
     * wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.pid);
        dest.writeString(this.pUsername);
        dest.writeString(this.pNaslov);
        dest.writeString(this.pOpis);
        dest.writeString(this.pGradime);
        dest.writeString(this.pAdresa);
        dest.writeString(this.pTel);
        dest.writeString(this.pMail);
        dest.writeString(this.pWeb);
        dest.writeString(this.pOsoba);
        dest.writeString(this.pGoogleMaps);
        dest.writeString(this.pLogo);
        dest.writeString(this.pFoto);
        dest.writeString(this.kat);
        dest.writeInt(this.grad);
        dest.writeString(this.dt);
        dest.writeInt(this.startDate);
        dest.writeInt(this.endDate);
        // Both prices go out as full doubles and come back through readDouble, so the value is
        // kept bit for bit rather than rounded.
        dest.writeDouble(this.cijena);
        dest.writeDouble(this.popustCijena);
        dest.writeInt(this.popust);
        dest.writeInt(this.minKupona);
        dest.writeInt(this.maxKupona);
        dest.writeString(this.naslov);
        dest.writeString(this.podnaslov);
        dest.writeString(this.opis);
        dest.writeString(this.video);
        dest.writeString(this.crveno);
        dest.writeString(this.zeleno);
        dest.writeString(this.partneropis);
        dest.writeString(this.slike);
        dest.writeString(this.naslovnaSlika);
        dest.writeString(this.uslovi);
        dest.writeString(this.izdvojeno);
        dest.writeInt(this.prodano);
        // writeTypedList writes the element count and then each Multi through its own
        // writeToParcel. A null list is written as -1 and comes back as null from
        // createTypedArrayList, while an empty list comes back as an empty list.
        dest.writeTypedList(this.multi);
        dest.writeInt(this.cashback);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Ponuda objects when a
     * Parcel holding one is read. newArray only allocates an array of the given size with every
     * slot null.
     */
    public static final Parcelable.Creator<Ponuda> CREATOR  = new Parcelable.Creator<Ponuda>() {

        public Ponuda createFromParcel(Parcel in) {
            return new Ponuda(in);
        }

        public Ponuda[] newArray(int size) {
            return new Ponuda[size];
        }
    };

    /**
     * Mirrors writeToParcel read for read. Being protected, it can be called only by CREATOR,
     * subclasses and code in the same package.
     */
    protected Ponuda(Parcel in) {
        uid = in.readInt();
        pid = in.readInt();
        pUsername = in.readString();
        pNaslov = in.readString();
        pOpis = in.readString();
        pGradime = in.readString();
        pAdresa = in.readString();
        pTel = in.readString();
        pMail = in.readString();
        pWeb = in.readString();
        pOsoba = in.readString();
        pGoogleMaps = in.readString();
        pLogo = in.readString();
        pFoto = in.readString();
        kat = in.readString();
        grad = in.readInt();
        dt = in.readString();
        startDate = in.readInt();
        endDate = in.readInt();
        cijena = in.readDouble();
        popustCijena = in.readDouble();
        popust = in.readInt();
        minKupona = in.readInt();
        maxKupona = in.readInt();
        naslov = in.readString();
        podnaslov = in.readString();
        opis = in.readString();
        video = in.readString();
        crveno = in.readString();
        zeleno = in.readString();
        partneropis = in.readString();
        slike = in.readString();
        naslovnaSlika = in.readString();
        uslovi = in.readString();
        izdvojeno = in.readString();
        prodano = in.readInt();
        // Rebuilds the list through Multi.CREATOR. If Multi's read and write sides disagree,
        // cashback below is read from the wrong offset.
        multi = in.createTypedArrayList(Multi.CREATOR);
        cashback = in.readInt();
    }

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

    public String getpUsername() {
        return pUsername;
    }

    public void setpUsername(String pUsername) {
        this.pUsername = pUsername;
    }

    public String getpNaslov() {
        return pNaslov;
    }

    public void setpNaslov(String pNaslov) {
        this.pNaslov = pNaslov;
    }

    public String getpOpis() {
        return pOpis;
    }

    public void setpOpis(String pOpis) {
        this.pOpis = pOpis;
    }

    public String getpGradime() {
        return pGradime;
    }

    public void setpGradime(String pGradime) {
        this.pGradime = pGradime;
    }

    public String getpAdresa() {
        return pAdresa;
    }

    public void setpAdresa(String pAdresa) {
        this.pAdresa = pAdresa;
    }

    public String getpTel() {
        return pTel;
    }

    public void setpTel(String pTel) {
        this.pTel = pTel;
    }

    public String getpMail() {
        return pMail;
    }

    public void setpMail(String pMail) {
        this.pMail = pMail;
    }

    public String getpWeb() {
        return pWeb;
    }

    public void setpWeb(String pWeb) {
        this.pWeb = pWeb;
    }

    public String getpOsoba() {
        return pOsoba;
    }

    public void setpOsoba(String pOsoba) {
        this.pOsoba = pOsoba;
    }

    public String getpGoogleMaps() {
        return pGoogleMaps;
    }

    public void setpGoogleMaps(String pGoogleMaps) {
        this.pGoogleMaps = pGoogleMaps;
    }

    public String getpLogo() {
        return pLogo;
    }

    public void setpLogo(String pLogo) {
        this.pLogo = pLogo;
    }

    public String getpFoto() {
        return pFoto;
    }

    public void setpFoto(String pFoto) {
        this.pFoto = pFoto;
    }

    public String getKat() {
        return kat;
    }

    public void setKat(String kat) {
        this.kat = kat;
    }

    public int getGrad() {
        return grad;
    }

    public void setGrad(int grad) {
        this.grad = grad;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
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

    public int getMinKupona() {
        return minKupona;
    }

    public void setMinKupona(int minKupona) {
        this.minKupona = minKupona;
    }

    public int getMaxKupona() {
        return maxKupona;
    }

    public void setMaxKupona(int maxKupona) {
        this.maxKupona = maxKupona;
    }

    public String getNaslov() {
        return naslov;
    }

    public void setNaslov(String naslov) {
        this.naslov = naslov;
    }

    public String getPodnaslov() {
        return podnaslov;
    }

    public void setPodnaslov(String podnaslov) {
        this.podnaslov = podnaslov;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCrveno() {
        return crveno;
    }

    public void setCrveno(String crveno) {
        this.crveno = crveno;
    }

    public String getZeleno() {
        return zeleno;
    }

    public void setZeleno(String zeleno) {
        this.zeleno = zeleno;
    }

    public String getPartneropis() {
        return partneropis;
    }

    public void setPartneropis(String partneropis) {
        this.partneropis = partneropis;
    }

    public String getSlike() {
        return slike;
    }

    public void setSlike(String slike) {
        this.slike = slike;
    }

    public String getNaslovnaSlika() {
        return naslovnaSlika;
    }

    public void setNaslovnaSlika(String naslovnaSlika) {
        this.naslovnaSlika = naslovnaSlika;
    }

    public String getUslovi() {
        return uslovi;
    }

    public void setUslovi(String uslovi) {
        this.uslovi = uslovi;
    }

    public String getIzdvojeno() {
        return izdvojeno;
    }

    public void setIzdvojeno(String izdvojeno) {
        this.izdvojeno = izdvojeno;
    }

    /**
     * This is the value compareTo sorts on. Changing it with setProdano does not reorder a list
     * that is already sorted, so that list must be sorted again.
     */
    public int getProdano() {
        return prodano;
    }

    public void setProdano(int prodano) {
        this.prodano = prodano;
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change this object's state.
     */
    public ArrayList<Multi> getMulti() {
        return multi;
    }

    /**
     * Stores the given reference as is. Passing null is allowed, and the Parcel round trip keeps
     * it null.
     */
    public void setMulti(ArrayList<Multi> multi) {
        this.multi = multi;
    }

    public int getCashback() {
        return cashback;
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }
}
