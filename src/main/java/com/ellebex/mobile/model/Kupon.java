/*
 * Carries one record of 24 fields (ints, strings, one boolean and two doubles) and lets it travel
 * between Android components as a Parcelable or through Java serialization. The public
 * constructor, toString, writeToParcel and the Parcel constructor all list the fields in the same
 * order, and that order differs from the field declarations. naslov through uslovi come first,
 * then popustCijena before cijena, then tip, datum and gift, with partnerIme through kartica last.
 * writeToParcel and the Parcel constructor must keep that order exactly, because a Parcel carries
 * values by position with no field names.
 */
package com.ellebex.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Java serialization works from the instance fields, while Parcel transfer goes through
 * writeToParcel and the CREATOR below.
 */
public class Kupon implements Serializable, Parcelable {
    private int uid;
    private int korisnik;
    private String ime;
    private int ponuda;
    private int transakcija;
    private String idKupona;
    private String kodKupona;
    /**
     * Kept as a boolean here but carried in a Parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean valjanost;
    private String mail;
    private String tel;
    private String grad;
    private String adresa;
    private String partnerIme;
    private String web;
    private String kartica;
    private String naslov;
    private String podnaslov;
    private String uslovi;
    /**
     * cijena and popustCijena are both doubles, and the constructor takes popustCijena before
     * cijena, so swapped arguments still compile without complaint.
     */
    private double cijena;
    private double popustCijena;
    private int tip;
    private String googleMaps;
    private String datum;
    private int gift;

