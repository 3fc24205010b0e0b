/*
 * Part of the registry stand-in (stubs/README.md): the ACI Space sign-in page
 * https://uas.services.aci.it/templates/acispace/login-ext.html that the app shows in a WebView.
 * A plain stand-in: any user name and password sign in, and the answer sends the browser to a
 * page whose address carries token=..., which the app keeps.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AciSpace implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = StandIn.form(new String(StandIn.body(ex), StandardCharsets.UTF_8));
        String user = form.getOrDefault("username", ""), password = form.getOrDefault("password", "");
        if (ex.getRequestMethod().equals("POST") && !user.isEmpty() && !password.isEmpty()) {
            ex.getResponseHeaders().set("Location", "https://uas.services.aci.it/templates/acispace/logged-ext.html?token=" + StandIn.id(40));
            StandIn.reply(ex, 302, "text/html", "<html><body>Accesso eseguito</body></html>");
        } else if (ex.getRequestURI().getPath().endsWith("/logged-ext.html")) {
            StandIn.reply(ex, 200, "text/html", "<html><body>Accesso eseguito</body></html>");
        } else {
            StandIn.reply(ex, 200, "text/html", "<html><head><title>ACI Space</title></head><body>"
                    + (ex.getRequestMethod().equals("POST") ? "<p>Inserire utente e password</p>" : "")
                    + "<form method=\"post\" action=\"login-ext.html\"><input name=\"username\" /><input name=\"password\" type=\"password\" />"
                    + "<button type=\"submit\">Accedi</button></form></body></html>");
        }
    }
}
