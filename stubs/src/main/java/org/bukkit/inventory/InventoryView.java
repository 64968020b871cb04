// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();
    public abstract org.bukkit.entity.HumanEntity getPlayer();
    public abstract String getTitle();
}
