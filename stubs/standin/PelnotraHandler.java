/*
 * Stand-in, not the real service: the video ad SDK's serving address on the local ad server
 * (AdServer), reached through the SDK's bestSite or the pelnotra.adBase setting.
 * GET /adx/adsense/video?appid=... answers what data/pelnotra/ads/<appid>.json holds, with {base}
 * replaced by the address the request came to and {now+N} by the epoch second N seconds from now;
 * an app without a file gets {"error": ...}. /pelnotra/<file> serves the media files and companion
 * pages under data/pelnotra/.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PelnotraHandler implements AdServer.Handler {
    private static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)\\}");
    private final AdServer server;

    public PelnotraHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(AdServer.Exchange exchange) throws IOException {
        if (exchange.path.equals("/adx/adsense/video")) {
            String appId = exchange.query.getOrDefault("appid", "");
            File file = server.dataFile("pelnotra/ads/" + appId + ".json");
            if (!appId.matches("[\\w-]+") || !file.isFile()) {
                exchange.send(200, "application/json", "{\"error\":\"No ad for this app\"}");
                return true;
            }
            String reply = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("{base}", "http://" + exchange.header("Host"));
            long now = System.currentTimeMillis() / 1000;
            Matcher m = NOW.matcher(reply);
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(out, String.valueOf(now + Long.parseLong(m.group(1))));
            }
            m.appendTail(out);
            exchange.send(200, "application/json", out.toString());
            return true;
        }
        if (exchange.path.startsWith("/pelnotra/") && !exchange.path.contains("..")) {
            String name = exchange.path.substring(1);
            exchange.sendFile(name, name.endsWith(".html") ? "text/html" : "video/mp4");
            return true;
        }
        return false;
    }
}
