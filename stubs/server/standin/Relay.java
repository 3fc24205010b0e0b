/*
 * Part of the registry stand-in (stubs/README.md): the relay POST /TargaPolice/index0.py. Body
 * "dati=" + Base64(IV + AES-CBC ciphertext) of "url=<wsdl>&query=<SOAP envelope>", the key derived
 * with PBKDF2 from the two relay keys as the app's CredentialCipher does. Answers the upstream
 * service's SOAP reply, URL-encoded, from stubs/data/relay/<body root local name>.xml.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class Relay implements HttpHandler {
    private final Map<String, String> settings;

    Relay(Map<String, String> settings) {
        this.settings = settings;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // raw body: Base64 holds + / =, so no form decoding
        String body = new String(StandIn.body(ex), StandardCharsets.ISO_8859_1).trim();
        String reply;
        try {
            reply = answer(decrypt(body.startsWith("dati=") ? body.substring(5) : body));
        } catch (Exception e) {
            reply = fault("soapenv:Client", "Richiesta non leggibile: " + e.getClass().getSimpleName());
        }
        StandIn.reply(ex, 200, "text/plain", URLEncoder.encode(reply, StandardCharsets.UTF_8));
    }

    private String decrypt(String base64) throws Exception {
        byte[] data = Base64.getDecoder().decode(base64);
        PBEKeySpec spec = new PBEKeySpec(settings.get("relay.key1").toCharArray(), settings.get("relay.key2").getBytes(), 65536, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(data, 16)));
        // the app encodes with the platform charset (msg.getBytes())
        return new String(c.doFinal(data, 16, data.length - 16));
    }

    private String answer(String message) throws Exception {
        int q = message.indexOf("&query=");
        // The url value is only checked for presence. The reply is picked from the body's
        // operation name and the relay data files, whatever service url names. The relay itself
        // passes the query on to the service that url names and returns that service's reply.
        if (!message.startsWith("url=") || q < 0) return fault("soapenv:Client", "Richiesta senza url o query");
        Document doc = StandIn.parse(message.substring(q + 7).trim());
        Element header = StandIn.first(doc.getDocumentElement(), "Header");
        if (StandIn.login(settings, StandIn.text(header, "Username"), StandIn.text(header, "Password"), "infomot", "patmot") == null) {
            return fault("soapenv:Client", "Errore durante l'autenticazione: utente o password non validi");
        }
        Element op = StandIn.operation(doc);
        String root = op == null ? "" : StandIn.localName(op);
        Records records = op == null ? null : Records.of("relay", root);
        if (records == null) return fault("soapenv:Server", "Operazione non disponibile: " + root);
        String content = records.find(op);
        if (content == null) content = records.section("notfound");
        if (content == null) {
            content = "<inf:codiceErrore>NRT</inf:codiceErrore><inf:descrizioneErrore>Nessun risultato trovato</inf:descrizioneErrore>";
        }
        String name = "inf:" + root.replaceFirst("Request$", "") + "Response";
        return envelope("<" + name + ">" + content + "</" + name + ">");
    }

    private static String envelope(String body) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\">"
                + "<soapenv:Header/><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static String fault(String code, String text) {
        return envelope("<soapenv:Fault><faultcode>" + code + "</faultcode><faultstring xml:lang=\"it\">" + text + "</faultstring></soapenv:Fault>");
    }
}
