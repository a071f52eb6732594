/*
 * Stand-in, not the real service: the ad network's server for com.zenrimex.android.sdk.ads, at the
 * server address the SDK's setting names (ad request and report) and on the hosts its ads name
 * (trackers, video files). Ads and apps come from data/zenrimex: apps.json lists the known app
 * ids with their reward, partner id and video limit (over it: code 1007 and a sleep time), ads.json holds one ad per format, native.json the native
 * config of each slot. An unknown app id gets no fill; an app marked serverError gets HTTP 500.
 * A video's complete report is answered with the reward of the request that served it. The
 * config URL and the round report URL are the server's root (their hidden paths are empty in this
 * build).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ZenrimexHandler implements AdServer.Handler {
    /** The host the ads' trackers and videos name. */
    public static final String CDN_HOST = "cdn.zenrimex.test";

    private final AdServer server;
    private final AtomicInteger ids = new AtomicInteger();
    /** Request id of every video served, with its app id. */
    private final Map<String, String> videoRequests = new ConcurrentHashMap<>();
    /** Every report body received, in order. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());
    /** Every round report of the native mediation. */
    public final List<JSONObject> roundReports = Collections.synchronizedList(new ArrayList<>());
    /** Every tracker hit, as path?query. */
    public final List<String> trackerHits = Collections.synchronizedList(new ArrayList<>());

    public ZenrimexHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(AdServer.Exchange ex) throws IOException {
        if (CDN_HOST.equals(ex.host)) {
            if (ex.path.startsWith("/video/")) {
                ex.sendFile("zenrimex" + ex.path, "video/mp4");
            } else {
                String query = ex.http.getRequestURI().getRawQuery();
                trackerHits.add(ex.path + (query == null ? "" : "?" + query));
                ex.send(200, "text/plain", "ok");
            }
            return true;
        }
        if (!"127.0.0.1".equals(ex.host)) {
            return false;
        }
        try {
            if (ex.path.equals("/") && "GET".equals(ex.method)) {
                ex.send(200, "application/json", config(ex.query).toString());
                return true;
            }
            if (ex.path.equals("/") && "POST".equals(ex.method)) {
                roundReports.add(new JSONObject(ex.bodyText()));
                ex.send(200, "application/json", "{\"code\":0}");
                return true;
            }
            if (ex.path.equals("/adRequest")) {
                JSONObject reply = adReply(new JSONObject(ex.bodyText()));
                ex.send(reply == null ? 500 : 200, "application/json", String.valueOf(reply));
                return true;
            }
            if (ex.path.equals("/report")) {
                JSONObject report = new JSONObject(ex.bodyText());
                reports.add(report);
                ex.send(200, "application/json", reportReply(report).toString());
                return true;
            }
        } catch (org.json.JSONException e) {
            ex.send(400, "application/json", "{\"code\":\"-2\",\"message\":\"malformed\"}");
            return true;
        }
        return false;
    }

    private JSONObject data(String name) throws IOException, org.json.JSONException {
        return new JSONObject(new String(Files.readAllBytes(server.dataFile("zenrimex/" + name).toPath()),
                StandardCharsets.UTF_8));
    }

    /** The config URL: a partner id for "cornid", a slot's native config for "yumiId". */
    private JSONObject config(Map<String, String> query) throws IOException, org.json.JSONException {
        if (query.containsKey("cornid")) {
            JSONObject app = data("apps.json").optJSONObject(query.get("cornid"));
            if (app == null || !app.has("partnerId")) {
                return new JSONObject().put("errcode", 404).put("data", new JSONObject());
            }
            return new JSONObject().put("errcode", 200)
                    .put("data", new JSONObject().put("partner_id", app.getInt("partnerId")));
        }
        JSONObject config = data("native.json").optJSONObject(query.getOrDefault("yumiId", ""));
        return config != null ? config : new JSONObject().put("result", 1);
    }

    /** The format asked for: a sized impression is a full-screen video, type 3 native, else the app's slot. */
    private static String format(JSONObject request) {
        JSONObject imp = request.optJSONArray("imp") == null ? null : request.optJSONArray("imp").optJSONObject(0);
        if (imp != null && imp.has("w")) return "video";
        if (imp != null && imp.optInt("type") == 3) return "native";
        return null;
    }

    private JSONObject adReply(JSONObject request) throws IOException, org.json.JSONException {
        String appId = request.optJSONObject("app") == null ? "" : request.optJSONObject("app").optString("appid");
        JSONObject app = data("apps.json").optJSONObject(appId);
        if (app != null && app.optBoolean("serverError")) return null;
        JSONObject reply = new JSONObject();
        String requestId = "req-" + ids.incrementAndGet();
        reply.put("id", requestId);
        if (app == null) {
            reply.put("code", "0").put("message", "no fill").put("seatbid", JSONObject.NULL);
            return reply;
        }
        String format = format(request);
        if (format == null) format = app.optString("format", "interstitial");
        if ("video".equals(format) && app.has("videoLimit") && videoCount(appId) > app.getInt("videoLimit")) {
            // Over the app's video limit: no ad until the sleep time is over.
            reply.put("code", 1007).put("message", "limit reached")
                    .put("seatbid", new JSONArray().put(new JSONObject().put("sleepSeconds", app.optInt("sleepSeconds", 1800))));
            return reply;
        }
        JSONObject ad = data("ads.json").getJSONObject(format);
        ad.put("slotId", appId);
        JSONArray seatbid = new JSONArray();
        int count = Math.max(1, request.optJSONArray("imp").optJSONObject(0).optInt("count", 1));
        for (int i = 0; i < count; i++) {
            seatbid.put(new JSONObject(ad.toString()).put("adId", format + "-" + ids.incrementAndGet()));
        }
        if ("video".equals(format)) {
            videoRequests.put(requestId, appId);
        }
        reply.put("code", "0").put("message", "").put("requestId", requestId)
                .put("initBackData", requestId).put("seatbid", seatbid);
        return reply;
    }

    private final Map<String, AtomicInteger> videoCounts = new ConcurrentHashMap<>();

    private int videoCount(String appId) {
        return videoCounts.computeIfAbsent(appId, k -> new AtomicInteger()).incrementAndGet();
    }

    /** A complete report (type 1) of a served video earns the app's reward, once per request. */
    private JSONObject reportReply(JSONObject report) throws IOException, org.json.JSONException {
        JSONObject reply = new JSONObject().put("code", "0");
        String requestId = report.optString("initBackData");
        String appId = report.optInt("type", -1) == 1 ? videoRequests.remove(requestId) : null;
        if (appId == null) {
            reply.put("data", JSONObject.NULL);
            return reply;
        }
        JSONObject app = data("apps.json").getJSONObject(appId);
        reply.put("data", new JSONObject().put("orderId", "order-" + requestId)
                .put("rewardCt", app.optString("rewardCt")).put("rewardName", app.optString("rewardName")));
        return reply;
    }
}
