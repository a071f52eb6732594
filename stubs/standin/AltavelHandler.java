/*
 * Stand-in, not the real service: the HTML/video ad SDK's (com.altavel.adsdk) ad server, its
 * tracker endpoints and its file host. The SDK posts its JSON request to
 * api.adnetwork.example/phone/get.php (banner), api.adserver.example/phone/get.php (splash) and
 * api.adserver.example/phone/video.php (video); the answer is data/altavel/<slot>.json, the slot
 * taken from the request's "adt" (3 video, 4 splash, else banner), with "@<file>" in its html
 * replaced by that file of the data folder. An appid missing from data/altavel/apps.txt gets res
 * 1 and a message. static.adserver.example/files/<name> serves data/altavel/<name>; every other
 * path of track.adserver.example answers 200 (trackers, whose answers the SDK ignores).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AltavelHandler implements AdServer.Handler {
    private static final Pattern APPID = Pattern.compile("\"appid\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern ADT = Pattern.compile("\"adt\"\\s*:\\s*(\\d+)");
    private static final Pattern FILE_REF = Pattern.compile("\"@([\\w.-]+)\"");
    private final AdServer server;

    public AltavelHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(AdServer.Exchange ex) throws IOException {
        boolean api = ex.host.equals("api.adnetwork.example") || ex.host.equals("api.adserver.example");
        if (api && ex.method.equals("POST") && (ex.path.equals("/phone/get.php") || ex.path.equals("/phone/video.php"))) {
            ex.send(200, "application/json; charset=utf-8", answer(ex.bodyText(), ex.path.endsWith("video.php")));
        } else if (ex.host.equals("static.adserver.example") && ex.path.startsWith("/files/")) {
            String name = ex.path.substring("/files/".length());
            String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            ex.sendFile("altavel/" + name.replace("/", ""), type);
        } else if (ex.host.equals("track.adserver.example")) {
            ex.send(200, "text/plain", "ok");
        } else {
            return false;
        }
        return true;
    }

    private String answer(String request, boolean videoPath) throws IOException {
        Matcher appid = APPID.matcher(request);
        List<String> apps = Files.readAllLines(server.dataFile("altavel/apps.txt").toPath());
        if (!appid.find() || !apps.contains(appid.group(1))) {
            return "{\"res\": 1, \"msg\": \"unknown appid\"}";
        }
        Matcher adt = ADT.matcher(request);
        int type = adt.find() ? Integer.parseInt(adt.group(1)) : 0;
        if (videoPath != (type == 3)) {
            return "{\"res\": 2, \"msg\": \"no ad for adt " + type + " here\"}";
        }
        String slot = type == 3 ? "video" : type == 4 ? "splash" : "banner";
        String json = read(server.dataFile("altavel/" + slot + ".json"));
        Matcher ref = FILE_REF.matcher(json);
        StringBuffer out = new StringBuffer();
        while (ref.find()) {
            ref.appendReplacement(out, Matcher.quoteReplacement(quote(read(server.dataFile("altavel/" + ref.group(1))))));
        }
        ref.appendTail(out);
        return out.toString();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "") + "\"";
    }
}
