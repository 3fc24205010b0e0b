/*
 * Part of the registry stand-in (stubs/README.md): the ACI-PRA SOAP service
 * https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl. Credentials travel in the body
 * (username, password; vecchiaPassword for the password change). Answers from
 * stubs/data/acipra/<body root local name>.xml; the password change is done here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.w3c.dom.Element;

final class AciPra implements HttpHandler {
    private final Map<String, String> settings;

    AciPra(Map<String, String> settings) {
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
        if (op == null) {
            StandIn.reply(ex, 500, "text/html", "<html><head><title>Error report</title></head><body>Richiesta non valida</body></html>");
            return;
        }
        String root = StandIn.localName(op);
        String old = StandIn.text(op, root.equals("cambio-password-request") ? "vecchiaPassword" : "password");
        String content;
        Records records;
        if (StandIn.login(settings, StandIn.text(op, "username"), old, "acipra") == null) {
            // the operation's own reply shape when its file gives one (<badcredentials>)
            records = Records.of("acipra", root);
            content = records == null ? null : records.section("badcredentials");
            if (content == null) {
                content = "<CodiceEsito>AUT001</CodiceEsito><DescrizioneEsito>Autenticazione fallita</DescrizioneEsito>"
                        + "<DescrizioneErrore>Username o password errati</DescrizioneErrore>";
            }
        } else if (root.equals("cambio-password-request")) {
            String nuova = StandIn.text(op, "nuovaPassword");
            if (nuova == null || nuova.isEmpty()) {
                content = "<CodiceEsito>CP001</CodiceEsito><DescrizioneEsito>Password non modificata</DescrizioneEsito>"
                        + "<DescrizioneErrore>Nuova password mancante</DescrizioneErrore>";
            } else {
                settings.put("acipra.password", nuova);
                content = "<CodiceEsito>CP000</CodiceEsito><DescrizioneEsito>Password modificata</DescrizioneEsito>";
            }
        } else if ((records = Records.of("acipra", root)) == null) {
            StandIn.reply(ex, 500, "text/html", "<html><head><title>Error report</title></head><body>Operazione non disponibile: " + root + "</body></html>");
            return;
        } else {
            content = records.find(op);
            if (content == null) content = records.section("notfound");
            if (content == null) {
                content = "<CodiceEsito>NRT001</CodiceEsito><DescrizioneEsito>Nessun risultato</DescrizioneEsito>"
                        + "<DescrizioneErrore>Nessun dato trovato</DescrizioneErrore>";
            }
        }
        String name = "ns2:" + root.replaceFirst("-request$", "") + "-response";
        StandIn.reply(ex, 200, "text/xml", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<" + name + " xmlns:ns2=\"" + StandIn.namespace(op) + "\">" + content + "</" + name + ">"
                + "</soapenv:Body></soapenv:Envelope>");
    }
}
