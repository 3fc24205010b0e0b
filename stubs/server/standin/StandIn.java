/*
 * Stand-in for the registry services the app calls (see stubs/README.md): a loopback server, not
 * part of the app. It starts once per JVM: the relay on a free port of 127.0.0.1, the fixed hosts
 * on 127.0.0.1:443 (TLS 1.2) and :80 (or another loopback address, see fixedHostsAddress), which
 * the JVM resolves through its -Djdk.net.hosts.file. Users and relay keys come from stubs/standin.properties,
 * replies from the records in stubs/data.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class StandIn {
    /** The stubs/ folder (working directory = the project). */
    public static final File DIR = new File(System.getProperty("standin.dir", "stubs"));
    static final String KEYSTORE = System.getProperty("standin.keystore", "target/standin/server.p12");
    static final String KEYSTORE_PASSWORD = "standin";

    private static Map<String, String> settings;
    /** "host" -> (path prefix -> handler), for the fixed hosts on ports 443 and 80. */
    private static final Map<String, Map<String, HttpHandler>> ROUTES = new ConcurrentHashMap<>();

    private StandIn() {
    }

    /**
     * Starts the servers once per JVM and returns the live settings (the properties file plus
     * "relay.port"; a password change updates them).
     */
    public static synchronized Map<String, String> start() throws Exception {
        if (settings != null) return settings;
        Map<String, String> s = new ConcurrentHashMap<>();
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(new File(DIR, "standin.properties").toPath(), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        for (String k : p.stringPropertyNames()) s.put(k, p.getProperty(k).trim());
        settings = s;

        route("aci.ancitel.it", "/acipra-ws-server/ws/wsAcipra.wsdl", new AciPra(s));
        route("www.ilportaledellautomobilista.it", "/eai/sicurezza-ws-pass/services/cambioPassword/", new MinistryPassword(s));
        route("bwlist.example", "/info/targafast/", new BlackWhiteList(new File(DIR, "data/bwlist/lista.txt")));
        // Further fixed hosts (VVR, OpenAM, ANIA, ...): one route(...) line here each.
        Vvr vvr = new Vvr(s);
        route("vvr.polizialocale.ancitel.it", "/", vvr);
        route("openam.ancitel.it", "/openam13/", vvr);
        route("www.sic.ania.it", "/", new Ania());
        route("uas.services.aci.it", "/templates/acispace/", new AciSpace());

        // The servers' threads inherit daemon status from the thread that starts them.
        Exception[] failed = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                relay.createContext("/TargaPolice/index0.py", new Relay(s));
                relay.setExecutor(Executors.newCachedThreadPool());
                relay.start();
                s.put("relay.port", Integer.toString(relay.getAddress().getPort()));
                startFixedHosts();
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        t.join();
        if (failed[0] != null) {
            settings = null;
            throw failed[0];
        }
        return s;
    }

    /** Serves requests to host whose path starts with pathPrefix (either port, 443 or 80). */
    public static void route(String host, String pathPrefix, HttpHandler handler) {
        ROUTES.computeIfAbsent(host, h -> new LinkedHashMap<>()).put(pathPrefix, handler);
    }

    private static void startFixedHosts() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ssl.getDefaultSSLParameters();
                p.setProtocols(new String[]{"TLSv1.2"}); // the app's KeyStoreSslSocketFactory refuses TLS 1.3
                params.setSSLParameters(p);
            }
        });
        String address = fixedHostsAddress();
        HttpServer http = HttpServer.create();
        for (HttpServer server : new HttpServer[]{https, http}) {
            try {
                server.bind(new InetSocketAddress(address, server == https ? 443 : 80), 0);
            } catch (BindException e) {
                // another JVM holds it (ports 443 and 80 are fixed by the app's URLs)
                System.err.println("stand-in: " + address + ":" + (server == https ? 443 : 80) + " is in use; the fixed hosts are not served");
                continue;
            }
            server.createContext("/", StandIn::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /**
     * 127.0.0.1 when its ports 443 and 80 are free. Else, when the JVM's hosts file
     * (-Djdk.net.hosts.file) is one of its own, not stubs/hosts, another loopback address whose
     * ports are free, so that test runs of several checkouts on one machine keep apart. The JVM's
     * hosts file is then written: every name of stubs/hosts on that address.
     */
    private static String fixedHostsAddress() throws IOException {
        File stubsHosts = new File(DIR, "hosts");
        String property = System.getProperty("jdk.net.hosts.file");
        File hosts = property == null ? null : new File(property);
        boolean own = hosts != null && !hosts.getCanonicalFile().equals(stubsHosts.getCanonicalFile());
        String address = "127.0.0.1";
        Random random = new Random();
        for (int i = 0; own && i < 50 && !free(address); i++) {
            address = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
        }
        if (own) {
            StringBuilder b = new StringBuilder();
            for (String line : Files.readAllLines(stubsHosts.toPath())) {
                String[] f = line.trim().split("\\s+");
                for (int i = 1; i < f.length; i++) b.append(address).append(' ').append(f[i]).append('\n');
            }
            hosts.getParentFile().mkdirs();
            Files.writeString(hosts.toPath(), b.toString());
        }
        return address;
    }

    private static boolean free(String address) {
        try (ServerSocket a = new ServerSocket(443, 0, InetAddress.getByName(address));
             ServerSocket b = new ServerSocket(80, 0, InetAddress.getByName(address))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getPath();
        for (Map.Entry<String, HttpHandler> e : ROUTES.getOrDefault(host, Map.of()).entrySet()) {
            if (path.startsWith(e.getKey())) {
                e.getValue().handle(ex);
                return;
            }
        }
        reply(ex, 404, "text/html", "<html><body>Not found: " + host + path + "</body></html>");
    }

    // ---- helpers shared by the services ----

    static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** The fields of a form body or query ("a=1&b=2", URL-encoded), first value of each name. */
    static Map<String, String> form(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The request's cookies (every Cookie header), first value of each name. */
    static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) m.putIfAbsent(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return m;
    }

    /** A random id of n hexadecimal digits. */
    static String id(int n) {
        StringBuilder b = new StringBuilder();
        Random r = new Random();
        while (b.length() < n) b.append(Integer.toHexString(r.nextInt(16)));
        return b.toString();
    }

    /** Parses a SOAP text without namespaces: prefixes may be undeclared; match by local name. */
    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        return f.newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }

    static String localName(Node n) {
        String name = n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /** The first element under root (root included) with that local name, or null. */
    static Element first(Element root, String localName) {
        if (localName(root).equals(localName)) return root;
        NodeList all = root.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            if (localName(all.item(i)).equals(localName)) return (Element) all.item(i);
        }
        return null;
    }

    static String text(Element root, String localName) {
        Element e = root == null ? null : first(root, localName);
        return e == null ? null : e.getTextContent().trim();
    }

    /** The first element child of the SOAP Body: the operation's root. */
    static Element operation(Document doc) {
        Element body = first(doc.getDocumentElement(), "Body");
        if (body == null) return null;
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    /** The namespace URI bound to e's prefix, looked up on e and its ancestors. */
    static String namespace(Element e) {
        String name = e.getNodeName();
        String attr = name.indexOf(':') < 0 ? "xmlns" : "xmlns:" + name.substring(0, name.indexOf(':'));
        for (Node n = e; n instanceof Element; n = n.getParentNode()) {
            if (((Element) n).hasAttribute(attr)) return ((Element) n).getAttribute(attr);
        }
        return "";
    }

    /** The service ("infomot", "patmot", ...) among those given whose user and password match, or null. */
    static String login(Map<String, String> s, String user, String password, String... services) {
        for (String sv : services) {
            if (user != null && user.equals(s.get(sv + ".user")) && password != null && password.equals(s.get(sv + ".password"))) {
                return sv;
            }
        }
        return null;
    }
}
