// Stand-in for the Bukkit API.
package org.bukkit.entity;

public interface Entity extends org.bukkit.command.CommandSender {
    org.bukkit.Location getLocation();
}
