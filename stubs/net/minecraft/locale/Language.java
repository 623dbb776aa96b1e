// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/** English text from assets/<namespace>/lang/en_us.json; a key names its namespace in one of its dot-separated parts. */
public final class Language {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    private Language() {}

    /**
     * Keys are looked up only in en_us.json files named after one of the key's dot parts; the game
     * uses the chosen language loaded from resource packs.
     */
    public static synchronized String get(String key) {
        for (String part : key.split("\\.")) {
            String text = BY_NAMESPACE.computeIfAbsent(part, Language::load).get(key);
            if (text != null) return text;
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> load(String namespace) {
        Map<String, String> all = new HashMap<>();
        try {
            var urls = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    all.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the " + namespace + " lang file", e);
        }
        return all;
    }
}
