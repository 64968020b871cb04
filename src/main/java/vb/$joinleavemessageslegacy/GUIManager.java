package vb.$joinleavemessageslegacy;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class GUIManager implements Listener {

    private static final GUIManager instance = new GUIManager();

    private final Map<String, Function<Player, Inventory>> guis = new HashMap<>();

    public static GUIManager getInstance() {
        return instance;
    }

    public void register(String id, Function<Player, Inventory> gui) {
        guis.put(id, gui);
    }

    public void open(String id, Player player) {
        player.openInventory(guis.get(id).apply(player));
    }

    /**
     * While one of these menus is open no click moves an item, and a click on a slot of the menu
     * itself becomes a GUIClickEvent for onGUIClick.
     */
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        if (event.getInventory().getHolder() instanceof GUIIdentifier identifier) {
            event.setCancelled(true);
            if (event.getInventory().equals(event.getClickedInventory())) {
                Bukkit.getPluginManager().callEvent(new GUIClickEvent(identifier.getID(), event.getSlot(), event.getView()));
            }
        }
    }
}
