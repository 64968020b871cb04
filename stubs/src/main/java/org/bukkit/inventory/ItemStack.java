// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private String displayName;

    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }
    public boolean setItemMeta(ItemMeta itemMeta) { displayName = itemMeta == null ? null : itemMeta.getDisplayName(); return true; }

    // A copy, as on a server: a change counts once it is given back through setItemMeta. AIR has none.
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        String[] name = {displayName};
        return new ItemMeta() {
            public String getDisplayName() { return name[0]; }
            public void setDisplayName(String displayName) { name[0] = displayName; }
        };
    }
}
