/*
 * Part of the registry stand-in (stubs/README.md): the Ancitel stolen-vehicle site
 * https://vvr.polizialocale.ancitel.it/Default.aspx and its sign-in service
 * http://openam.ancitel.it/openam13/ (OpenAM JSON authenticate, SAML hand-over). The sign-in is a
 * plain stand-in answering each step as the app reads it; only the VVR user of
 * stubs/standin.properties signs in. The plate search is a lookup in stubs/data/vvr/ricerca.xml.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Vvr implements HttpHandler {
    private static final String VVR = "https://vvr.polizialocale.ancitel.it";
    private static final String OPENAM = "http://openam.ancitel.it/openam13";

    private final Map<String, String> settings;
    /** VVR sessions (ASP.NET_SessionId) -> signed-in user, "" before the SAML hand-over. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** OpenAM: authId of a login template -> ReqID of the SAML request it signs in for. */
    private final Map<String, String> authIds = new ConcurrentHashMap<>();
    /** OpenAM: tokenId -> {user, ReqID}. */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** SAML assertions issued and not yet used: ID -> user. */
    private final Map<String, String> assertions = new ConcurrentHashMap<>();

    Vvr(Map<String, String> settings) {
        this.settings = settings;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String body = new String(StandIn.body(ex), StandardCharsets.UTF_8);
        if (host.startsWith("openam.")) openAm(ex, body);
        else vvr(ex, body);
    }

    // ---- the VVR site ----

    private void vvr(HttpExchange ex, String body) throws IOException {
        String sid = StandIn.cookies(ex).get("ASP.NET_SessionId");
        if (sid == null || !sessions.containsKey(sid)) {
            sid = StandIn.id(24);
            sessions.put(sid, "");
            ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + sid + "; path=/; HttpOnly");
        }
        String path = ex.getRequestURI().getPath();
        String query = String.valueOf(ex.getRequestURI().getRawQuery());
        if (path.equals("/")) {
            moved(ex, "/Default.aspx");
        } else if (query.startsWith("sso")) {
            // the SAML request to the identity provider
            moved(ex, OPENAM + "/SSORedirect/metaAlias/ancitel/idp?ReqID=s2" + StandIn.id(40) + "&spEntityID=http%3A%2F%2Fvvr.polizialocale.ancitel.it");
        } else if (query.equals("acs")) {
            String user = assertionUser(StandIn.form(body).get("SAMLResponse"));
            if (user == null) {
                page(ex, "<div id=\"body_box_errore\">UTENTE NON AUTORIZZATO</div>");
            } else {
                sessions.put(sid, user);
                moved(ex, "/Default.aspx");
            }
        } else if (sessions.get(sid).isEmpty()) {
            StandIn.reply(ex, 200, "text/html", "<html><head><title>VVR - Accesso</title></head><body>"
                    + "<p>Accesso riservato: <a href=\"/Default.aspx?sso&amp;RelayState=https%3a%2f%2fvvr.polizialocale.ancitel.it%2fDefault.aspx\">Accedi</a></p></body></html>");
        } else {
            Map<String, String> form = StandIn.form(body);
            String plate = field(form, "numero_targa");
            String results = "";
            if (!plate.isEmpty() && field(form, "__EVENTTARGET").isEmpty()) {
                Records records = Records.of("vvr", "ricerca");
                String found = records == null ? null : records.find(key -> field(form, key));
                results = found == null ? (records == null ? "" : String.valueOf(records.section("notfound"))) : occurrences(found);
            }
            page(ex, "<select name=\"ctl00$body_box$DDL_tipo_ricerca\"><option selected=\"selected\" value=\"targa\">Targa</option></select>"
                    + "<input name=\"ctl00$body_box$numero_targa\" type=\"text\" value=\"" + plate + "\" />" + results);
        }
    }

    /** The value of the form field whose name ends with key (ASP.NET names such as ctl00$body_box$numero_targa). */
    private static String field(Map<String, String> form, String key) {
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (e.getKey().equals(key) || e.getKey().endsWith("$" + key)) return e.getValue().trim();
        }
        return "";
    }

    /** Each <occorrenza> block of a record behind the page's comment marker that opens a reported occurrence. */
    private static String occurrences(String record) {
        StringBuilder b = new StringBuilder("<div id=\"body_box_dati_riepilogo\">");
        Matcher m = Pattern.compile("<occorrenza>(.*?)</occorrenza>", Pattern.DOTALL).matcher(record);
        for (int n = 1; m.find(); n++) {
            b.append("<!-- Segnalazione ").append(n).append("&nbsp;-->").append(m.group(1).trim()).append("<br /><br /><br /><br /><br />");
        }
        return b.append("</div>").toString();
    }

    private static void page(HttpExchange ex, String content) throws IOException {
        // The hidden __VIEWSTATE and __EVENTVALIDATION values are random ids, and no post ever
        // reads them back. ASP.NET, by default, checks a posted view state and rejects one it did
        // not produce.
        String state = StandIn.id(32);
        StandIn.reply(ex, 200, "text/html", "<html><head><title>VVR - Veicoli Rubati</title></head><body>"
                + "<form method=\"post\" action=\"./Default.aspx\" id=\"aspnetForm\">"
                + "<input type=\"hidden\" name=\"__VIEWSTATE\" id=\"__VIEWSTATE\" value=\"VS" + state + "\" />"
                + "<input type=\"hidden\" name=\"__EVENTVALIDATION\" id=\"__EVENTVALIDATION\" value=\"EV" + state + "\" />"
                + "<div id=\"body_box\">" + content + "</div></form><div id=\"footer\">Ancitel VVR</div></body></html>");
    }

    /** The user of a SAMLResponse holding an assertion this stand-in issued (once), else null. */
    private String assertionUser(String samlResponse) {
        try {
            String xml = new String(Base64.getMimeDecoder().decode(samlResponse), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<saml:Assertion[^>]* ID=\"([^\"]+)\"").matcher(xml);
            return m.find() ? assertions.remove(m.group(1)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- OpenAM ----

    private void openAm(HttpExchange ex, String body) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StandIn.form(ex.getRequestURI().getRawQuery());
        String[] token = tokens.get(String.valueOf(StandIn.cookies(ex).get("iPlanetDirectoryPro")));
        if (path.startsWith("/openam13/SSORedirect/")) {
            String reqId = String.valueOf(query.get("ReqID"));
            if (token == null || !ex.getRequestMethod().equals("POST")) {
                // not signed in: to the login page, the SAML request kept in goto
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + StandIn.id(32).toUpperCase() + "; Path=/openam13/; HttpOnly");
                ex.getResponseHeaders().add("Set-Cookie", "amlbcookie=01; Path=/");
                ex.getResponseHeaders().set("Location", OPENAM + "/XUI/?realm=/ancitel&forward=true&spEntityID=http%3A%2F%2Fvvr.polizialocale.ancitel.it"
                        + "&goto=%2FSSORedirect%2FmetaAlias%2Fancitel%2Fidp%3FReqID%3D" + reqId + "%26index%3Dnull");
                StandIn.reply(ex, 302, "text/html", "<html><body>Redirect</body></html>");
            } else {
                String id = "s2" + StandIn.id(40);
                assertions.put(id, token[0]);
                String saml = "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"s2" + StandIn.id(40) + "\" InResponseTo=\"" + reqId + "\">"
                        + "<saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"" + id + "\"><saml:Subject><saml:NameID>" + token[0]
                        + "</saml:NameID></saml:Subject></saml:Assertion></samlp:Response>";
                String value = Base64.getMimeEncoder().encodeToString(saml.getBytes(StandardCharsets.UTF_8))
                        .replace("+", "&#x2b;").replace("/", "&#x2f;").replace("=", "&#x3d;").replace("\r", "&#xd;").replace("\n", "&#xa;");
                StandIn.reply(ex, 200, "text/html", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + VVR + "/Default.aspx?acs\">"
                        + "<input type=\"hidden\" name=\"SAMLResponse\" value=\"" + value + "\" />"
                        + "<input type=\"hidden\" name=\"RelayState\" value=\"https&#x3a;&#x2f;&#x2f;vvr.polizialocale.ancitel.it&#x2f;Default.aspx\" />"
                        + "</form></body></html>");
            }
        } else if (path.equals("/openam13/json/authenticate") && body.trim().isEmpty()) {
            // the login template, for the SAML request in goto
            String authId = "eyJ" + StandIn.id(48);
            Matcher m = Pattern.compile("ReqID=([^&]+)").matcher(String.valueOf(query.get("goto")));
            authIds.put(authId, m.find() ? m.group(1) : "");
            json(ex, 200, "{\"authId\":\"" + authId + "\",\"template\":\"\",\"stage\":\"DataStore1\",\"header\":\"Sign in to OpenAM\",\"callbacks\":["
                    + "{\"type\":\"NameCallback\",\"output\":[{\"name\":\"prompt\",\"value\":\"Nome utente\"}],\"input\":[{\"name\":\"IDToken1\",\"value\":\"\"}]},"
                    + "{\"type\":\"PasswordCallback\",\"output\":[{\"name\":\"prompt\",\"value\":\"Password:\"}],\"input\":[{\"name\":\"IDToken2\",\"value\":\"\"}]}]}");
        } else if (path.equals("/openam13/json/authenticate")) {
            String reqId = authIds.remove(jsonValue(body, "\"authId\":\""));
            String user = jsonValue(body, "\"name\":\"IDToken1\",\"value\":\"");
            if (reqId == null || StandIn.login(settings, user, jsonValue(body, "\"name\":\"IDToken2\",\"value\":\""), "vvr") == null) {
                json(ex, 401, "{\"code\":401,\"reason\":\"Unauthorized\",\"message\":\"Authentication Failed\"}");
            } else {
                String tokenId = "AQIC5w" + StandIn.id(56);
                tokens.put(tokenId, new String[]{user, reqId});
                json(ex, 200, "{\"tokenId\":\"" + tokenId + "\",\"successUrl\":\"/openam13/console\",\"realm\":\"/ancitel\"}");
            }
        } else if (token == null) {
            json(ex, 401, "{\"code\":401,\"reason\":\"Unauthorized\",\"message\":\"Access Denied\"}");
        } else if (path.equals("/openam13/json/users") && "idFromSession".equals(query.get("_action"))) {
            json(ex, 200, "{\"id\":\"" + token[0].toLowerCase() + "\",\"realm\":\"/ancitel\",\"successURL\":\"/openam13/console\","
                    + "\"fullLoginURL\":\"/openam13/UI/Login?realm=%2Fancitel&goto=%2FSSORedirect%2FmetaAlias%2Fancitel%2Fidp%3FReqID%3D" + token[1] + "%26index%3Dnull\"}");
        } else if (path.equals("/openam13/json/users")) {
            json(ex, 200, "{\"successURL\":\"/openam13/console\"}");
        } else if (path.equals("/openam13/json/sessions")) {
            // Every request to json/sessions gets this same fixed maxidle answer, whatever its
            // _action. OpenAM answers each session action differently (validate, for instance,
            // reports whether the token is valid), and it takes the idle time from its
            // configuration.
            json(ex, 200, "{\"maxidle\":30}");
        } else {
            json(ex, 404, "{\"code\":404,\"reason\":\"Not Found\",\"message\":\"Resource not found\"}");
        }
    }

    /** The JSON string value after marker (unescaped), or null. */
    private static String jsonValue(String json, String marker) {
        int start = json.indexOf(marker);
        if (start < 0) return null;
        StringBuilder b = new StringBuilder();
        for (int i = start + marker.length(); i < json.length() && json.charAt(i) != '"'; i++) {
            char c = json.charAt(i);
            if (c == '\\' && i + 1 < json.length()) c = json.charAt(++i);
            b.append(c);
        }
        return b.toString();
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        StandIn.reply(ex, status, "application/json", body);
    }

    /** ASP.NET's "Object moved" answer. */
    private static void moved(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        StandIn.reply(ex, 302, "text/html", "<html><head><title>Object moved</title></head><body><h2>Object moved to <a href=\"" + location + "\">here</a>.</h2></body></html>");
    }
}
