/*
 * Stand-in for the reseller's panel, used by tests and the start launcher: one endpoint,
 * {base}/panel/api.php (Prefs.apiUrl), POST form fields or GET query, field `action` picks the answer:
 *   config     code (a reseller code; "" = the panel's own config) -> config JSON (snake_case keys), 404 for an unknown code
 *   register   device_id, name      -> {"ok":true}; the device is recorded with its name
 *   autostart  device_id            -> {"autostart":bool}
 *   lists      device_id            -> [{name,type,dns,username,password,m3u_url}], the lists set up for that device
 *   trial      device_id, name      -> {"ok","message","dns","username","password"}: a new provider account expiring in trial.hours
 *   gestor     name, birth, phone, dns, username, password, plan, code -> plain text; "Revenda inválida..." for an unknown code
 *   update     -> {"active","version_code","version_name","notes","apk_url","force"}; the APK is {base}/panel/apk/NAME
 *   message    -> {"active","id","freq","title","body","image_url"}
 * Files named in "media" are served at {base}/panel/media/NAME. Data: stubs/data/panel.json, kept in memory with its changes.
 */
package com.renvinor.stubs;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONObject;

final class Panel {
    private static JSONObject data;
    private static final JSONArray gestorClients = new JSONArray();
    private static final Random random = new Random();

    static void load() throws Exception { data = StubServer.read("panel.json"); }

    static synchronized JSONObject device(String id) throws Exception {
        JSONObject devs = data.getJSONObject("devices");
        if (!devs.has(id)) devs.put(id, new JSONObject().put("autostart", false).put("lists", new JSONArray()));
        return devs.getJSONObject(id);
    }

    static synchronized void handle(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath();
        if (path.startsWith("/panel/apk/") || path.startsWith("/panel/media/")) { file(x, path); return; }
        if (!path.equals("/panel/api.php")) { StubServer.text(x, 404, "not found"); return; }
        Map<String, String> p = StubServer.params(x);
        String dev = p.getOrDefault("device_id", "");
        JSONObject known = data.getJSONObject("devices").optJSONObject(dev);
        switch (p.getOrDefault("action", "")) {
            case "config": {
                JSONObject c = config(p.getOrDefault("code", ""));
                if (c == null) StubServer.json(x, 404, new JSONObject().put("error", "Revenda inválida"));
                else StubServer.json(x, 200, c);
                return;
            }
            case "register":
                if (dev.isEmpty()) { StubServer.json(x, 400, new JSONObject().put("error", "device_id vazio")); return; }
                device(dev).put("name", p.getOrDefault("name", "")).put("registered_at", StubServer.now());
                StubServer.json(x, 200, new JSONObject().put("ok", true));
                return;
            case "autostart":
                StubServer.json(x, 200, new JSONObject().put("autostart", known != null && known.optBoolean("autostart")));
                return;
            case "lists":
                StubServer.json(x, 200, known == null ? new JSONArray() : known.optJSONArray("lists"));
                return;
            case "trial": StubServer.json(x, 200, trial(dev)); return;
            case "gestor": StubServer.text(x, 200, gestor(p)); return;
            case "update": StubServer.json(x, 200, data.getJSONObject("update")); return;
            case "message": StubServer.json(x, 200, data.getJSONObject("message")); return;
            default: StubServer.json(x, 400, new JSONObject().put("error", "ação desconhecida"));
        }
    }

    /** The panel's own config with the reseller's values laid over it; null for an unknown code. */
    private static JSONObject config(String code) throws Exception {
        JSONObject c = new JSONObject(data.getJSONObject("default_config").toString());
        if (code.isEmpty()) return c;
        JSONObject r = data.getJSONObject("resellers").optJSONObject(code.toUpperCase());
        if (r == null) return null;
        for (Iterator<String> it = r.keys(); it.hasNext(); ) { String k = it.next(); c.put(k, r.get(k)); }
        return c;
    }

    private static JSONObject trial(String dev) throws Exception {
        if (dev.isEmpty()) return new JSONObject().put("ok", false).put("message", "Aparelho não identificado.");
        JSONObject t = data.getJSONObject("trial");
        String user = "teste" + (10000 + random.nextInt(90000));
        String pass = Integer.toString(100000 + random.nextInt(900000));
        Provider.addAccount(user, pass, StubServer.now() + t.getLong("hours") * 3600);
        device(dev).put("trial_user", user);
        return new JSONObject().put("ok", true).put("message", t.getString("message"))
            .put("dns", StubServer.providerUrl()).put("username", user).put("password", pass);
    }

    private static String gestor(Map<String, String> p) throws Exception {
        String code = p.getOrDefault("code", "").toUpperCase();
        if (!data.getJSONObject("resellers").has(code)) return "Revenda inválida: código \"" + code + "\" não encontrado.";
        if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("username", "").isEmpty())
            return "Erro: nome e usuário são obrigatórios.";
        gestorClients.put(new JSONObject(p));
        return "OK: cliente " + p.get("name") + " cadastrado (nº " + gestorClients.length() + ").";
    }

    /** The update's APK (update.apk_size bytes) or a listed media file: generated bytes. */
    private static void file(HttpExchange x, String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject u = data.getJSONObject("update");
        boolean apk = path.startsWith("/panel/apk/") && u.getString("apk_url").endsWith("/" + name);
        boolean media = false;
        JSONArray listed = data.getJSONArray("media");
        for (int i = 0; i < listed.length(); i++) media |= path.startsWith("/panel/media/") && listed.getString(i).equals(name);
        if (!apk && !media) { StubServer.text(x, 404, "not found"); return; }
        byte[] b = new byte[apk ? u.getInt("apk_size") : 64];
        byte[] head = (apk ? "PK\u0003\u0004" : name).getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < b.length; i++) b[i] = i < head.length ? head[i] : (byte) (i * 31);
        StubServer.send(x, 200, apk ? "application/vnd.android.package-archive" : "application/octet-stream", b);
    }

    private Panel() {}
}
