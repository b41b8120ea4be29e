/*
 * Stores one Partner, one User and two app flags in a private SharedPreferences file, and rebuilds
 * Partner and User objects from it. The constructor opens the file and creates a single Editor
 * that every write method reuses. Reads go straight to the preferences object. An id of 0 marks
 * that nothing is stored: getPartner and getUser return null in that case, and deletePartner and
 * deleteUser only write 0 to the id instead of removing the other keys.
 */
package com.ellebex.mobile.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellebex.mobile.model.Partner;
import com.ellebex.mobile.model.User;

/**
 * Wraps the "ellebex" SharedPreferences file. Every write method commits before returning, so
 * values are on disk when it finishes.
 */
public class PrefManager {

    // Shared preferences file name
    private static final String PREF_NAME = "ellebex";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_TODAY_AD_SEEN = "IsTodayAdSeen";

    private static final String KEY_PARTNER_UID = "id partnera";
    private static final String KEY_PARTNER_TOKEN = "token partnera";
    private static final String KEY_PARTNER_USERNAME = "username partnera";

    /**
     * Every user key except the id is read only when the id is non-zero, so the id alone decides
     * whether getUser returns anything.
     */
    private static final String KEY_USER_ID = "id korisnika";
    private static final String KEY_USER_TOKEN = "token korisnika";
    private static final String KEY_USER_USERNAME = "username korisnika";
    private static final String KEY_USER_EMAIL = "email korisnika";
    private static final String KEY_USER_ULICA = "ulica korisnika";
    private static final String KEY_USER_IME_GRADA = "ime grada korisnika";
    private static final String KEY_USER_ZIP = "zip korisnika";
    private static final String KEY_USER_DRZAVA = "drzava korisnika";
    private static final String KEY_USER_TELEFON = "telefon korisnika";
    private static final String KEY_USER_RODJENDAN = "rodjendan korisnika";
    private static final String KEY_USER_IME = "ime korisnika";
    private static final String KEY_USER_PREZIME = "prezime korisnika";
    private static final String KEY_USER_USTEDA = "usteda korisnika";
    private static final String KEY_USER_MAILING = "mailing korisnika";
    private static final String KEY_USER_DEPOZIT = "depozit korisnika";
    private static final String KEY_USER_REFER_BONUS = "refer bonus korisnika";
    private static final String KEY_USER_KARTICA = "kartica korisnika";
    private static final String KEY_USER_PAZARIO = "korisnik pazario";

    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Constructor
    public PrefManager(Context context){
        this._context = context;
        pref = this._context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * Replaces any stored partner values. A partner whose uid is 0 is still written, but
     * getPartner will return null for it.
     */
    public void storePartner(Partner partner){

        editor.putInt(KEY_PARTNER_UID, partner.getUid());
        editor.putString(KEY_PARTNER_USERNAME, partner.getUsername());
        editor.putString(KEY_PARTNER_TOKEN, partner.getToken());

        editor.commit();
    }

    public Partner getPartner() {

        // The default 0 makes a missing key and an explicitly stored 0 the same case. The id is
        // then read a second time to get the value.
        if(pref.getInt(KEY_PARTNER_UID, 0) != 0){
            int id = pref.getInt(KEY_PARTNER_UID, 0);
            String token = pref.getString(KEY_PARTNER_TOKEN, null);
            String username = pref.getString(KEY_PARTNER_USERNAME, null);

            return new Partner(id, token, username);
        }
        return null;
    }

    public void storeUser(User user){

        editor.putInt(KEY_USER_ID, user.getUid());
        editor.putString(KEY_USER_TOKEN, user.getToken());
        editor.putString(KEY_USER_USERNAME, user.getUsername());
        editor.putString(KEY_USER_EMAIL, user.getEmail());
        editor.putString(KEY_USER_ULICA, user.getUlica());
        editor.putString(KEY_USER_IME_GRADA, user.getImegrada());
        editor.putString(KEY_USER_ZIP, user.getZip());
        editor.putString(KEY_USER_DRZAVA, user.getDrzava());
        editor.putString(KEY_USER_TELEFON, user.getTelefon());
        editor.putString(KEY_USER_RODJENDAN, user.getRodjendan());
        editor.putString(KEY_USER_IME, user.getIme());
        editor.putString(KEY_USER_PREZIME, user.getPrezime());
        // SharedPreferences has no double type, so the value is stored as the 64 bits of the
        // double inside a long. Double.longBitsToDouble in getUser restores it bit for bit, so
        // 12.5 comes back as exactly 12.5.
        editor.putLong(KEY_USER_USTEDA, Double.doubleToRawLongBits(user.getUsteda()));
        editor.putBoolean(KEY_USER_MAILING, user.isMailing());
        editor.putLong(KEY_USER_DEPOZIT, Double.doubleToRawLongBits(user.getDepozit()));
        editor.putLong(KEY_USER_REFER_BONUS, Double.doubleToRawLongBits(user.getReferBonus()));
        editor.putString(KEY_USER_KARTICA, user.getKartica());
        editor.putBoolean(KEY_USER_PAZARIO, user.isPazario());

        editor.commit();
    }

    public User getUser() {

        if(pref.getInt(KEY_USER_ID, 0) != 0){
            int id = pref.getInt(KEY_USER_ID, 0);
            String token = pref.getString(KEY_USER_TOKEN, null);
            String username = pref.getString(KEY_USER_USERNAME, null);
            String email = pref.getString(KEY_USER_EMAIL, null);
            String ulica = pref.getString(KEY_USER_ULICA, null);
            String imegrada = pref.getString(KEY_USER_IME_GRADA, null);
            String zip = pref.getString(KEY_USER_ZIP, null);
            String drzava = pref.getString(KEY_USER_DRZAVA, null);
            String telefon = pref.getString(KEY_USER_TELEFON, null);
            String rodjendan = pref.getString(KEY_USER_RODJENDAN, null);
            String ime = pref.getString(KEY_USER_IME, null);
            String prezime = pref.getString(KEY_USER_PREZIME, null);
            // A missing key yields the long 0, whose bits decode to 0.0.
            double usteda = Double.longBitsToDouble(pref.getLong(KEY_USER_USTEDA,0));
            boolean mailing = pref.getBoolean(KEY_USER_MAILING, false);
            double depozit = Double.longBitsToDouble(pref.getLong(KEY_USER_DEPOZIT,0));
            double referbonus = Double.longBitsToDouble(pref.getLong(KEY_USER_REFER_BONUS,0));
            String kartica = pref.getString(KEY_USER_KARTICA, null);
            boolean pazario = pref.getBoolean(KEY_USER_PAZARIO, false);

            // Values go to the User constructor in the order they were read. A new field must be
            // added to this call, to this read block and to storeUser together.
            return new User(id, token, username, email, ulica, imegrada, zip, drzava, telefon,
                    rodjendan, ime, prezime, usteda, mailing, depozit, referbonus, kartica, pazario);
        }
        return null;
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstTimeLaunch(false) is called.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setTodayAdSeen() {
        // Stores the moment of the call as epoch milliseconds rather than a boolean, so
        // isTodayAdSeen can measure the elapsed time.
        long time = System.currentTimeMillis();
        editor.putLong(IS_TODAY_AD_SEEN, time);
        editor.commit();
    }

    public boolean isTodayAdSeen() {
        // With no stored time, last is 0 and the difference spans decades, so the result is false.
        // If the ad was seen at time T, a check at T plus 23 hours gives 82800000 < 86400000,
        // which is true. A check at T plus 25 hours gives 90000000, which is false.
        long last = pref.getLong(IS_TODAY_AD_SEEN, 0);
        // seen within the last 24 hours
        return System.currentTimeMillis() - last < 86400000L;
    }

    /**
     * Only the id is reset to 0. That is enough to make getUser return null, while the other user
     * keys keep their values until the next storeUser overwrites them.
     */
    public void deleteUser(){
        editor.putInt(KEY_USER_ID, 0);
        editor.commit();
    }

    /**
     * Works like deleteUser: the uid becomes 0, while the token and username stay in the file.
     */
    public void deletePartner() {
        editor.putInt(KEY_PARTNER_UID, 0);
        editor.commit();
    }
}
