// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.util.Map;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(java.io.InputStream stream) { map = new org.yaml.snakeyaml.Yaml().load(stream); }
    /**
     * A missing key gives the text null here; Bukkit rejects such a file.
     */
    public String getName() { return String.valueOf(map.get("name")); }
    public String getVersion() { return String.valueOf(map.get("version")); }
    public String getMain() { return String.valueOf(map.get("main")); }
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() { return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of()); }
}
