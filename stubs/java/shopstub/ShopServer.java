// Stands in for the shop's server: the HTTPS server and its routes (see stubs/README.md).
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The shop's server on 127.0.0.1 over HTTPS: the site root serves res/sponzori.html, the API is
 * under api/. Keystore from the system property stub.keystore, seed data from stub.data.
 */
public class ShopServer {
    private final HttpsServer server;
    private final Shop shop;
    private volatile CountDownLatch held;
    private volatile String down;

    private ShopServer(HttpsServer server, Shop shop) {
        this.server = server;
        this.shop = shop;
    }

    /** Starts the server on the port (0 = any free port) with fresh seed data. */
    public static ShopServer start(int port) throws Exception {
        Shop shop = new Shop(new File(System.getProperty("stub.data", "stubs/data")));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        SSLContext ssl = sslContext();
        // The JDK's TLS sets itself up once per JVM, with the first provider of EC parameters: a
        // host that puts its own provider first (Robolectric's Conscrypt) is set aside meanwhile.
        Provider first = Security.getProviders()[0];
        Security.removeProvider(first.getName());
        try {
            ssl.createSSLEngine().getSSLParameters();
        } finally {
            Security.insertProviderAt(first, 1);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ShopServer s = new ShopServer(server, shop);
        // one request at a time, on the server's own thread
        server.createContext("/", s::handle);
        server.start();
        return s;
    }

    /** The site root, e.g. https://localhost:8443/ */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Reloads the seed data and drops every token; answers again at once and on every path. */
    public void reset() {
        try {
            shop.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        held = null;
        down = null;
    }

    /** Holds every answer until release(), at most five seconds, as a slow network would. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    /** Answers the path (e.g. "api/ponude") with a server error until reset(). */
    public void down(String path) {
        down = path;
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println(s.url());
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        // the JDK's own TLS, also when a test has put another provider (Conscrypt) first
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        String body;
        try {
            CountDownLatch h = held;
            if (h != null)
                h.await(5, TimeUnit.SECONDS);
            if (path.equals(down))
                throw new Shop.Refusal(503, "Server nije dostupan");
            body = route(ex.getRequestMethod(), path, params(ex));
        } catch (Exception e) {
            status = e instanceof Shop.Refusal ? ((Shop.Refusal) e).status : 500;
            if (status == 500) e.printStackTrace();
            body = "{\"greska\":" + JSONObject.quote(status == 500 ? "Greška na serveru" : e.getMessage()) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        boolean html = status == 200 && path.endsWith(".html");
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one request; a token stands in the path where the app's Endpoint has _TOKEN_. */
    private String route(String method, String path, Map<String, String> q) throws Exception {
        if (path.equals("res/sponzori.html") && method.equals("GET")) return shop.sponzori(url());
        String p = path.startsWith("api/") ? path.substring(4) : "";
        String ok = "{\"status\":\"ok\"}";
        switch (method + " " + p) {
            case "GET ponude/kat": return shop.kategorije().toString();
            case "GET ponude": return shop.ponude(null).toString();
            case "POST login/korisnik": return JSONObject.quote(shop.login(false, q.get("username"), q.get("password")));
            case "POST login/partner": return JSONObject.quote(shop.login(true, q.get("username"), q.get("password")));
            case "POST register": return new JSONObject().put("uid", shop.register(q)).toString();
            case "POST korisnik/novalozinka": shop.novaLozinka(q.get("username")); return ok;
            case "POST korisnik/vipkartica": shop.vipKartica(q.get("token"), q.get("tip")); return ok;
            case "POST kupovina/depozit": return shop.kupovina(q, true).toString();
            case "POST kupovina/kartica": return shop.kupovina(q, false).toString();
            case "POST partner/ponistikupon": shop.ponistiKupon(q.get("token"), q.get("kod")); return ok;
            default: break;
        }
        String token = p.substring(p.lastIndexOf('/') + 1);
        switch (method + " " + p.substring(0, p.length() - token.length())) {
            case "GET korisnik/": return shop.account(false, token).toString();
            case "GET korisnik/kuponi/": return shop.kuponi(false, token).toString();
            case "PUT korisnik/profil/": shop.profil(token, q); return ok;
            case "GET partner/": return shop.account(true, token).toString();
            case "GET partner/ponude/": return shop.ponude(token).toString();
            case "GET partner/kuponi/": return shop.kuponi(true, token).toString();
            default: throw new Shop.Refusal(404, "Nema te stranice");
        }
    }

    /** The body's parameters: a JSON object (Card) or a form (everything else). */
    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> q = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (body.trim().startsWith("{")) {
            JSONObject o = new JSONObject(body);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                q.put(k, o.get(k).toString());
            }
            return q;
        }
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }
}
