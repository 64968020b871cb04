// Stand-in for a Bukkit server: loads one plugin and plays players, commands and clicks from console lines.
package standin;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, String> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { System.out.println(message); }
        public String getName() { return "CONSOLE"; }
    };
    private JavaPlugin plugin;

    // java -jar bukkit-standin-1.0.jar PLUGIN.jar, then console lines on standard input until "stop".
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        StandInServer server = new StandInServer();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.console(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.stop();
        System.exit(0);
    }

    // Reads plugin.yml through the loader, creates its main class and enables it with plugins/NAME/ as data folder.
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Bukkit.setServer(this);
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        description.getCommands().forEach((name, properties) -> {
            commands.put(name.toLowerCase(), name);
            Object aliases = properties == null ? null : properties.get("aliases");
            for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases == null ? List.of() : List.of(aliases)) {
                commands.put(alias.toString().toLowerCase(), name);
            }
        });
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        pluginsFolder.mkdirs();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.setEnabled(true);
        return plugin;
    }

    public void stop() { plugin.setEnabled(false); }
    /**
     * Matches the exact name only; Bukkit's getPlayer also accepts a case-insensitive start of a
     * name.
     */
    public Player getPlayer(String name) { return players.get(name); }

    public void console(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(words[1]);
            case "as" -> command(players.get(words[1]), line.split(" +", 3)[2]);
            case "click" -> click(words[1], Integer.parseInt(words[2]));
            default -> command(console, line);
        }
    }

    // Returns and prints the message the event ends with.
    public String join(String name) {
        players.put(name, new StandInPlayer(name));
        PlayerJoinEvent event = new PlayerJoinEvent(players.get(name), "§e" + name + " joined the game");
        callEvent(event);
        return print(event.getJoinMessage());
    }

    public String quit(String name) {
        PlayerQuitEvent event = new PlayerQuitEvent(players.get(name), "§e" + name + " left the game");
        callEvent(event);
        players.remove(name);
        return print(event.getQuitMessage());
    }

    // The first word, a command's name or alias from plugin.yml, routes the line to that command.
    public void command(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" +");
        String name = commands.get(words[0].toLowerCase());
        if (name == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // A false return sends nothing here, whereas Bukkit then sends the command's usage
            // text from plugin.yml.
            plugin.onCommand(sender, new Command(name) {}, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // A click that no handler cancels picks the item up out of its slot.
    public void click(String name, int slot) {
        InventoryClickEvent event = new InventoryClickEvent(players.get(name).getOpenInventory(), slot);
        callEvent(event);
        if (!event.isCancelled() && event.getClickedInventory() != null) {
            event.getClickedInventory().setItem(slot, null);
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Scans public methods only, so a non-public @EventHandler is never registered; Bukkit
        // also registers declared non-public ones.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method, method.getAnnotation(EventHandler.class).priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    // Each handler whose parameter accepts the event is called, in priority order; what it throws is printed.
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the task at once on the calling thread, whereas Bukkit runs it on the next server tick.
     */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        task.run();
        return new BukkitTask() {};
    }

    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    /**
     * Accepts any size; Bukkit rejects a size that is not a multiple of 9.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(owner, new ItemStack[size], title); }
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }
    public String getName() { return "StandIn"; }
    public String getVersion() { return "1.0"; }
    public boolean getOnlineMode() { return false; }

    private static String print(String message) {
        if (message != null) {
            System.out.println(message);
        }
        return message;
    }

    private record Handler(Listener listener, Method method, EventPriority priority) {}

    private record StandInInventory(InventoryHolder getHolder, ItemStack[] items, String title) implements Inventory {
        public int getSize() { return items.length; }
        public ItemStack getItem(int index) { return items[index]; }
        public void setItem(int index, ItemStack item) { items[index] = item; }
    }

    // What the player is shown is printed, one line each.
    private static class StandInPlayer implements Player {
        private final String name;
        private InventoryView view;

        StandInPlayer(String name) { this.name = name; }
        public String getName() { return name; }
        public Location getLocation() { return new Location(); }
        public InventoryView getOpenInventory() { return view; }
        public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
        public void playSound(Location location, Sound sound, float volume, float pitch) { System.out.println("[" + name + " sound] " + sound); }
        public void sendTitle(String title, String subtitle) { System.out.println("[" + name + " title] " + title + " | " + subtitle); }

        /**
         * Fires no InventoryOpenEvent and does not first close the current view as Bukkit does;
         * the old view is simply replaced.
         */
        public InventoryView openInventory(Inventory inventory) {
            StandInInventory top = (StandInInventory) inventory;
            view = new InventoryView() {
                public Inventory getTopInventory() { return top; }
                public HumanEntity getPlayer() { return StandInPlayer.this; }
                public String getTitle() { return top.title; }
            };
            System.out.println("[" + name + " opens] " + top.title);
            for (int slot = 0; slot < top.getSize(); slot++) {
                ItemStack item = top.getItem(slot);
                if (item != null) {
                    ItemMeta meta = item.getItemMeta();
                    System.out.println("  " + slot + " " + item.getType() + (meta == null ? "" : " " + meta.getDisplayName()));
                }
            }
            return view;
        }

        /**
         * Fires no InventoryCloseEvent, unlike Bukkit.
         */
        public void closeInventory() {
            if (view != null) {
                System.out.println("[" + name + " closes] " + view.getTitle());
                view = null;
            }
        }
    }
}
