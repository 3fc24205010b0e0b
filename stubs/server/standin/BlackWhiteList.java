/*
 * Part of the registry stand-in (stubs/README.md): the black/white list server
 * https://bwlist.example/info/targafast/targafastBW{cerca,cercaAll,salva,modifica2,cancella}.php
 * that WebBlackWhiteList calls (over TLS only). It keeps the lists in memory for the JVM's life, starting from
 * stubs/data/bwlist/lista.txt, and answers each page with the "<br>Field: value" text the app reads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BlackWhiteList implements HttpHandler {
    /** One entry: the fields of the list, in the order the pages print them. */
    private static final String[] FIELDS = {"Identificativo", "Documento", "Straniero", "Data Inserimento", "Data Modifica",
            "Flag White", "Flag Black", "Note", "Nome Ente", "Tutti", "ModificabileTutti"};
    private final List<Map<String, String>> entries = new ArrayList<>();
    private int lastId;

    /** Reads the starting lists: one entry a line, the fields separated by "|", in FIELDS order. */
    BlackWhiteList(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] v = line.split("\\|", -1);
            Map<String, String> e = new LinkedHashMap<>();
            for (int i = 0; i < FIELDS.length; i++) e.put(FIELDS[i], i < v.length ? v[i].trim() : "");
            entries.add(e);
            lastId = Math.max(lastId, Integer.parseInt(e.get("Identificativo")));
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String page = path.substring(path.lastIndexOf('/') + 1);
        String body;
        if (!(ex instanceof HttpsExchange)) page = "";
        switch (page) {
            case "targafastBWcerca.php":
                body = list(q.get("NomeEnte"), q.get("doc"), true);
                break;
            case "targafastBWcercaAll.php":
                body = list(q.get("NomeEnte"), null, "1".equals(q.get("Tutti")));
                break;
            case "targafastBWsalva.php":
                body = save(q);
                break;
            case "targafastBWmodifica2.php":
                body = edit(q);
                break;
            case "targafastBWcancella.php":
                body = delete(q);
                break;
            default:
                StandIn.reply(ex, 404, "text/html", "<html><body>Not found</body></html>");
                return;
        }
        StandIn.reply(ex, 200, "text/html", "<html><body>" + body + "</body></html>");
    }

    /** The entries an organisation sees: its own, and with shared also those entered for all. */
    private String list(String ente, String doc, boolean shared) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (Map<String, String> e : entries) {
            boolean visible = e.get("Nome Ente").equalsIgnoreCase(ente) || (shared && "1".equals(e.get("Tutti")));
            if (!visible || (doc != null && !e.get("Documento").equalsIgnoreCase(doc.trim()))) continue;
            n++;
            for (String f : FIELDS) sb.append("<br>").append(f).append(": ").append(e.get(f));
            sb.append("<br>");
        }
        return "<b>INSERIMENTI TROVATI: " + n + "<br>" + sb;
    }

    private String save(Map<String, String> q) {
        if (q.get("doc") == null || q.get("doc").trim().isEmpty() || q.get("NomeEnte") == null) return "Errore nella query";
        Map<String, String> e = new LinkedHashMap<>();
        e.put("Identificativo", String.valueOf(++lastId));
        e.put("Documento", q.get("doc").trim().toUpperCase());
        e.put("Straniero", q.getOrDefault("FlagStraniero", "0"));
        e.put("Data Inserimento", q.getOrDefault("Data", ""));
        e.put("Data Modifica", "");
        e.put("Flag White", q.getOrDefault("FlagW", "0"));
        e.put("Flag Black", q.getOrDefault("FlagB", "0"));
        e.put("Note", q.getOrDefault("Note", ""));
        e.put("Nome Ente", q.get("NomeEnte"));
        e.put("Tutti", q.getOrDefault("Tutti", "0"));
        e.put("ModificabileTutti", q.getOrDefault("TuttiModifica", "0"));
        entries.add(e);
        return "Nuova Registrazione Effettuata";
    }

    /** Whether the organisation asking may change or delete the entry: the one that entered it, or any if editable by all. */
    private static boolean mayChange(Map<String, String> e, Map<String, String> q) {
        return e.get("Nome Ente").equalsIgnoreCase(q.get("NomeEnte")) || "1".equals(e.get("ModificabileTutti"));
    }

    /** Changes an entry (see mayChange). */
    private String edit(Map<String, String> q) {
        for (Map<String, String> e : entries) {
            if (!e.get("Identificativo").equals(q.get("ID"))) continue;
            if (!mayChange(e, q)) return "Nome Ente errato";
            e.put("Data Modifica", q.getOrDefault("Data", ""));
            e.put("Flag White", q.getOrDefault("FlagW", e.get("Flag White")));
            e.put("Flag Black", q.getOrDefault("FlagB", e.get("Flag Black")));
            e.put("ModificabileTutti", q.getOrDefault("TuttiModifica", e.get("ModificabileTutti")));
            e.put("Note", q.getOrDefault("Note", ""));
            return "Modifiche Effettuate";
        }
        return "Errore nella query";
    }

    /** Deletes an entry (see mayChange). */
    private String delete(Map<String, String> q) {
        for (Map<String, String> e : entries) {
            if (!e.get("Identificativo").equals(q.get("ID"))) continue;
            if (!mayChange(e, q)) return "Nome Ente errato";
            entries.remove(e);
            return "Cancellazione Effettuata";
        }
        return "Errore nella cancellazione";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
