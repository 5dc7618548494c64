// Stand-in host: reads every META-INF/neoforge.mods.toml on the class path (a tiny TOML reader for the keys the
// host needs: [[mods]] modId and [[mixins]] config) with the class-path entry it comes from.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ModsToml {
    public static final String PATH = "META-INF/neoforge.mods.toml";

    public record Entry(String root, List<String> modIds, List<String> mixinConfigs) {
    }

    public static List<Entry> all() throws IOException {
        List<Entry> out = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(PATH))) {
            String s = url.toString();
            try (InputStream in = url.openStream()) {
                out.add(parse(s.substring(0, s.length() - PATH.length()), new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        return out;
    }

    static Entry parse(String root, String text) {
        List<String> modIds = new ArrayList<>();
        List<String> mixins = new ArrayList<>();
        String section = "";
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                section = line.replaceAll("[\\[\\]\\s]", "");
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (value.startsWith("'''") || value.startsWith("\"\"\"")) {
                String q = value.substring(0, 3);
                while (value.indexOf(q, 3) < 0 && i + 1 < lines.length) value += "\n" + lines[++i];
                continue;
            }
            value = unquote(value);
            if (section.equals("mods") && key.equals("modId")) modIds.add(value);
            if (section.equals("mixins") && key.equals("config")) mixins.add(value);
        }
        return new Entry(root, modIds, mixins);
    }

    private static String unquote(String v) {
        // The text between the quotes is taken as it stands, with no backslash escapes processed
        // as in TOML basic strings, so an escaped quote ends the value early.
        if (v.startsWith("\"") || v.startsWith("'")) {
            int end = v.indexOf(v.charAt(0), 1);
            return v.substring(1, end < 0 ? v.length() : end);
        }
        int hash = v.indexOf('#');
        return (hash < 0 ? v : v.substring(0, hash)).trim();
    }
}
