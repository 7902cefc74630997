package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit server API: a YAML file's values, read by dotted path. */
public class FileConfiguration {
    private final Object root;

    public FileConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            this.root = new Yaml().load(reader);
        } catch (IOException e) {
            // A missing or unreadable file throws here, where Bukkit's YAML loader gives an empty
            // configuration.
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = this.root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        final Object value = this.get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return this.get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return this.get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return this.get(path) instanceof Boolean value && value;
    }

    public List<String> getStringList(String path) {
        final List<String> list = new ArrayList<>();
        if (this.get(path) instanceof List<?> values) {
            // Every entry becomes text; Bukkit's list keeps only strings and primitive wrappers.
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }
}
