// Stand-in for Minecraft's Language: the game runs in es_es, and keys that a namespace's es_es
// file lacks come from its en_us file, read from assets/<namespace>/lang on the classpath.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public final class Language {

    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    /** Keys such as item.minecraft.diamond name their namespace second. */
    public static synchronized String getOrDefault(String key) {
        String[] parts = key.split("\\.");
        String namespace = parts.length > 2 ? parts[1] : "minecraft";
        return BY_NAMESPACE.computeIfAbsent(namespace, Language::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> entries = new HashMap<>();
        for (String language : new String[] {"en_us", "es_es"}) {
            InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/" + language + ".json");
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        return entries;
    }
}
