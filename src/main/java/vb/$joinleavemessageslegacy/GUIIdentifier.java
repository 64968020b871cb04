package vb.$joinleavemessageslegacy;

import org.bukkit.inventory.InventoryHolder;

// The holder of a menu's inventory, by which a click finds its menu.
public class GUIIdentifier implements InventoryHolder {

    private final String id;

    public GUIIdentifier(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
