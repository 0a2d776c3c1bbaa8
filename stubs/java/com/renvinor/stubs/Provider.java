/*
 * Stand-in for the IPTV provider (an Xtream Codes style server), used by tests and the start launcher.
 * Its DNS is {base}/provider:
 *   player_api.php?username&password            user_info (auth 1|0, status, exp_date in epoch seconds)
 *     &action=get_live_categories|get_vod_categories|get_series_categories
 *     &action=get_live_streams|get_vod_streams|get_series[&category_id]
 *     &action=get_series_info&series_id         info + episodes by season
 *     &action=get_short_epg&stream_id[&limit]    epg_listings from the current hour, Base64 titles
 *   live/U/P/ID.ts, movie/U/P/ID.EXT, series/U/P/ID.EXT   a few bytes for an active account and a known id
 *   get.php?username&password[&type=m3u_plus]  the account's M3U: live, movies and series episodes (SxxEyy), in groups
 * A wrong password gets auth 0; an expired account gets auth 1 with status Expired, and no lists or streams.
 * Data: stubs/data/provider.json (accounts, categories, streams, series with episode counts per season);
 * the panel's trials add accounts in memory. Episode ids are series_id * 10000 + season * 100 + episode.
 */
package com.renvinor.stubs;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class Provider {
    private static JSONObject data;

    static void load() throws Exception { data = StubServer.read("provider.json"); }

    static synchronized void addAccount(String user, String pass, long expDate) throws Exception {
        data.getJSONArray("accounts").put(new JSONObject().put("username", user).put("password", pass).put("exp_date", expDate));
    }

    static synchronized void handle(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath().substring("/provider".length());
        Map<String, String> q = StubServer.params(x);
        if (path.equals("/player_api.php")) { api(x, q); return; }
        String[] s = path.split("/");   // "", kind, user, pass, id.ext
        JSONObject acct = path.equals("/get.php") ? account(q.get("username"), q.get("password"))
            : s.length == 5 ? account(s[2], s[3]) : null;
        if (!active(acct)) { StubServer.text(x, 401, "unauthorized"); return; }
        if (path.equals("/get.php")) {
            StubServer.send(x, 200, "audio/x-mpegurl", playlist(acct).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = s[4].replaceAll("\\..*$", ""), ext = s[4].substring(id.length());
        boolean known = s[1].equals("live") ? ext.equals(".ts") && find("live_streams", "stream_id", id) != null
            : s[1].equals("movie") ? movieExt(id).equals(ext)
            : s[1].equals("series") && ext.equals(".mp4") && episodeExists(id);
        if (!known) { StubServer.text(x, 404, "not found"); return; }
        // A real provider streams the media itself. This stub answers every known stream with a
        // single text line, such as "STUB live 7", so a player gets no playable video from it.
        StubServer.send(x, 200, s[1].equals("live") ? "video/mp2t" : "video/mp4",
            ("STUB " + s[1] + " " + id + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void api(HttpExchange x, Map<String, String> q) throws Exception {
        JSONObject a = account(q.get("username"), q.get("password"));
        if (a == null) { StubServer.json(x, 200, new JSONObject().put("user_info", new JSONObject().put("auth", 0))); return; }
        String action = q.getOrDefault("action", "");
        if (action.isEmpty()) {
            JSONObject ui = new JSONObject().put("username", a.getString("username")).put("password", a.getString("password"))
                .put("auth", 1).put("status", active(a) ? "Active" : "Expired")
                .put("exp_date", String.valueOf(a.getLong("exp_date"))).put("max_connections", "1");
            StubServer.json(x, 200, new JSONObject().put("user_info", ui)
                .put("server_info", new JSONObject().put("timestamp_now", StubServer.now())));
            return;
        }
        if (!active(a)) { StubServer.json(x, 200, new JSONArray()); return; }
        String cat = q.getOrDefault("category_id", "");
        switch (action) {
            case "get_live_categories": StubServer.json(x, 200, data.getJSONArray("live_categories")); return;
            case "get_vod_categories": StubServer.json(x, 200, data.getJSONArray("vod_categories")); return;
            case "get_series_categories": StubServer.json(x, 200, data.getJSONArray("series_categories")); return;
            case "get_live_streams": StubServer.json(x, 200, inCategory("live_streams", cat)); return;
            case "get_vod_streams": StubServer.json(x, 200, inCategory("vod_streams", cat)); return;
            case "get_series": StubServer.json(x, 200, inCategory("series", cat)); return;
            case "get_series_info": StubServer.json(x, 200, seriesInfo(q.getOrDefault("series_id", ""))); return;
            case "get_short_epg":
                StubServer.json(x, 200, epg(q.getOrDefault("stream_id", ""), Integer.parseInt(q.getOrDefault("limit", "4"))));
                return;
            default: StubServer.json(x, 200, new JSONArray());
        }
    }

    private static JSONObject account(String user, String pass) throws Exception {
        JSONArray accts = data.getJSONArray("accounts");
        for (int i = 0; i < accts.length(); i++) {
            JSONObject a = accts.getJSONObject(i);
            if (a.getString("username").equals(user) && a.getString("password").equals(pass)) return a;
        }
        return null;
    }

    private static boolean active(JSONObject a) throws Exception { return a != null && a.getLong("exp_date") > StubServer.now(); }

    private static JSONObject find(String list, String key, String id) throws Exception {
        JSONArray arr = data.getJSONArray(list);
        for (int i = 0; i < arr.length(); i++) if (arr.getJSONObject(i).optString(key).equals(id)) return arr.getJSONObject(i);
        return null;
    }

    private static JSONArray inCategory(String list, String cat) throws Exception {
        JSONArray arr = data.getJSONArray(list), out = new JSONArray();
        for (int i = 0; i < arr.length(); i++)
            if (cat.isEmpty() || arr.getJSONObject(i).optString("category_id").equals(cat)) out.put(arr.getJSONObject(i));
        return out;
    }

    private static String movieExt(String id) throws Exception {
        JSONObject m = find("vod_streams", "stream_id", id);
        return m == null ? "" : "." + m.optString("container_extension", "mp4");
    }

    private static boolean episodeExists(String id) throws Exception {
        long n;
        try { n = Long.parseLong(id); } catch (NumberFormatException e) { return false; }
        JSONObject s = find("series", "series_id", String.valueOf(n / 10000));
        return s != null && n % 100 >= 1 && n % 100 <= s.getJSONObject("episode_count").optInt(String.valueOf(n / 100 % 100));
    }

    private static JSONObject seriesInfo(String id) throws Exception {
        JSONObject s = find("series", "series_id", id), eps = new JSONObject();
        if (s == null) return new JSONObject().put("episodes", eps);
        JSONObject counts = s.getJSONObject("episode_count");
        for (Iterator<String> it = counts.keys(); it.hasNext(); ) {
            String season = it.next();
            JSONArray arr = new JSONArray();
            for (int e = 1; e <= counts.getInt(season); e++)
                arr.put(new JSONObject().put("id", String.valueOf(episodeId(s, Integer.parseInt(season), e)))
                    .put("episode_num", e).put("season", Integer.parseInt(season)).put("container_extension", "mp4")
                    .put("title", episodeName(s, Integer.parseInt(season), e)));
            eps.put(season, arr);
        }
        return new JSONObject().put("info", new JSONObject().put("name", s.getString("name")).put("cover", s.optString("cover")))
            .put("episodes", eps);
    }

    private static long episodeId(JSONObject s, int season, int ep) throws Exception { return s.getLong("series_id") * 10000 + season * 100 + ep; }

    private static String episodeName(JSONObject s, int season, int ep) throws Exception {
        return String.format("%s S%02dE%02d", s.getString("name"), season, ep);
    }

    /** Hour-long programmes from the current hour on, cycling through the channel's titles. */
    private static JSONObject epg(String streamId, int limit) throws Exception {
        JSONObject ch = find("live_streams", "stream_id", streamId);
        JSONArray titles = ch == null ? new JSONArray() : ch.optJSONArray("epg"), out = new JSONArray();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long hour = StubServer.now() / 3600;
        for (int i = 0; titles != null && titles.length() > 0 && i < limit; i++) {
            long start = (hour + i) * 3600;
            String title = titles.getString((int) ((hour + i) % titles.length()));
            out.put(new JSONObject().put("epg_id", streamId + "-" + start)
                .put("title", Base64.getEncoder().encodeToString(title.getBytes(StandardCharsets.UTF_8)))
                .put("start", fmt.format(new Date(start * 1000))).put("end", fmt.format(new Date((start + 3600) * 1000)))
                .put("start_timestamp", String.valueOf(start)).put("stop_timestamp", String.valueOf(start + 3600)));
        }
        return new JSONObject().put("epg_listings", out);
    }

    /** The account's playlist: every live channel, movie and series episode, grouped by category name. */
    private static String playlist(JSONObject a) throws Exception {
        String dns = StubServer.providerUrl(), up = a.getString("username") + "/" + a.getString("password");
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        JSONArray live = data.getJSONArray("live_streams"), vod = data.getJSONArray("vod_streams"), ser = data.getJSONArray("series");
        for (int i = 0; i < live.length(); i++) {
            JSONObject o = live.getJSONObject(i);
            entry(sb, o.getString("name"), o.optString("stream_icon"), group("live_categories", o),
                dns + "/live/" + up + "/" + o.get("stream_id") + ".ts");
        }
        for (int i = 0; i < vod.length(); i++) {
            JSONObject o = vod.getJSONObject(i);
            entry(sb, o.getString("name"), o.optString("stream_icon"), group("vod_categories", o),
                dns + "/movie/" + up + "/" + o.get("stream_id") + movieExt(o.optString("stream_id")));
        }
        for (int i = 0; i < ser.length(); i++) {
            JSONObject o = ser.getJSONObject(i), counts = o.getJSONObject("episode_count");
            for (int season = 1; season <= 99; season++)
                for (int e = 1; e <= counts.optInt(String.valueOf(season)); e++)
                    entry(sb, episodeName(o, season, e), o.optString("cover"), group("series_categories", o),
                        dns + "/series/" + up + "/" + episodeId(o, season, e) + ".mp4");
        }
        return sb.toString();
    }

    private static String group(String cats, JSONObject item) throws Exception {
        JSONObject c = find(cats, "category_id", item.optString("category_id"));
        return c == null ? "" : c.getString("category_name");
    }

    private static void entry(StringBuilder sb, String name, String logo, String group, String url) {
        sb.append("#EXTINF:-1 tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
            .append("\" group-title=\"").append(group).append("\",").append(name).append('\n').append(url).append('\n');
    }

    private Provider() {}
}
