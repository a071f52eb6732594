/*
 * Stand-in, not the real service: the video ad SDK's server in the local ad server (AdServer).
 * It answers the SDK's signed JSON POSTs under /api-rest/v4/ (activation, config, the preload ad
 * list, the splash ad, reports, sessions, splash calls, bury-point log), the creative files under
 * cdn.dorrarex.test/creatives/ and the tracking GETs of track.dorrarex.test. Replies are built
 * from the requests and from data/dorrarex: apps.json (app id to app key, for the sign),
 * config.json (the config keys of active/config), ads.json (the ad list), splash.json (the splash
 * ads, served in turn) and the creative files,
 * whose MD5s are worked out from the files when the list is served. The SDK's API base is a
 * setting (the system property dorrarex.server) pointed at this server; every other address it gets from these
 * replies and reaches through the JVM's HTTP proxy setting.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DorrarexHandler implements AdServer.Handler {
    static final String API = "/api-rest/v4/";
    static final String API_HOST = "api.dorrarex.test";
    static final String CDN = "http://cdn.dorrarex.test/creatives/";
    private final AdServer server;
    /** Bodies of the POSTs the server took, by API name, in arrival order. */
    public final Map<String, List<JSONObject>> received = Collections.synchronizedMap(new LinkedHashMap<>());
    /** API names (status 01500) or tracking hosts (HTTP 503) the server refuses for now, to see the SDK keep and resend. */
    public final Set<String> refused = Collections.synchronizedSet(new HashSet<>());
    /** Config keys that replace config.json's for now, e.g. a short check interval. */
    public final Map<String, Object> configOverrides = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Creative files served with one byte changed, so they no longer match their announced MD5. */
    public final Set<String> damaged = Collections.synchronizedSet(new HashSet<>());
    /** Device ids handed out by "active". */
    private final Set<String> devices = Collections.synchronizedSet(new HashSet<>());

    public DorrarexHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(AdServer.Exchange ex) throws IOException {
        if (ex.host.equals("cdn.dorrarex.test") && ex.path.startsWith("/creatives/")) {
            String name = ex.path.substring("/creatives/".length());
            if (damaged.contains(name) && file(name).isFile()) {
                byte[] data = Files.readAllBytes(file(name).toPath());
                data[0] ^= 1;
                ex.send(200, "application/octet-stream", data);
            } else {
                ex.sendFile("dorrarex/" + name, "application/octet-stream");
            }
            return true;
        }
        if (ex.host.equals("track.dorrarex.test") || ex.host.equals("www.dorrarex.test")) {
            ex.send(refused.contains(ex.host) ? 503 : 200, "text/plain", "ok");
            return true;
        }
        if (!ex.path.startsWith(API) || !"POST".equals(ex.method)) return false;
        String[] parts = ex.path.substring(API.length()).split("/");
        String api = parts[0];
        try {
            if (api.equals("log")) {
                // The bury-point log is signed by MD5 over its URL, the body and the app id in its path.
                String url = "http://" + ex.header("Host") + ex.path;
                String md5 = hex(MessageDigest.getInstance("MD5").digest(("POST" + url + ex.bodyText()
                        + (parts.length > 1 ? parts[1] : "") + ex.query.get("timestamp")).getBytes(StandardCharsets.UTF_8)));
                if (!encode(md5).equals(ex.query.get("sign"))) {
                    ex.send(403, "application/json", status("01102", "sign not valid").toString());
                    return true;
                }
                record(api, new JSONObject(ex.bodyText()));
                ex.send(200, "application/json", "{}");
                return true;
            }
            ex.send(200, "application/json", answer(ex, api, parts.length > 1 ? parts[1] : "").toString());
        } catch (Exception e) {
            ex.send(400, "application/json", status("01400", "bad request: " + e.getMessage()).toString());
        }
        return true;
    }

    private JSONObject answer(AdServer.Exchange ex, String api, String appId) throws Exception {
        String key = appKey(appId);
        if (key == null) return status("01101", "unknown app " + appId);
        String url = "http://" + ex.header("Host") + ex.path;
        String expected = encode(sha256("POST" + url + sha256(ex.bodyText()) + key + ex.query.get("timestamp")));
        if (!expected.equals(ex.query.get("sign"))) return status("01102", "sign not valid");
        JSONObject body = new JSONObject(ex.bodyText());
        JSONObject request = body.optJSONObject("request");
        if (request == null || !request.has("requestID")) return status("01400", "no request");
        String udid = request.optString("UDID", "");
        if (!api.equals("active") && !devices.contains(udid)) return status("01204", "device not activated");
        if (refused.contains(api)) return status("01500", "refused for now");
        record(api, body);
        JSONObject reply = status("1000", "ok").put("requestID", request.getString("requestID"));
        switch (api) {
            case "active":
                String device = "u" + sha256(appId + body.optJSONObject("device").optString("androidID")).substring(0, 16);
                devices.add(device);
                reply.put("uDID", device);
                // fall through: activation carries the config too
            case "config":
                JSONObject config = new JSONObject(read("config.json"));
                for (java.util.Iterator<String> it = config.keys(); it.hasNext(); ) {
                    String name = it.next();
                    reply.put(name, config.get(name));
                }
                for (Map.Entry<String, Object> entry : new LinkedHashMap<>(configOverrides).entrySet()) {
                    reply.put(entry.getKey(), entry.getValue());
                }
                String base = "http://" + API_HOST + API;
                reply.put("endpoints", new JSONObject().put("ads", base + "ads").put("report", base + "report")
                        .put("exception", base + "exception").put("log", base + "log")
                        .put("sessionStart", base + "sessionStart").put("sessionEnd", base + "sessionEnd"));
                return reply;
            case "ads":
                return reply.put("preloadVideos", adList(request.optJSONArray("preloadvideos")));
            case "requestSplashAD":
                return reply.put("splasherAd", nextSplash(request.optJSONObject("splasherAd")));
            default:
                return reply;
        }
    }

    /** The ads the device does not hold yet, with their creatives' addresses and MD5s. */
    private JSONArray adList(JSONArray held) throws Exception {
        Set<Long> have = new HashSet<>();
        for (int i = 0; held != null && i < held.length(); i++) have.add(held.getJSONObject(i).getLong("campaignID"));
        JSONArray ads = new JSONArray(read("ads.json"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (have.contains(ad.getLong("campaignID"))) continue;
            String video = (String) ad.remove("video");
            String endCard = (String) ad.remove("endCard");
            ad.put("videoURL", CDN + video).put("videoMD5", md5(file(video)));
            ad.put("endCardURL", CDN + endCard).put("endCardMD5", md5(file(endCard)));
            out.put(ad);
        }
        return out;
    }

    /** The splash ad after the one the device holds, in splash.json's order, with its image address. */
    private JSONObject nextSplash(JSONObject held) throws Exception {
        JSONArray splashes = new JSONArray(read("splash.json"));
        int next = 0;
        for (int i = 0; held != null && i < splashes.length(); i++) {
            if (splashes.getJSONObject(i).getLong("campaignID") == held.optLong("campaignID")) next = (i + 1) % splashes.length();
        }
        JSONObject splash = splashes.getJSONObject(next);
        return splash.put("cdnURL", CDN + splash.remove("image")).put("playCount", 0);
    }

    private void record(String api, JSONObject body) {
        synchronized (received) {
            received.computeIfAbsent(api, k -> new ArrayList<>()).add(body);
        }
    }

    /** The bodies taken for one API so far. */
    public List<JSONObject> received(String api) {
        synchronized (received) {
            return new ArrayList<>(received.getOrDefault(api, Collections.emptyList()));
        }
    }

    private String appKey(String appId) throws Exception {
        JSONObject apps = new JSONObject(read("apps.json"));
        return apps.has(appId) ? apps.getString(appId) : null;
    }

    private static JSONObject status(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private File file(String name) {
        return server.dataFile("dorrarex/" + name);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    static String sha256(String text) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String md5(File file) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())));
    }

    static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
