// Stands in for the shop's server: its data in memory and the work behind each route.
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Accounts, tokens, offers and coupons, loaded from data/seed.json and changed by the routes.
 * Records stay JSON objects in the seed's form; the views below give the fields the app reads.
 */
class Shop {
    /** A refused request: its HTTP status and a short message. */
    static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String ZNAKOVI = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final File dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> userTokens = new HashMap<>();
    private final Map<String, JSONObject> partnerTokens = new HashMap<>();
    private List<JSONObject> kategorije, partneri, ponude, korisnici, kuponi;

    Shop(File dataDir) throws Exception {
        this.dataDir = dataDir;
        reset();
    }

    /** Reloads the seed data and drops every token handed out. */
    synchronized void reset() throws Exception {
        JSONObject seed = new JSONObject(read("seed.json"));
        kategorije = list(seed.getJSONArray("kategorije"));
        partneri = list(seed.getJSONArray("partneri"));
        ponude = list(seed.getJSONArray("ponude"));
        korisnici = list(seed.getJSONArray("korisnici"));
        kuponi = list(seed.getJSONArray("kuponi"));
        int now = now();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (JSONObject o : ponude) {
            o.put("startDate", now + o.getInt("startDate") * 86400);
            o.put("endDate", now + o.getInt("endDate") * 86400);
            o.put("dt", dt.format(new Date(o.getInt("startDate") * 1000L)));
            for (JSONObject m : list(o.getJSONArray("multi"))) m.put("pid", o.getInt("uid"));
        }
        for (JSONObject k : kuponi) k.put("datum", now + k.getInt("datum") * 86400);
        userTokens.clear();
        partnerTokens.clear();
        // the blocked user's session from before the block
        for (JSONObject u : korisnici) {
            if (u.has("token")) userTokens.put((String) u.remove("token"), u);
        }
    }

    synchronized String sponzori(String root) throws IOException {
        return read("sponzori.html").replace("{ROOT}", root);
    }

    /** The categories, each with the number of offers listed under it. */
    synchronized JSONArray kategorije() throws Exception {
        JSONArray res = new JSONArray();
        for (JSONObject k : kategorije) {
            int count = 0;
            for (JSONObject o : ponude) {
                if (Arrays.asList(o.getString("kat").split(",")).contains(k.getString("kat"))) count++;
            }
            res.put(copy(new JSONObject(), k, "kat", "name").put("count", String.valueOf(count)));
        }
        return res;
    }

    /** All offers (ended ones too, the app shows them ended), or with a token only that partner's. */
    synchronized JSONArray ponude(String token) throws Exception {
        int pid = token == null ? 0 : partner0(token).getInt("uid");
        JSONArray res = new JSONArray();
        for (JSONObject o : ponude) {
            if (pid != 0 && o.getInt("pid") != pid) continue;
            JSONObject v = new JSONObject(o.toString());
            JSONObject p = byUid(partneri, o.getInt("pid"));
            for (String f : new String[]{"username", "naslov", "opis", "gradime", "adresa", "tel", "mail", "web",
                    "osoba", "googleMaps", "logo", "foto"}) {
                v.put("p" + Character.toUpperCase(f.charAt(0)) + f.substring(1), p.getString(f));
            }
            res.put(v);
        }
        return res;
    }

