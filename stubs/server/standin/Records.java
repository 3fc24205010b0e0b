/*
 * Part of the registry stand-in (stubs/README.md): reads one operation's data file of stubs/data
 * and finds the record whose key attributes match the request. The file is read as text at each
 * request, so the record content is sent exactly as written.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

final class Records {
    private static final Pattern RECORD = Pattern.compile("<record((?:\\s+[\\w.:-]+\\s*=\\s*\"[^\"]*\")*)\\s*>(.*?)</record>", Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w.:-]+)\\s*=\\s*\"([^\"]*)\"");

    private final String text;

    private Records(String text) {
        this.text = text.replaceAll("(?s)<!--.*?-->", "");
    }

    /** The data file of an operation, or null when there is none. */
    static Records of(String service, String operation) throws IOException {
        File f = new File(new File(new File(StandIn.DIR, "data"), service), operation + ".xml");
        return operation.matches("[\\w.-]+") && f.isFile() ? new Records(Files.readString(f.toPath(), StandardCharsets.UTF_8)) : null;
    }

    /** The content of the first record matching the request (its operation element), or null. */
    String find(Element request) {
        return find(key -> StandIn.text(request, key));
    }

    /** The content of the first record whose key attributes match value(attribute name), or null. */
    String find(Function<String, String> value) {
        Matcher m = RECORD.matcher(text);
        while (m.find()) {
            Matcher a = ATTRIBUTE.matcher(m.group(1));
            boolean match = false;
            while (a.find()) {
                String v = value.apply(a.group(1));
                match = v != null && v.equalsIgnoreCase(a.group(2).trim());
                if (!match) break;
            }
            if (match) return m.group(2).trim();
        }
        return null;
    }

    /** The content of a section such as notfound or badcredentials, or null. */
    String section(String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }
}
