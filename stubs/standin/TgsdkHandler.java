/*
 * Stand-in, not the real service: the mediation SDK's config, counter, user and S2S endpoints of
 * the local ad server (AdServer).
 */
package standin;

import java.io.IOException;

public class TgsdkHandler implements AdServer.Handler {
    private final AdServer server;

    public TgsdkHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(AdServer.Exchange exchange) throws IOException {
        return false;
    }
}
