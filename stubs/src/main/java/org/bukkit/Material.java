// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material { AIR, BEACON, EMERALD, IRON_BLOCK, LAVA_BUCKET, LEVER, NAME_TAG, REDSTONE, REDSTONE_BLOCK, STICK }
