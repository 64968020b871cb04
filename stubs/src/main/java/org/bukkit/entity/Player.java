// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.*;

public interface Player extends HumanEntity {
    void playSound(Location location, Sound sound, float volume, float pitch);
    void sendTitle(String title, String subtitle);
}
