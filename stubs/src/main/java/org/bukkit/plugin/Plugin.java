// Stand-in for the Bukkit API.
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();
    java.util.logging.Logger getLogger();
}
