/*
 * Part of the registry stand-in (stubs/README.md): the ANIA insurance site https://www.sic.ania.it
 * (welcome.htmx session and sign-in, ibdFo.htmx search form, sitafoE.htmx / sivifoE.htmx JSON
 * results). The sign-in is a plain stand-in (the app sends no credentials); the results are looked
 * up in stubs/data/ania/sitafoE.xml and sivifoE.xml by the fields of the session's last search.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Ania implements HttpHandler {
    /** JSESSIONID -> the fields of the session's last search. */
    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
    /** JSESSIONID -> whether the session has signed in. */
    private final Map<String, Boolean> signedIn = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = new String(StandIn.body(ex), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        String session = String.valueOf(StandIn.cookies(ex).get("JSESSIONID"));
        boolean in = signedIn.getOrDefault(session, false);
        if (path.equals("/welcome.htmx") && ex.getRequestMethod().equals("GET")) {
            String id = StandIn.id(32).toUpperCase();
            signedIn.put(id, false);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; Secure; HttpOnly");
            ex.getResponseHeaders().add("Set-Cookie", "f5aniacookie=" + StandIn.id(16) + "; Path=/");
            StandIn.reply(ex, 200, "text/html", "<html><head><title>SIC ANIA</title></head><body><form action=\"welcome.htmx\" method=\"post\">"
                    + "<input name=\"username\" /><input name=\"password\" type=\"password\" /></form></body></html>");
        } else if (path.equals("/welcome.htmx")) {
            if (signedIn.containsKey(session)) {
                signedIn.put(session, true);
                StandIn.reply(ex, 200, "text/html", "<html><body>Benvenuto</body></html>");
            } else {
                StandIn.reply(ex, 200, "text/html", "<html><body>Sessione scaduta: Inserire USERNAME e PASSWORD</body></html>");
            }
        } else if (path.equals("/ibdFo.htmx") && in) {
            sessions.put(session, StandIn.form(body));
            StandIn.reply(ex, 200, "text/html", "<html><body>Ricerca registrata</body></html>");
        } else if ((path.equals("/sitafoE.htmx") || path.equals("/sivifoE.htmx")) && in && sessions.containsKey(session)) {
            Map<String, String> search = sessions.get(session);
            Records records = Records.of("ania", path.substring(1, path.indexOf('.')));
            String found = records == null ? null : records.find(search::get);
            StandIn.reply(ex, 200, "application/json", found != null ? found : records == null ? "" : String.valueOf(records.section("notfound")));
        } else {
            // no session: an empty answer, as the site gives
            StandIn.reply(ex, 200, "application/json", "");
        }
    }
}
