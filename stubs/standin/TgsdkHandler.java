/*
 * Stand-in, not the real service: the mediation SDK's servers in the local ad server (AdServer).
 * It speaks what the SDK speaks: bodies are AES (CFB8, no padding) in Base64, keyed by the app id
 * the request names in its header and the salt of the data file; a reply is accepted when it
 * carries "optcode":"true". Config replies come from data/tgsdk/apps.json for the app asking;
 * the users it registers are kept while it runs; S2S show hands out ad ids that reward then
 * accepts; every counter received is kept in counters.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class TgsdkHandler implements AdServer.Handler {
    private final AdServer server;
    /** The counters received, each its payload with the metadata parsed, in order. */
    public final List<JSONObject> counters = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Registered users: account -> {id, password, join date}. */
    private final Map<String, String[]> users = new HashMap<>();
    /** Ad ids handed out by S2S show -> "scene/adname"; rewarded ones -> their success flag. */
    private final Map<String, String> shows = new HashMap<>();
    public final Map<String, String> rewards = Collections.synchronizedMap(new HashMap<String, String>());
    private int nextId = 1000;

    /** The ad ids S2S show handed out, each with "scene/adname". */
    public synchronized Map<String, String> shows() {
        return new HashMap<>(shows);
    }

    public TgsdkHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(AdServer.Exchange ex) throws IOException {
        switch (ex.host) {
            case "ads-config.example":
                if (ex.path.startsWith("/tgsdk/")) {
                    ex.sendFile("tgsdk/" + ex.path.substring("/tgsdk/".length()), "image/png");
                    return true;
                }
                return answer(ex, "adsense", this::config);
            case "counter.adsdk.example":
                return answer(ex, null, this::counter);
            case "s.adsdk.example":
                return answer(ex, "user", this::user);
            case "public.adsdk.example":
                return answer(ex, "ad", this::s2s);
            default:
                return false;
        }
    }

    private interface Reply {
        JSONObject reply(String action, JSONObject request, JSONObject app) throws Exception;
    }

    /** Decrypts the body, lets the reply be computed, and encrypts it back. */
    private boolean answer(AdServer.Exchange ex, String controller, Reply reply) throws IOException {
        String appId = ex.header("PelnoTra-App-ID");
        try {
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(server.dataFile("tgsdk/apps.json").toPath()),
                    StandardCharsets.UTF_8));
            String salt = apps.getString("salt");
            JSONObject request = new JSONObject(crypt(Cipher.DECRYPT_MODE, ex.bodyText(), appId, salt));
            JSONObject app = apps.getJSONObject("apps").optJSONObject(appId);
            JSONObject result;
            if (app == null) {
                result = error(1001, "app " + appId + " not found");
            } else if (controller != null && !controller.equals(ex.query.get("c"))) {
                result = error(1002, "unknown call " + ex.query);
            } else {
                result = reply.reply(ex.query.get("a"), request, app);
            }
            if (result == null) {
                ex.send(200, "text/plain", "ok");
            } else {
                ex.send(200, "text/plain", crypt(Cipher.ENCRYPT_MODE, result.toString(), appId, salt));
            }
        } catch (Exception e) {
            ex.send(400, "text/plain", "bad request: " + e);
        }
        return true;
    }

    private static JSONObject error(int code, String info) throws Exception {
        return new JSONObject().put("optcode", "false").put("errcode", code).put("info", info);
    }

    private JSONObject config(String action, JSONObject request, JSONObject app) throws Exception {
        JSONObject config = new JSONObject(app.toString()).put("optcode", "true");
        if (!config.getString("bundleid").equalsIgnoreCase(request.optString("bundleid"))) {
            config.remove("sdk");
        }
        return config;
    }

    private JSONObject counter(String action, JSONObject request, JSONObject app) throws Exception {
        request.put("metadata", new JSONObject(request.getString("metadata")));
        counters.add(request);
        return null;
    }

    private synchronized JSONObject user(String action, JSONObject request, JSONObject app) throws Exception {
        boolean partner = "parter".equals(request.optString("type"));
        String account = partner ? request.optString("p_parter") + ":" + request.optString("p_uid")
                : request.optString("username");
        String password = partner ? "" : request.optString("password");
        if (account.isEmpty() || account.equals(":")) {
            return error(2001, "account is empty");
        }
        String[] user = users.get(account);
        boolean isNew = false;
        if ("register".equals(action)) {
            if (user != null && !partner) {
                return error(2002, "user " + account + " exists");
            }
            if (user == null) {
                user = new String[]{String.valueOf(nextId++), password,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())};
                users.put(account, user);
                isNew = true;
            }
        } else if ("login".equals(action)) {
            if (user == null || !user[1].equals(password)) {
                return error(2003, "wrong account or password");
            }
        } else {
            return error(1002, "unknown call " + action);
        }
        return new JSONObject().put("optcode", "true").put("user",
                new JSONObject().put("id", user[0]).put("join_date", user[2]).put("is_new", isNew ? 1 : 0));
    }

    private synchronized JSONObject s2s(String action, JSONObject request, JSONObject app) throws Exception {
        if ("show".equals(action)) {
            String adId = "ad" + nextId++;
            shows.put(adId, request.optString("sceneid") + "/" + request.optString("adname"));
            return new JSONObject().put("optcode", "true").put("data", new JSONObject().put("adid", adId));
        }
        if ("reward".equals(action)) {
            String adId = request.optString("adid");
            if (!shows.containsKey(adId)) {
                return error(3001, "unknown adid " + adId);
            }
            rewards.put(adId, request.optString("success"));
            return new JSONObject().put("optcode", "true");
        }
        return error(1002, "unknown call " + action);
    }

    /** AES/CFB8/NoPadding with key and IV from MD5(appId + salt) as hex: its first and second 16 characters. */
    static String crypt(int mode, String text, String appId, String salt) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((appId + salt).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        cipher.init(mode, new SecretKeySpec(hex.substring(0, 16).getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(hex.substring(16, 32).getBytes(StandardCharsets.US_ASCII)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
