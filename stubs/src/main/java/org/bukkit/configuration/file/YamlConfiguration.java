// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.*;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() { return options; }

    public String saveToString() {
        if (options.copyDefaults) {
            defaults.forEach((path, value) -> set(path, get(path)));
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : options.header.replaceAll("(?m)^", "# ") + "\n";
        return header + new Yaml(dumperOptions).dump(values);
    }

    // A missing file gives an empty configuration; one that cannot be read is reported and left empty.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                config.values.putAll(Objects.requireNonNullElse(new Yaml().<Map<String, Object>>load(reader), Map.of()));
            } catch (IOException | RuntimeException e) {
                // The failure is printed to standard error here; Bukkit logs it at SEVERE through
                // its logger.
                System.err.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }
}
