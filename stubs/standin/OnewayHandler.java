/*
 * Stand-in, not the real service: the config and web-app server of the small web-driven ad SDK
 * (mobi.oneway.sdk), on the host OnewaySdk's configUrl names. It serves the config (with the
 * asking app's id and this host filled in), the plain stand-in page in place of the web app (with
 * this host filled in), a getCampaign answer built from the request, and the media and APK files
 * of data/oneway.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OnewayHandler implements AdServer.Handler {
    public static final String HOST = "webapp.sdk.test";
    private final AdServer server;

    public OnewayHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(AdServer.Exchange exchange) throws IOException {
        if (!HOST.equals(exchange.host)) return false;
        String path = exchange.path;
        String base = "http://" + exchange.host;
        if (path.contains("..")) {
            exchange.send(400, "text/plain", "bad path");
        } else if (path.equals("/config.json")) {
            String appId = exchange.query.get("appId");
            if (appId == null || appId.isEmpty()) {
                exchange.send(400, "text/plain", "appId missing");
                return true;
            }
            exchange.send(200, "application/json", text("config.json").replace("{base}", base).replace("{appId}", appId));
        } else if (path.equals("/webapp.html")) {
            exchange.send(200, "text/html; charset=utf-8", text("webapp.html").replace("{base}", base));
        } else if (path.equals("/getCampaign") && exchange.method.equals("POST")) {
            String campaignId = exchange.query.getOrDefault("campaignId", "c1");
            String sessionId = exchange.query.getOrDefault("sessionId", "");
            exchange.send(200, "application/json", "{\"campaignId\":\"" + campaignId + "\",\"sessionId\":\"" + sessionId
                    + "\",\"videoUrl\":\"" + base + "/media/ad.mp4\",\"apkUrl\":\"" + base + "/apk/app.apk\",\"received\":"
                    + exchange.body.length + "}");
        } else if (path.startsWith("/media/")) {
            exchange.sendFile("oneway" + path, "video/mp4");
        } else if (path.startsWith("/apk/")) {
            exchange.sendFile("oneway" + path, "application/vnd.android.package-archive");
        } else {
            exchange.send(404, "text/plain", "not found");
        }
        return true;
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(server.dataFile("oneway/" + name).toPath()), StandardCharsets.UTF_8);
    }
}
