/*
 * Part of the registry stand-in (stubs/README.md): the ministry's password change
 * https://www.ilportaledellautomobilista.it/eai/sicurezza-ws-pass/services/cambioPassword/cambioPassword.wsdl
 * (sic:richiestaCambioPassword) for the INFOMOT and PATMOT users. A success really changes the
 * stand-in user's password, so the old one then fails at the relay too.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.w3c.dom.Element;

final class MinistryPassword implements HttpHandler {
    private final Map<String, String> settings;

    MinistryPassword(Map<String, String> settings) {
        this.settings = settings;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Element op;
        try {
            op = StandIn.operation(StandIn.parse(new String(StandIn.body(ex), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            op = null;
        }
        String content;
        if (op == null || !StandIn.localName(op).equals("richiestaCambioPassword")) {
            content = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring xml:lang=\"it\">Richiesta non valida</faultstring></soapenv:Fault>";
        } else {
            String user = StandIn.login(settings, StandIn.text(op, "idUtente"), StandIn.text(op, "vecchiaPassword"), "infomot", "patmot");
            String nuova = StandIn.text(op, "nuovaPassword");
            if (user == null) {
                content = error("AUT", "Utente o password non validi");
            } else if (nuova == null || nuova.isEmpty() || !nuova.equals(StandIn.text(op, "confermaNuovaPassword"))) {
                content = error("PWD", "La nuova password e la conferma non coincidono");
            } else {
                settings.put(user + ".password", nuova);
                content = "<dtt:rispostaCambioPassword><dtt:messaggio>Cambio password eseguito con SUCCESSO</dtt:messaggio></dtt:rispostaCambioPassword>";
            }
        }
        // Any failure here, including the SOAP Fault for a request that is not
        // richiestaCambioPassword, goes out with HTTP status 200. A SOAP 1.1 server over HTTP
        // would send a Fault with status 500.
        StandIn.reply(ex, 200, "text/xml", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:dtt=\"http://www.dtt.it/xsd/Sicurezza\">"
                + "<soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>");
    }

    private static String error(String code, String text) {
        return "<dtt:rispostaCambioPassword><dtt:codiceErrore>" + code + "</dtt:codiceErrore><dtt:descrizioneErrore>" + text
                + "</dtt:descrizioneErrore></dtt:rispostaCambioPassword>";
    }
}
