/*
 * Stand-in for TMDb's search API, used by tests and the start launcher; its base is {base}/tmdb/3 (Tmdb.baseUrl):
 *   search/movie?api_key&query   movies whose "title" contains the query (case-insensitive)
 *   search/tv?api_key&query      series whose "name" contains the query
 * Answers {"page":1,"results":[...],"total_results","total_pages"} in TMDb's shape (backdrop_path, vote_average,
 * release_date / first_air_date, overview); 401 for a key not in "api_keys". Data: stubs/data/tmdb.json.
 */
package com.renvinor.stubs;

import com.sun.net.httpserver.HttpExchange;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class TmdbStub {
    private static JSONObject data;

    static void load() throws Exception { data = StubServer.read("tmdb.json"); }

    static void handle(HttpExchange x) throws Exception {
        Map<String, String> q = StubServer.params(x);
        String path = x.getRequestURI().getPath();
        JSONArray keys = data.getJSONArray("api_keys");
        boolean keyOk = false;
        for (int i = 0; i < keys.length(); i++) keyOk |= keys.getString(i).equals(q.get("api_key"));
        if (!keyOk) {
            StubServer.json(x, 401, new JSONObject().put("success", false).put("status_code", 7)
                .put("status_message", "Invalid API key: You must be granted a valid key."));
            return;
        }
        String list = path.equals("/tmdb/3/search/movie") ? "movie" : path.equals("/tmdb/3/search/tv") ? "tv" : null;
        if (list == null) {
            StubServer.json(x, 404, new JSONObject().put("success", false).put("status_code", 34)
                .put("status_message", "The resource you requested could not be found."));
            return;
        }
        String query = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        JSONArray all = data.getJSONArray(list), results = new JSONArray();
        for (int i = 0; i < all.length() && !query.isEmpty(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString(list.equals("tv") ? "name" : "title").toLowerCase(Locale.ROOT).contains(query)) results.put(o);
        }
        StubServer.json(x, 200, new JSONObject().put("page", 1).put("results", results)
            .put("total_results", results.length()).put("total_pages", results.length() == 0 ? 0 : 1));
    }

    private TmdbStub() {}
}
