/*
 * Stand-in, not the real service: the init, ad and event endpoints of the youlan ad SDK
 * (com.zalrelor.youlansdk) and its creatives, under /youlan/ of the local ad server (AdServer),
 * which the SDK reaches through its setting "youlansdk.server" (AdDispatcher).
 *
 * Key exchange: every body is AES-encrypted with a session key that comes RSA-encrypted in the
 * "ckey" header. This server cannot read a key encrypted for the public key built into the SDK:
 * it answers {"status":"failure","rsaPubKey":...} with its own public key, and the SDK retries
 * with that key. Then it decrypts the body and answers from data/youlan/ads.json: init gives
 * known app keys a client pk, an ad request with an issued pk gets its slot's creative.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class YoulanHandler implements AdServer.Handler {
    private static final String PREFIX = "/youlan/";
    /** One key pair and one memory of clients per JVM, so that what the SDK has learnt stays good for every server started. */
    private static KeyPair keyPair;

    private final AdServer server;
    private static final Set<String> issuedPks = new HashSet<>();
    /** Every event received, as "type creativeUrl", for a run to show and a test to check. */
    public final List<String> events = new ArrayList<>();

    public YoulanHandler(AdServer server) {
        this.server = server;
    }

    private static synchronized KeyPair keyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    /** The public key as the SDK holds one: Base64 of its X.509 form, in lines of 64. */
    public static String publicKey() {
        return Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(keyPair().getPublic().getEncoded());
    }

    @Override
    public boolean handle(AdServer.Exchange exchange) throws IOException {
        if (!exchange.path.startsWith(PREFIX)) return false;
        String name = exchange.path.substring(PREFIX.length());
        switch (name) {
            case "init":
                answerInit(exchange);
                return true;
            case "ad":
                answerAd(exchange);
                return true;
            case "event":
                JsonObject event = JsonParser.parseString(exchange.bodyText()).getAsJsonObject();
                synchronized (events) {
                    events.add(event.get("type").getAsInt() + " " + event.get("url").getAsString());
                }
                exchange.send(200, "application/json", "{}");
                return true;
            case "landing.html":
                exchange.sendFile("youlan/landing.html", "text/html; charset=utf-8");
                return true;
            default:
                if (!name.startsWith("creative/") || name.contains("..")) return false;
                String file = name.substring("creative/".length());
                exchange.sendFile("youlan/" + file, contentType(file));
                return true;
        }
    }

    private void answerInit(AdServer.Exchange exchange) throws IOException {
        JsonObject request = decrypt(exchange);
        if (request == null) {
            exchange.send(200, "application/json", failure("key not accepted"));
            return;
        }
        String appKey = request.has("app_key") ? request.get("app_key").getAsString() : "";
        if (!data().getAsJsonArray("apps").contains(new JsonPrimitive(appKey))) {
            exchange.send(200, "application/json", failure("unknown app_key " + appKey));
            return;
        }
        String pk = sha1(appKey + ":" + (request.has("device_id") ? request.get("device_id").getAsString() : ""));
        synchronized (issuedPks) {
            issuedPks.add(pk);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("clientPk", pk);
        exchange.send(200, "application/json", answer.toString());
    }

    private void answerAd(AdServer.Exchange exchange) throws IOException {
        JsonObject request = decrypt(exchange);
        if (request == null) {
            exchange.send(200, "application/json", failure("key not accepted"));
            return;
        }
        String pk = request.has("pk") && !request.get("pk").isJsonNull() ? request.get("pk").getAsString() : "";
        synchronized (issuedPks) {
            if (!issuedPks.contains(pk)) {
                exchange.send(200, "application/json", failure("not initialised"));
                return;
            }
        }
        String posid = request.has("posid") && !request.get("posid").isJsonNull() ? request.get("posid").getAsString() : "";
        JsonObject slot = data().getAsJsonObject("slots").getAsJsonObject(posid);
        if (slot == null) {
            exchange.send(200, "application/json", failure("no ad for " + posid));
            return;
        }
        String base = "http://" + exchange.header("Host") + PREFIX;
        JsonObject creative = new JsonObject();
        creative.addProperty("url", base + "creative/" + slot.get("file").getAsString());
        for (String key : new String[]{"type", "width", "height", "trackType"}) {
            if (slot.has(key)) creative.add(key, slot.get(key));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("creative", creative);
        answer.addProperty("landingUrl", base + "landing.html");
        exchange.send(200, "application/json", answer.toString());
    }

    /** The request's JSON, or null when its key was not encrypted for this server's key. */
    private JsonObject decrypt(AdServer.Exchange exchange) {
        byte[] aesKey;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair().getPrivate());
            aesKey = rsa.doFinal(Base64.getDecoder().decode(exchange.header("ckey")));
        } catch (Exception e) {
            return null;
        }
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            String json = new String(aes.doFinal(exchange.body), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private String failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "failure");
        answer.addProperty("message", message);
        answer.addProperty("rsaPubKey", publicKey());
        return answer.toString();
    }

    private JsonObject data() throws IOException {
        byte[] json = Files.readAllBytes(server.dataFile("youlan/ads.json").toPath());
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String file) {
        if (file.endsWith(".png")) return "image/png";
        if (file.endsWith(".gif")) return "image/gif";
        if (file.endsWith(".html")) return "text/html; charset=utf-8";
        if (file.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