    /**
     * Assigns each argument to the field of the same name. Nothing is checked, so null strings and
     * any numbers are stored as given.
     */
    public Kupon(int uid, int korisnik, String ime, int ponuda, int transakcija, String idKupona, String kodKupona, boolean valjanost,
                 String naslov, String podnaslov, String uslovi, double popustCijena, double cijena, int tip, String datum, int gift,
                 String partnerIme, String adresa, String grad, String tel, String web, String mail, String googleMaps, String kartica) {

        this.uid = uid;
        this.korisnik = korisnik;
        this.ime = ime;
        this.ponuda = ponuda;
        this.transakcija = transakcija;
        this.idKupona = idKupona;
        this.kodKupona = kodKupona;
        this.valjanost = valjanost;
        this.naslov = naslov;
        this.podnaslov = podnaslov;
        this.uslovi = uslovi;
        this.popustCijena = popustCijena;
        this.cijena = cijena;
        this.tip = tip;
        this.datum = datum;
        this.gift = gift;
        this.partnerIme = partnerIme;
        this.adresa = adresa;
        this.grad = grad;
        this.tel = tel;
        this.web = web;
        this.mail = mail;
        this.googleMaps = googleMaps;
        this.kartica = kartica;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getKorisnik() {
        return korisnik;
    }

    public void setKorisnik(int korisnik) {
        this.korisnik = korisnik;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public int getPonuda() {
        return ponuda;
    }

    public void setPonuda(int ponuda) {
        this.ponuda = ponuda;
    }

    public int getTransakcija() {
        return transakcija;
    }

    public void setTransakcija(int transakcija) {
        this.transakcija = transakcija;
    }

    public String getIdKupona() {
        return idKupona;
    }

    public void setIdKupona(String idKupona) {
        this.idKupona = idKupona;
    }

    public String getKodKupona() {
        return kodKupona;
    }

    public void setKodKupona(String kodKupona) {
        this.kodKupona = kodKupona;
    }

    public boolean getValjanost() {
        return valjanost;
    }

    public void setValjanost(boolean valjanost) {
        this.valjanost = valjanost;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getGrad() {
        return grad;
    }

    public void setGrad(String grad) {
        this.grad = grad;
    }

    public String getAdresa() {
        return adresa;
    }

    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }

    public String getPartnerIme() {
        return partnerIme;
    }

    public void setPartnerIme(String partnerIme) {
        this.partnerIme = partnerIme;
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

    public String getPodnaslov() {
        return podnaslov;
    }

    public void setPodnaslov(String podnaslov) {
        this.podnaslov = podnaslov;
    }

    public String getUslovi() {
        return uslovi;
    }

    public void setUslovi(String uslovi) {
        this.uslovi = uslovi;
    }

    public String getNaslov() {
        return naslov;
    }

    public void setNaslov(String naslov) {
        this.naslov = naslov;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public String getDatum() { return datum; }

    public void setDatum(String datum) { this.datum = datum; }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getGoogleMaps() { return googleMaps; }

    public void setGoogleMaps(String googleMaps) { this.googleMaps = googleMaps; }

    public String getWeb() { return web; }

    public void setWeb(String web) { this.web = web; }

    public String getKartica() {
        return kartica;
    }

    public void setKartica(String kartica) {
        this.kartica = kartica;
    }

    @Override
    public String toString() {
        // Joins all 24 values with commas in constructor-parameter order, without quoting; a null
        // field appears as the text null.
        return getUid()+","+getKorisnik()+","+getIme()+","+getPonuda()+","+getTransakcija()+
                ","+getIdKupona()+","+getKodKupona()+","+getValjanost()+","+getNaslov()+","+
                getPodnaslov()+","+getUslovi()+","+getPopustCijena()+","+getCijena()+","+
                getTip()+","+getDatum()+","+getGift()+","+getPartnerIme()+","+getAdresa()+","+
                getGrad()+","+getTel()+","+getWeb()+","+getMail()+","+getGoogleMaps()+","+getKartica();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling a Kupon.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<Kupon> CREATOR = new Parcelable.Creator<Kupon>() {

        @Override
        public Kupon createFromParcel(Parcel source) {
            return new Kupon(source);
        }

        @Override
        public Kupon[] newArray(int size) {
            return new Kupon[size];
        }

    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reading one type where
     * another was written shifts every later value, so the two methods must be edited together.
     */
    public Kupon(Parcel in) {
        this.uid = in.readInt();
        this.korisnik = in.readInt();
        this.ime = in.readString();
        this.ponuda = in.readInt();
        this.transakcija = in.readInt();
        this.idKupona = in.readString();
        this.kodKupona = in.readString();
        // Any non-zero byte becomes true, matching the 1 or 0 written by writeToParcel.
        this.valjanost = in.readByte() != 0;
        this.naslov = in.readString();
        this.podnaslov = in.readString();
        this.uslovi = in.readString();
        // popustCijena comes first here, as it does in writeToParcel. Reversing only one side
        // would silently swap the two values.
        this.popustCijena = in.readDouble();
        this.cijena = in.readDouble();
        this.tip = in.readInt();
        this.datum = in.readString();
        this.gift = in.readInt();
        this.partnerIme = in.readString();
        this.adresa = in.readString();
        this.grad = in.readString();
        this.tel = in.readString();
        this.web = in.readString();
        this.mail = in.readString();
        this.googleMaps = in.readString();
        this.kartica = in.readString();
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.korisnik);
        dest.writeString(this.ime);
        dest.writeInt(this.ponuda);
        dest.writeInt(this.transakcija);
        dest.writeString(this.idKupona);
        dest.writeString(this.kodKupona);
        dest.writeByte((byte) (this.valjanost? 1:0));
        dest.writeString(this.naslov);
        dest.writeString(this.podnaslov);
        dest.writeString(this.uslovi);
        dest.writeDouble(this.popustCijena);
        dest.writeDouble(this.cijena);
        dest.writeInt(this.tip);
        dest.writeString(this.datum);
        dest.writeInt(this.gift);
        dest.writeString(this.partnerIme);
        dest.writeString(this.adresa);
        dest.writeString(this.grad);
        dest.writeString(this.tel);
        dest.writeString(this.web);
        dest.writeString(this.mail);
        dest.writeString(this.googleMaps);
        dest.writeString(this.kartica);
    }
}
