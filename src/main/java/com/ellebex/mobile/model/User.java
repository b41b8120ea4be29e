/*
 * Holds a user record: an int uid, a token, a username and email, further String fields, three
 * double amounts and two boolean flags. It can be transferred either by Java serialization or as
 * an Android Parcelable. On the Parcel path, writeToParcel emits the fields in a fixed order, and
 * CREATOR rebuilds them through the protected Parcel constructor, which reads the same order back.
 * Booleans travel as single bytes. The no-argument constructor lets an empty instance be filled
 * field by field through the setters.
 */
package com.ellebex.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Default Java serialization covers every non-transient field, token included. No serialVersionUID
 * is declared, so the runtime derives one from the class structure, and adding or retyping fields
 * changes it for data serialized earlier.
 */
public class User implements Serializable, Parcelable {

    private int         uid;
    private String      token;
    private String      username;
    private String      email;
    private String      ulica;
    private String      imegrada;
    private String      zip;
    private String      drzava;
    private String      telefon;
    private String      rodjendan;
    private String      ime;
    private String      prezime;
    private double      usteda;
    private boolean     mailing;
    private double      depozit;
    private double      referBonus;
    private String      kartica;
    private boolean     pazario;

    /**
     * Arguments are positional. The three doubles and two booleans are interleaved with Strings,
     * so swapping usteda, depozit and referBonus compiles without complaint.
     */
    public User(int uid, String token, String username, String email, String ulica, String imegrada,
                String zip, String drzava, String telefon, String rodjendan, String ime,
                String prezime, double usteda, boolean mailing, double depozit, double referBonus,
                String kartica, boolean pazario) {
        this.uid = uid;
        this.token = token;
        this.username = username;
        this.email = email;
        this.ulica = ulica;
        this.imegrada = imegrada;
        this.zip = zip;
        this.drzava = drzava;
        this.telefon = telefon;
        this.rodjendan = rodjendan;
        this.ime = ime;
        this.prezime = prezime;
        this.usteda = usteda;
        this.mailing = mailing;
        this.depozit = depozit;
        this.referBonus = referBonus;
        this.kartica = kartica;
        this.pazario = pazario;
    }

    /**
     * Leaves every field at its Java default: uid 0, Strings null, doubles 0.0 and booleans false.
     * writeToParcel handles those nulls, since writeString accepts null and readString returns it.
     */
    public User() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, although the two methods are far apart in
     * the class, so any field change must be made in both places at the same position.
     */
    protected User(Parcel in) {
        uid = in.readInt();
        token = in.readString();
        username = in.readString();
        email = in.readString();
        ulica = in.readString();
        imegrada = in.readString();
        zip = in.readString();
        drzava = in.readString();
        telefon = in.readString();
        rodjendan = in.readString();
        ime = in.readString();
        prezime = in.readString();
        usteda = in.readDouble();
        // Any non-zero byte becomes true, which matches the 1 or 0 written for mailing and
        // pazario.
        mailing = in.readByte() != 0;
        depozit = in.readDouble();
        referBonus = in.readDouble();
        kartica = in.readString();
        pazario = in.readByte() != 0;
    }


    /**
     * Android reads this public static CREATOR field to rebuild a User from a Parcel. newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<User> CREATOR  = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The token is returned as stored. Whatever setToken last put here is carried by both the
     * Parcel path and Java serialization.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUlica() {
        return ulica;
    }

    public void setUlica(String ulica) {
        this.ulica = ulica;
    }

    public String getImegrada() {
        return imegrada;
    }

    public void setImegrada(String imegrada) {
        this.imegrada = imegrada;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getDrzava() {
        return drzava;
    }

    public void setDrzava(String drzava) {
        this.drzava = drzava;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getRodjendan() {
        return rodjendan;
    }

    public void setRodjendan(String rodjendan) {
        this.rodjendan = rodjendan;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public String getPrezime() {
        return prezime;
    }

    public void setPrezime(String prezime) {
        this.prezime = prezime;
    }

    public double getUsteda() {
        return usteda;
    }

    public void setUsteda(double usteda) {
        this.usteda = usteda;
    }

    public boolean isMailing() {
        return mailing;
    }

    public void setMailing(boolean mailing) {
        this.mailing = mailing;
    }

    public double getDepozit() {
        return depozit;
    }

    public void setDepozit(double depozit) {
        this.depozit = depozit;
    }

    public double getReferBonus() {
        return referBonus;
    }

    public void setReferBonus(double referBonus) {
        this.referBonus = referBonus;
    }

    public String getKartica() {
        return kartica;
    }

    public void setKartica(String kartica) {
        this.kartica = kartica;
    }

    public boolean isPazario() {
        return pazario;
    }

    public void setPazario(boolean pazario) {
        this.pazario = pazario;
    }

    /**
     * Returns 0 because the written fields are plain values and Strings with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields positionally with no tags, and flags is not consulted. The order here is
     * the contract the Parcel constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(token);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(ulica);
        dest.writeString(imegrada);
        dest.writeString(zip);
        dest.writeString(drzava);
        dest.writeString(telefon);
        dest.writeString(rodjendan);
        dest.writeString(ime);
        dest.writeString(prezime);
        dest.writeDouble(usteda);
        // Written as one byte, 1 for true and 0 for false, so that readByte() != 0 restores the
        // same value.
        dest.writeByte((byte) (mailing ? 1 : 0));
        dest.writeDouble(depozit);
        dest.writeDouble(referBonus);
        dest.writeString(kartica);
        dest.writeByte((byte) (pazario ? 1 : 0));
    }
}
