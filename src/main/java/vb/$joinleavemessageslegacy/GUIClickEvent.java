/*
 * Carries one menu-slot click as a Bukkit event, fixed at construction: the menu's ID, the slot
 * and the open view. All instances share one handler list.
 */
package vb.$joinleavemessageslegacy;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class GUIClickEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final String id;
    private final int slot;
    private final InventoryView view;

    public GUIClickEvent(String id, int slot, InventoryView view) {
        this.id = id;
        this.slot = slot;
        this.view = view;
    }

    public String getID() {
        return id;
    }

    public int getSlot() {
        return slot;
    }

    public InventoryView getView() {
        return view;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit looks up listeners through this static method, which returns the same list as
     * getHandlers.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
