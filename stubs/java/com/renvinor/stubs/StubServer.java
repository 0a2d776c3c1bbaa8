/*
 * Stand-in for the app's outside servers (the reseller's panel, the IPTV provider and TMDb), used by
 * tests and the start launcher. One in-process HTTP server (the JDK's com.sun.net.httpserver) on a free
 * 127.0.0.1 port, started once per class loader; every answer is computed from the JSON files in
 * stubs/data/ (read relative to the working dir, or the dir in -Dstubs.data) and what was posted since.
 *
 *   {base}/panel/api.php   the panel endpoint: Prefs.apiUrl = panelUrl()               (see Panel)
 *   {base}/provider        the provider's DNS: player_api.php, stream URLs, get.php M3U (see Provider)
 *   {base}/tmdb/3          TMDb's API base: Tmdb.baseUrl = tmdbUrl()                   (see TmdbStub)
 * "{base}" inside the data files is replaced with the running base URL.
 */
package com.renvinor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public final class StubServer {
    private static String base;

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (base != null) return base;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            base = "http://127.0.0.1:" + s.getAddress().getPort();
            Panel.load(); Provider.load(); TmdbStub.load();
            s.createContext("/panel/", x -> serve(x, Panel::handle));
            s.createContext("/provider/", x -> serve(x, Provider::handle));
            s.createContext("/tmdb/3/", x -> serve(x, TmdbStub::handle));
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; }));
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread t = new Thread(s::start); t.setDaemon(true); t.start(); t.join();
        } catch (Exception e) {
            base = null;
            throw new IllegalStateException("stub server did not start", e);
        }
        return base;
    }

    /** The panel endpoint, for Prefs.apiUrl. */
    public static String panelUrl() { return start() + "/panel/api.php"; }
    /** The provider's DNS, as the panel hands it out. */
    public static String providerUrl() { return start() + "/provider"; }
    /** An account's M3U playlist URL. */
    public static String m3uUrl(String user, String pass) {
        return providerUrl() + "/get.php?username=" + user + "&password=" + pass + "&type=m3u_plus";
    }
    /** TMDb's API base, for Tmdb.baseUrl. */
    public static String tmdbUrl() { return start() + "/tmdb/3"; }
    /** The panel's record of a device (name once registered, autostart, lists), created when absent; tests may edit it. */
    public static JSONObject device(String id) {
        start();
        try { return Panel.device(id); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    interface Handler { void handle(HttpExchange x) throws Exception; }

    private static void serve(HttpExchange x, Handler h) {
        try { h.handle(x); }
        catch (Exception e) { try { text(x, 500, String.valueOf(e)); } catch (Exception ignored) {} }
        finally { x.close(); }
    }

    static JSONObject read(String file) throws Exception {
        String text = Files.readString(Paths.get(System.getProperty("stubs.data", "stubs/data"), file));
        return new JSONObject(text.replace("{base}", base));
    }

    /** Query and form-body fields together. */
    static Map<String, String> params(HttpExchange x) throws Exception {
        Map<String, String> m = new HashMap<>();
        parse(x.getRequestURI().getRawQuery(), m);
        parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), m);
        return m;
    }

    private static void parse(String q, Map<String, String> m) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) m.put(dec(kv), ""); else m.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static void send(HttpExchange x, int code, String type, byte[] body) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    static void json(HttpExchange x, int code, Object body) throws Exception {
        send(x, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void text(HttpExchange x, int code, String body) throws Exception {
        send(x, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    private StubServer() {}
}
