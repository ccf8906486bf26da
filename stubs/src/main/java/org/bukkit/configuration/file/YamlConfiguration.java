// Stand-in for the server API's YAML configuration, read with SnakeYAML. A dotted path such as
// "PvP.event_start" reaches a nested key.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Set<String> keys = new LinkedHashSet<>();
    private final Map<String, Object> values = new HashMap<>(); // by full dotted path

    // An empty or comment-only file is an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // A missing, unreadable or malformed file throws here; Bukkit logs it and returns an empty
        // configuration.
        try (InputStream in = new FileInputStream(file)) {
            Object root = new Yaml().load(in);
            if (root instanceof Map) {
                config.read("", (Map<?, ?>) root);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return config;
    }

    private void read(String prefix, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String path = prefix + entry.getKey();
            if (prefix.isEmpty()) {
                keys.add(path);
            }
            values.put(path, entry.getValue());
            if (entry.getValue() instanceof Map) {
                read(path + ".", (Map<?, ?>) entry.getValue());
            }
        }
    }

    public boolean contains(String path) {
        return values.containsKey(path);
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int default_value) {
        return values.get(path) instanceof Number value ? value.intValue() : default_value;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    // Only the top-level keys are kept apart, so deep is not read
    public Set<String> getKeys(boolean deep) {
        return keys;
    }
}