    /** Checks the password and hands out a new token (users when partner is false). */
    synchronized String login(boolean partner, String username, String password) throws Exception {
        JSONObject a = byName(partner ? partneri : korisnici, username);
        if (a == null || !a.getString("password").equals(password)) throw new Refusal(401, "Pogrešni podaci za prijavu");
        if (a.optBoolean("blokiran")) throw new Refusal(403, "Nalog je blokiran");
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) token.append(Character.forDigit(random.nextInt(16), 16));
        (partner ? partnerTokens : userTokens).put(token.toString(), a);
        return token.toString();
    }

    /** A new user; the e-mail is the username. */
    synchronized int register(Map<String, String> q) throws Exception {
        String email = val(q, "username").trim();
        if (!email.contains("@") || val(q, "password").isEmpty()) throw new Refusal(400, "Email i lozinka su obavezni");
        if (byName(korisnici, email) != null) throw new Refusal(400, "Email već postoji");
        JSONObject u = new JSONObject().put("uid", maxUid(korisnici) + 1).put("username", email)
                .put("password", val(q, "password")).put("usteda", 0.0).put("mailing", "true".equals(q.get("mailing")))
                .put("depozit", 0.0).put("referBonus", 0.0).put("kartica", "").put("pazario", false)
                .put("blokiran", false).put("referal", val(q, "referal"));
        setProfil(u, q);
        korisnici.add(u);
        return u.getInt("uid");
    }

    synchronized void novaLozinka(String username) throws Exception {
        if (byName(korisnici, username) == null) throw new Refusal(404, "Nepoznat korisnik");
    }

    /** A user's profile (with the token it was asked with) or a partner's data, without the password. */
    synchronized JSONObject account(boolean partner, String token) throws Exception {
        JSONObject v = new JSONObject((partner ? partner0(token) : user(token)).toString());
        v.remove("password");
        return partner ? v : v.put("email", v.getString("username")).put("token", token);
    }

    /** Settings: the profile fields sent, and the password when one is given. */
    synchronized void profil(String token, Map<String, String> q) throws Exception {
        JSONObject u = user(token);
        String pass = val(q, "pass");
        if (!pass.equals(val(q, "confPass"))) throw new Refusal(400, "Lozinke se ne podudaraju");
        setProfil(u, q);
        if (!pass.isEmpty()) u.put("password", pass);
    }

    /** A VIP card request, tip 1 by post or 2 at the office. */
    synchronized void vipKartica(String token, String tip) throws Exception {
        JSONObject u = user(token);
        if (!u.getString("kartica").isEmpty()) throw new Refusal(403, "Već posjedujete karticu");
        for (String f : new String[]{"ime", "prezime", "ulica", "imegrada", "zip", "drzava", "telefon"}) {
            if (u.getString(f).trim().isEmpty()) throw new Refusal(400, "Popunite sve podatke profila");
        }
        if (!"1".equals(tip) && !"2".equals(tip)) throw new Refusal(400, "Nepoznat način dostave");
        // the card is issued with the request (16 digits), so a second request finds it held
        StringBuilder kartica = new StringBuilder("4000");
        while (kartica.length() < 16) kartica.append(random.nextInt(10));
        u.put("vipZahtjev", tip).put("kartica", kartica.toString());
    }

    /**
     * Buys ponuda ("uid" or "uid-optionUid"). From the deposit: charges it and adds the coupons.
     * By card: answers the payment order that the app posts to the payment page.
     */
    synchronized JSONObject kupovina(Map<String, String> q, boolean depozit) throws Exception {
        JSONObject u = user(val(q, "token"));
        if (u.getBoolean("blokiran")) throw new Refusal(403, "Nalog je blokiran");
        String[] ids = (val(q, "ponuda") + "-0").split("-");
        JSONObject o = byUid(ponude, num(ids[0]));
        JSONObject m = o == null ? null : opcija(o, num(ids[1]));
        if (o == null || (num(ids[1]) != 0 && m == null)) throw new Refusal(404, "Nema te ponude");
        if (m == null && o.getJSONArray("multi").length() > 0) throw new Refusal(400, "Izaberite opciju");
        int now = now();
        if (o.getInt("endDate") < now || o.getInt("startDate") > now) throw new Refusal(400, "Ponuda je istekla");
        int kolicina = num(val(q, "kolicina"));
        // minKupona is the count at which the deal succeeds, not a minimum per purchase
        JSONObject zaliha = m != null ? m : o;
        int max = m != null ? m.getInt("max") : o.getInt("maxKupona");
        if (kolicina < 1 || zaliha.getInt("prodano") + kolicina > max) throw new Refusal(400, "Prekoračen broj kupona");
        double iznos = zaliha.getDouble("popustCijena") * kolicina;
        boolean gift = !val(q, "giftsalje").isEmpty() && !val(q, "giftprima").isEmpty() && !val(q, "giftporuka").isEmpty();
        if (!depozit) {
            JSONObject nalog = new JSONObject().put("amount", String.format(Locale.ROOT, "%.2f", iznos))
                    .put("opis", o.getString("naslov") + (m != null ? " - " + m.getString("naslov") : ""))
                    .put("korisnik", u.getInt("uid")).put("ponuda", val(q, "ponuda")).put("kolicina", kolicina);
            for (String f : gift ? new String[]{"salje", "prima", "poruka"} : new String[0]) {
                nalog.put("gift", 1).put(f, val(q, "gift" + f));
            }
            return nalog;
        }
        if (u.getDouble("depozit") + 0.005 < iznos) throw new Refusal(400, "Nemate dovoljno sredstava");
        u.put("depozit", round(u.getDouble("depozit") - iznos + iznos * o.getInt("cashback") / 100));
        u.put("usteda", round(u.getDouble("usteda") + (zaliha.getDouble("cijena") - zaliha.getDouble("popustCijena")) * kolicina));
        u.put("pazario", true);
        zaliha.put("prodano", zaliha.getInt("prodano") + kolicina);
        if (m != null) o.put("prodano", o.getInt("prodano") + kolicina);
        int transakcija = 0;
        for (JSONObject k : kuponi) transakcija = Math.max(transakcija, k.getInt("transakcija") + 1);
        JSONArray kodovi = new JSONArray();
        for (int i = 0; i < kolicina; i++) {
            JSONObject k = new JSONObject().put("uid", maxUid(kuponi) + 1).put("korisnik", u.getInt("uid"))
                    .put("ponuda", o.getInt("uid")).put("opcija", m != null ? m.getInt("uid") : 0)
                    .put("transakcija", transakcija).put("kodKupona", noviKod()).put("valjanost", true)
                    .put("tip", 3).put("datum", now).put("gift", gift ? 1 : 0);
            kuponi.add(k);
            kodovi.put(k.getString("kodKupona"));
        }
        return new JSONObject().put("depozit", u.getDouble("depozit")).put("kuponi", kodovi);
    }

    /** The coupons of a user, or with partner true those sold for a partner's offers. */
    synchronized JSONArray kuponi(boolean partner, String token) throws Exception {
        int uid = partner ? partner0(token).getInt("uid") : user(token).getInt("uid");
        JSONArray res = new JSONArray();
        for (JSONObject k : kuponi) {
            if (uid == (partner ? byUid(ponude, k.getInt("ponuda")).getInt("pid") : k.getInt("korisnik"))) res.put(kupon(k));
        }
        return res;
    }

    /** Annuls a still valid coupon sold for one of the partner's offers. */
    synchronized void ponistiKupon(String token, String kod) throws Exception {
        int pid = partner0(token).getInt("uid");
        for (JSONObject k : kuponi) {
            if (k.getString("kodKupona").equals(kod) && byUid(ponude, k.getInt("ponuda")).getInt("pid") == pid) {
                if (!k.getBoolean("valjanost")) throw new Refusal(400, "Kupon je već poništen");
                k.put("valjanost", false);
                return;
            }
        }
        throw new Refusal(404, "Nema tog kupona");
    }

    /** A coupon with the offer, option, partner and buyer fields the app reads. */
    private JSONObject kupon(JSONObject k) throws Exception {
        JSONObject o = byUid(ponude, k.getInt("ponuda"));
        JSONObject m = opcija(o, k.getInt("opcija"));
        JSONObject p = byUid(partneri, o.getInt("pid"));
        JSONObject u = byUid(korisnici, k.getInt("korisnik"));
        JSONObject v = copy(new JSONObject(), k, "uid", "korisnik", "ponuda", "transakcija", "kodKupona", "valjanost", "tip", "gift");
        copy(v, m != null ? m : o, "cijena", "popustCijena");
        copy(v, o, "naslov", "podnaslov", "uslovi");
        if (m != null) v.put("podnaslov", "OPCIJA: " + m.getString("naslov"));
        copy(v, p, "adresa", "tel", "web", "mail", "googleMaps");
        return v.put("idKupona", String.format(Locale.ROOT, "P-%05d-%05d", o.getInt("uid"), k.getInt("uid")))
                .put("datum", String.valueOf(k.getInt("datum"))).put("ime", u.getString("ime") + " " + u.getString("prezime"))
                .put("kartica", u.getString("kartica")).put("partnerime", p.getString("naslov")).put("grad", p.getString("gradime"));
    }

    /** Copies the profile fields the register and settings forms send, when sent. */
    private static void setProfil(JSONObject u, Map<String, String> q) throws Exception {
        String[] polja = {"ime", "ime", "prezime", "prezime", "ulica", "adresa", "imegrada", "grad", "zip", "zip",
                "drzava", "drzava", "telefon", "tel", "rodjendan", "rodjendan"};
        for (int i = 0; i < polja.length; i += 2) {
            if (q.containsKey(polja[i + 1]) || !u.has(polja[i])) u.put(polja[i], val(q, polja[i + 1]));
        }
    }

    private JSONObject user(String token) throws Refusal {
        JSONObject u = userTokens.get(token);
        if (u == null) throw new Refusal(401, "Nepoznat token");
        return u;
    }

    private JSONObject partner0(String token) throws Refusal {
        JSONObject p = partnerTokens.get(token);
        if (p == null) throw new Refusal(401, "Nepoznat token");
        return p;
    }

    /** A 12-character coupon code no other coupon has (VIP card numbers have 16 digits). */
    private String noviKod() throws Exception {
        while (true) {
            StringBuilder kod = new StringBuilder();
            for (int i = 0; i < 12; i++) kod.append(ZNAKOVI.charAt(random.nextInt(ZNAKOVI.length())));
            boolean postoji = false;
            for (JSONObject k : kuponi) postoji |= k.getString("kodKupona").equals(kod.toString());
            if (!postoji) return kod.toString();
        }
    }

    private static JSONObject opcija(JSONObject o, int uid) throws Exception {
        return byUid(list(o.getJSONArray("multi")), uid);
    }

    private static JSONObject byUid(List<JSONObject> l, int uid) throws Exception {
        for (JSONObject o : l) {
            if (o.getInt("uid") == uid) return o;
        }
        return null;
    }

    private static JSONObject byName(List<JSONObject> l, String username) throws Exception {
        for (JSONObject o : l) {
            if (o.getString("username").equalsIgnoreCase(String.valueOf(username).trim())) return o;
        }
        return null;
    }

    private static int maxUid(List<JSONObject> l) throws Exception {
        int max = 0;
        for (JSONObject o : l) max = Math.max(max, o.getInt("uid"));
        return max;
    }

    /** The array's own objects (not copies), so changes to them stay in the data. */
    private static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static JSONObject copy(JSONObject to, JSONObject from, String... keys) throws Exception {
        for (String key : keys) to.put(key, from.get(key));
        return to;
    }

    private static String val(Map<String, String> q, String key) {
        return q.get(key) == null ? "" : q.get(key);
    }

    /** The number, or 0 when it is none. */
    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }
}
