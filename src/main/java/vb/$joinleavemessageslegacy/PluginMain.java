/*
 * Adds configurable join and leave chat messages plus a join title and subtitle, with commands and
 * chest menus to edit them. onEnable stores the singleton, writes the default config, registers
 * this class and GUIManager as listeners, and registers four menu builders by name. onCommand
 * opens those menus by name or writes command text into the configuration section and saves it.
 * onGUIClick maps slot numbers in each menu to actions, so the slots filled in the builders and
 * the slots tested there must stay in step. The join and quit handlers read the config on every
 * event, apply & color codes and the %player_name% placeholder, and act only while
 * configuration.enablePlugin is the string "True".
 */
package vb.$joinleavemessageslegacy;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("rawtypes")
public class PluginMain extends JavaPlugin implements Listener {

    /**
     * Set at the start of onEnable and read through getInstance by the static helpers and
     * handlers; it is null until the plugin is enabled.
     */
    private static PluginMain instance;

    @SuppressWarnings("unchecked")
	@Override
    public void onEnable() {
        // Assigned first because later steps, such as the Metrics call and any use of
        // createResourceFile, reach the plugin through getInstance.
        instance = this;
        getDataFolder().mkdir();
        // Registers onGUIClick, onPlayerJoin and onPlayerQuit with the server.
        getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled config.yml into the data folder only when no config file exists there
        // yet, so existing settings are kept.
        this.saveDefaultConfig();
        getServer().getPluginManager().registerEvents(GUIManager.getInstance(), this);
        // Each builder gets the opening player, which these builders ignore, and returns a 27-slot
        // inventory (three rows of nine) whose holder carries the menu id; on any exception it
        // prints the trace and returns null.
        GUIManager.getInstance().register("jltoggle", (guiPlayer) -> {
            try {
                Inventory guiInventory = Bukkit.createInventory(new GUIIdentifier("jltoggle"), 27, "Toggle JoinLeaveMessages");
                // Slots 12 and 14 sit on the middle row and slot 8 at the top right; onGUIClick's
                // "jltoggle" branch tests these same numbers.
                guiInventory.setItem(12, getNamedItem(Material.EMERALD, "§aEnable Join+Leave Events"));
                guiInventory.setItem(14, getNamedItem(Material.REDSTONE, "§cDisable Join+Leave Events"));
                guiInventory.setItem(8, getNamedItem(Material.REDSTONE_BLOCK, "§cBack"));
                return guiInventory;
            } catch (final Exception ex) {
                ex.printStackTrace();
                return null;
            }
        });
        // Prints a startup banner to the console, with § codes coloring it, and starts bStats
        // metrics; a failure here is printed and enabling goes on.
        try {
            Bukkit.getConsoleSender().sendMessage("-----------------------------------------------------");
            Bukkit.getConsoleSender().sendMessage("JoinLeaveMessages§eLEGACY §fby ExampleDev is now §aEnabled!");
            Bukkit.getConsoleSender().sendMessage("Running Version: §ev1.4");
            Bukkit.getConsoleSender().sendMessage("§ahttps://docs.example/");
            Bukkit.getConsoleSender().sendMessage("-----------------------------------------------------");
            // bStats plugin id (placeholder)
            new Metrics(PluginMain.getInstance(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GUIManager.getInstance().register("config", (guiPlayer) -> {
            try {
                Inventory guiInventory = Bukkit.createInventory(new GUIIdentifier("config"), 27, "Configure JoinLeaveMessages");
                // Slots 10 to 16 fill the middle row and 8 and 26 the right-hand corners; each
                // number must match a check in onGUIClick's "config" branch.
                guiInventory.setItem(10, getNamedItem(Material.IRON_BLOCK, "Configure §9Join Title"));
                guiInventory.setItem(11, getNamedItem(Material.LEVER, "Configure §aJoin Subtitle"));
                guiInventory.setItem(12, getNamedItem(Material.BEACON, "Configure §6Join Message"));
                guiInventory.setItem(13, getNamedItem(Material.LAVA_BUCKET, "Configure §cLeave Message"));
                guiInventory.setItem(14, getNamedItem(Material.EMERALD, "Configure §5Plugin Status"));
                guiInventory.setItem(15, getNamedItem(Material.REDSTONE, "§dReload Plugin"));
                guiInventory.setItem(16, getNamedItem(Material.NAME_TAG, "§4Changelogs"));
                guiInventory.setItem(8, getNamedItem(Material.REDSTONE_BLOCK, "§c§lClose GUI"));
                guiInventory.setItem(26, getNamedItem(Material.STICK, "Need §aHelp§a?"));
                return guiInventory;
            } catch (final Exception ex) {
                ex.printStackTrace();
                return null;
            }
        });
        GUIManager.getInstance().register("reload", (guiPlayer) -> {
            try {
                Inventory guiInventory = Bukkit.createInventory(new GUIIdentifier("reload"), 27, "Reload JoinLeaveMessages");
                guiInventory.setItem(12, getNamedItem(Material.EMERALD, "§a§lYes, §fReload Plugin"));
                guiInventory.setItem(14, getNamedItem(Material.REDSTONE, "§c§lNo, §fDont Reload"));
                guiInventory.setItem(8, getNamedItem(Material.REDSTONE_BLOCK, "§cBack"));
                return guiInventory;
            } catch (final Exception ex) {
                ex.printStackTrace();
                return null;
            }
        });
        GUIManager.getInstance().register("changelog", (guiPlayer) -> {
            try {
                // These items are display only: onGUIClick has no "changelog" branch, so clicks
                // here trigger nothing in this class.
                Inventory guiInventory = Bukkit.createInventory(new GUIIdentifier("changelog"), 27, "JoinLeaveMessages Changelogs");
                guiInventory.setItem(0, getNamedItem(Material.NAME_TAG, "§a7/6/2021 - §fReleased Legacy Version"));
                guiInventory.setItem(1, getNamedItem(Material.NAME_TAG, "§a7/9/2021 - §fAdded Documentation on Config + Command"));
                guiInventory.setItem(2, getNamedItem(Material.NAME_TAG, "§a8/29/2021 - §fUpdated Documentation Link"));
                return guiInventory;
            } catch (final Exception ex) {
                ex.printStackTrace();
                return null;
            }
        });
    }

    @Override
    public void onDisable() {
        try {
            Bukkit.getConsoleSender().sendMessage("-----------------------------------------------------");
            Bukkit.getConsoleSender().sendMessage("JoinLeaveMessages§eLEGACY §fby ExampleDev is now §cDisabled!");
            Bukkit.getConsoleSender().sendMessage("Running Version: §ev1.4");
            Bukkit.getConsoleSender().sendMessage("§ahttps://docs.example/");
            Bukkit.getConsoleSender().sendMessage("-----------------------------------------------------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching uses command.getName rather than the typed label, so any alias declared for a
     * command lands in the same branch. Every branch returns true, as does the fall-through, so
     * Bukkit never prints a usage message; exceptions in a branch are printed and swallowed.
     */
    @Override
    public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] commandArgs) {
        if (command.getName().equalsIgnoreCase("joinleaveconfig")) {
            try {
                GUIManager.getInstance().open("config", (Player) commandSender);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (command.getName().equalsIgnoreCase("jlmsetleavemessage")) {
            Object message = null;
            try {
                // A String[] goes through the array branch of createList, giving one element per
                // word. With no arguments the list is empty and the joined message is "".
                // For example, the arguments ["&aWelcome", "%player_name%"] become "&aWelcome
                // %player_name%". The text is stored with & codes intact.
                message = String.join(" ", createList(commandArgs));
                // Writes to the in-memory config, saves it to disk, then reloads it from disk, so
                // the join and quit handlers see the new text on the next event.
                PluginMain.getInstance().getConfig().set("configuration.leaveMessage", message);
                PluginMain.getInstance().saveConfig();
                PluginMain.getInstance().reloadConfig();
                // Echoes the stored text with & codes translated, followed by a white "!"; for
                // example, stored "&cBye" is shown as "§cBye§f!".
                commandSender.sendMessage(new StringBuilder().append("§aSuccess§f! | The LeaveMessage is now set to ").append(ChatColor.translateAlternateColorCodes('&', new StringBuilder(String.valueOf(message)).append(ChatColor.translateAlternateColorCodes('&', "&f!")).toString())).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (command.getName().equalsIgnoreCase("jlmsettitle")) {
            Object message = null;
            try {
                // Same join and store steps as the leave message, but under
                // configuration.joinTitle, which onPlayerJoin shows as the title line.
                message = String.join(" ", createList(commandArgs));
                PluginMain.getInstance().getConfig().set("configuration.joinTitle", message);
                PluginMain.getInstance().saveConfig();
                PluginMain.getInstance().reloadConfig();
                commandSender.sendMessage(new StringBuilder().append("§aSuccess§f! | The JoinTitle is now set to ").append(ChatColor.translateAlternateColorCodes('&', new StringBuilder(String.valueOf(message)).append(ChatColor.translateAlternateColorCodes('&', "&f!")).toString())).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (command.getName().equalsIgnoreCase("jlmsetjoinmessage")) {
            Object message = null;
            try {
                // The stored join message becomes the broadcast join line in onPlayerJoin; only
                // its first %player_name% is replaced there.
                message = String.join(" ", createList(commandArgs));
                PluginMain.getInstance().getConfig().set("configuration.joinMessage", message);
                PluginMain.getInstance().saveConfig();
                PluginMain.getInstance().reloadConfig();
                commandSender.sendMessage(new StringBuilder().append("§aSuccess§f! | The JoinMessage is now set to ").append(ChatColor.translateAlternateColorCodes('&', new StringBuilder(String.valueOf(message)).append(ChatColor.translateAlternateColorCodes('&', "&f!")).toString())).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (command.getName().equalsIgnoreCase("joinleavechangelog")) {
            try {
                GUIManager.getInstance().open("changelog", (Player) commandSender);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (command.getName().equalsIgnoreCase("joinleavemessages")) {
            try {
                commandSender.sendMessage("------§bJoinLeaveMessages§e§lLEGACY------");
                commandSender.sendMessage("§a/joinleaveconfig §for §a/jlconfig §f- Configure JoinLeaveMessages");
                commandSender.sendMessage("§a/joinleavechangelog §for §a/jlchangelog §f- Get the Changelog for JoinLeaveMessages (Not Always Up to Date)");
                commandSender.sendMessage("§a/joinleavedocs §for §a/jldocs §f- Get the Changelog for JoinLeaveMessages (Not Always Up to Date)");
                commandSender.sendMessage("-----------------------------");
                commandSender.sendMessage("If you need any help at all, installing, or using the plugin, join the Support Server! https://discord.gg/ExampleInvite");
                ((Player) commandSender).playSound(((Entity) commandSender).getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (command.getName().equalsIgnoreCase("joinleavedocs")) {
            try {
                commandSender.sendMessage("https://docs.example/");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (command.getName().equalsIgnoreCase("jlmsetsubtitle")) {
            Object message = null;
            try {
                message = String.join(" ", createList(commandArgs));
                // Stored under configuration.joinSubtitle, which onPlayerJoin passes as the second
                // argument of sendTitle.
                PluginMain.getInstance().getConfig().set("configuration.joinSubtitle", message);
                PluginMain.getInstance().saveConfig();
                PluginMain.getInstance().reloadConfig();
                commandSender.sendMessage(new StringBuilder().append("§aSuccess§f! | The JoinSubtitle is now set to ").append(ChatColor.translateAlternateColorCodes('&', new StringBuilder(String.valueOf(message)).append(ChatColor.translateAlternateColorCodes('&', "&f!")).toString())).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (command.getName().equalsIgnoreCase("jlreload")) {
            try {
                GUIManager.getInstance().open("reload", (Player) commandSender);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }

    public static void procedure(String procedure, List args) throws Exception {
    }

    public static Object function(String function, List args) throws Exception {
        return null;
    }

    // Wraps an array, collection, iterator or single value into a list.
    public static List createList(Object obj) {
        List list = new ArrayList();
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                list.add(Array.get(obj, i));
            }
            return list;
        }
        if (obj instanceof Collection) {
            list.addAll((Collection) obj);
        } else if (obj instanceof Iterator) {
            ((Iterator) obj).forEachRemaining(list::add);
        } else {
            list.add(obj);
        }
        return list;
    }

    /**
     * Resolves name against the data folder and copies the classpath resource "/" + name there
     * only when no file exists, so existing files are never overwritten. Parent folders are
     * created first so nested names such as "lang/en.yml" work, and the stream is closed in
     * finally even when the copy fails. IOExceptions are printed, not thrown.
     */
    public static void createResourceFile(String name) {
        Path path = getInstance().getDataFolder().toPath().resolve(name);
        if (Files.notExists(path)) {
            try {
                InputStream inputStream = PluginMain.class.getResourceAsStream(new StringBuilder().append("/").append(name).toString());
                try {
                    Files.createDirectories(path.getParent());
                    Files.copy(inputStream, path);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static PluginMain getInstance() {
        return instance;
    }

    /**
     * Dispatches on event.getID(), compared case-insensitively with the menu names registered in
     * onEnable, then on the clicked slot. Slots are compared through checkEquals, so an integer
     * slot 11 matches 11.0: both are Numbers and 11.0 == 11.0.
     */
    @EventHandler
    public void onGUIClick(final GUIClickEvent event) throws Exception {
        if (event.getID().equalsIgnoreCase("config")) {
            // Slots 10 to 13 close the menu and print the command that edits the matching setting,
            // since the menus cannot take typed text.
            if (checkEquals(event.getSlot(), 11.0)) {
                event.getView().getPlayer().sendMessage("Use §b/jlmsetsubtitle <joinSubtitle>§f or §b/jlmsbt §fto configure the JoinSubtitle. ");
                event.getView().getPlayer().sendMessage("§lUse the placeholder §l§b%player_name% §f§lfor the users name. (If you want it)");
                event.getView().getPlayer().closeInventory();
            }
            if (checkEquals(event.getSlot(), 10.0)) {
                event.getView().getPlayer().sendMessage("Use §b/jlmsettitle <jointitle>§f or §b/jlmst §fto configure the JoinTitle. ");
                event.getView().getPlayer().sendMessage("§lUse the placeholder §l§b%player_name% §f§lfor the users name.");
                event.getView().getPlayer().closeInventory();
            }
            // Menu-to-menu moves close the current inventory before opening the next one through
            // GUIManager.
            if (checkEquals(event.getSlot(), 16.0)) {
                event.getView().getPlayer().closeInventory();
                GUIManager.getInstance().open("changelog", (Player) event.getView().getPlayer());
            }
            if (checkEquals(event.getSlot(), 12.0)) {
                event.getView().getPlayer().sendMessage("Use §b/jlmsetjoinmessage <message>§f or §b/jlmjm §fto configure the JoinMessage. ");
                event.getView().getPlayer().sendMessage("Use the placeholder §b%player_name% §fto get the users name.");
                event.getView().getPlayer().closeInventory();
            }
            if (checkEquals(event.getSlot(), 13.0)) {
                event.getView().getPlayer().sendMessage("Use §b/jlmsetleavemessage <message>§f or §b/jlmlm §fto configure the LeaveMessage. ");
                event.getView().getPlayer().sendMessage("Use the placeholder §b%player_name% §fto get the users name.");
                event.getView().getPlayer().closeInventory();
            }
            if (checkEquals(event.getSlot(), 14.0)) {
                event.getView().getPlayer().closeInventory();
                GUIManager.getInstance().open("jltoggle", (Player) event.getView().getPlayer());
            }
            if (checkEquals(event.getSlot(), 15.0)) {
                event.getView().getPlayer().closeInventory();
                GUIManager.getInstance().open("reload", (Player) event.getView().getPlayer());
            }
            if (checkEquals(event.getSlot(), 8.0)) {
                event.getView().getPlayer().closeInventory();
            }
            // The help item closes the menu and prints where to find documentation and support.
            if (checkEquals(event.getSlot(), 26.0)) {
                event.getView().getPlayer().closeInventory();
                event.getView().getPlayer().sendMessage("-------------------------------------");
                event.getView().getPlayer().sendMessage("           §aJoin§cLeave§fMessages   ");
                event.getView().getPlayer().sendMessage("If you need any help with this plugin, I would refer to the documentation, but if that does not help, feel free to join our discord!");
                event.getView().getPlayer().sendMessage("        Docs: §ahttps://docs.example/");
                event.getView().getPlayer().sendMessage("        Discord: §ahttps://discord.gg/ExampleInvite/");
                event.getView().getPlayer().sendMessage("-------------------------------------");
            }
        } else if (event.getID().equalsIgnoreCase("jltoggle")) {
            if (checkEquals(event.getSlot(), 12.0)) {
                // Re-reads config.yml before the change, so edits made to the file outside the
                // game since the last load are kept when the config is saved.
                PluginMain.getInstance().reloadConfig();
                event.getView().getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&bJoinLeaveMessages &f| &aEnabled &fPlugin!"));
                event.getView().getPlayer().closeInventory();
                // The flag is stored as the string "True" or "False", and the join and quit
                // handlers test for exactly the string "True".
                PluginMain.getInstance().getConfig().set("configuration.enablePlugin", "True");
                PluginMain.getInstance().saveConfig();
                PluginMain.getInstance().reloadConfig();
            }
            if (checkEquals(event.getSlot(), 14.0)) {
                PluginMain.getInstance().reloadConfig();
                event.getView().getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&lJoinLeaveMessages &f| &cDisabled &fPlugin!"));
                event.getView().getPlayer().closeInventory();
                PluginMain.getInstance().getConfig().set("configuration.enablePlugin", "False");
                PluginMain.getInstance().saveConfig();
                PluginMain.getInstance().reloadConfig();
            }
            if (checkEquals(event.getSlot(), 8.0)) {
                event.getView().getPlayer().closeInventory();
                GUIManager.getInstance().open("config", (Player) event.getView().getPlayer());
            }
        } else if (event.getID().equalsIgnoreCase("reload")) {
            if (checkEquals(event.getSlot(), 12.0)) {
                // Re-reading is enough to apply changes, because the join and quit handlers fetch
                // their values from the config on every event.
                PluginMain.getInstance().reloadConfig();
                event.getView().getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&bJoinLeaveMessages &f| Successfully Reloaded Plugin!"));
                event.getView().getPlayer().closeInventory();
            }
            if (checkEquals(event.getSlot(), 14.0)) {
            }
            // The Back item in both sub-menus returns to the main "config" menu.
            if (checkEquals(event.getSlot(), 8.0)) {
                event.getView().getPlayer().closeInventory();
                GUIManager.getInstance().open("config", (Player) event.getView().getPlayer());
            }
        }
    }

    /**
     * HIGHEST priority runs this handler after lower-priority listeners, so the join message set
     * here replaces any set by them.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(final PlayerJoinEvent event) throws Exception {
        // Only a String equal to "True" passes; "true", a missing key or a non-string value leaves
        // the default join message and shows no title.
        if (checkEquals(PluginMain.getInstance().getConfig().get("configuration.enablePlugin"), "True")) {
            // Color codes are translated before the placeholder is filled, and only the first
            // %player_name% is replaced; for example, "&e%player_name% joined" for player Steve
            // gives "§eSteve joined". A missing key becomes the text "null" through
            // String.valueOf.
            event.setJoinMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf( PluginMain.getInstance().getConfig().get("configuration.joinMessage"))).replaceFirst("%player_name%", event.getPlayer().getName()));
            // Title and subtitle use replaceAll, so every %player_name% in them is replaced,
            // unlike the join and leave messages.
            event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', String.valueOf( PluginMain.getInstance().getConfig().get("configuration.joinTitle"))).replaceAll("%player_name%", event.getPlayer().getName()), ChatColor.translateAlternateColorCodes('&', String.valueOf( PluginMain.getInstance().getConfig().get("configuration.joinSubtitle"))).replaceAll("%player_name%", event.getPlayer().getName()));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerQuit(final PlayerQuitEvent event) throws Exception {
        if (checkEquals(PluginMain.getInstance().getConfig().get("configuration.enablePlugin"), "True")) {
            // Same rule as the join message: & codes translated, first %player_name% replaced,
            // applied only while enablePlugin is "True".
            event.setQuitMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf( PluginMain.getInstance().getConfig().get("configuration.leaveMessage"))).replaceFirst("%player_name%", event.getPlayer().getName()));
        }
    }

    /**
     * Returns the item unnamed when the material has no item meta, as with AIR; names are passed
     * with § codes already in place.
     */
    public static ItemStack getNamedItem(final Material material, final String name) {
        final ItemStack item = new ItemStack(material);
        final ItemMeta itemMeta = item.getItemMeta();
        if (itemMeta != null) {
            itemMeta.setDisplayName(name);
            item.setItemMeta(itemMeta);
        }
        return item;
    }

    /**
     * Returns false when either side is null. Two Numbers are compared by double value, so Integer
     * 8 equals Double 8.0; anything else uses equals, so "True" does not match "true".
     */
    public static boolean checkEquals(final Object object1, final Object object2) {
        if (object1 == null || object2 == null) {
            return false;
        }
        if (object1 instanceof Number && object2 instanceof Number) {
            return ((Number) object1).doubleValue() == ((Number) object2).doubleValue();
        }
        return object1.equals(object2);
    }
}
