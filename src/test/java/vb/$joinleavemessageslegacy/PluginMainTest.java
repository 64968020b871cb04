/*
 * Each test starts with a new temporary folder, captured standard output, the plugin from
 * plugin.yml loaded into StandInServer, and Alex joined. It then plays console lines, joins, quits
 * and slot clicks, and checks the printed lines and the saved config.yml. printed() drains the
 * captured text, so a test calls it to drop earlier lines before the step it checks. config()
 * reads the file from disk on each call, so it sees only what the plugin has saved, not unsaved
 * in-memory changes.
 */
package vb.$joinleavemessageslegacy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Runs PluginMain in the stand-in server as its console does and reads what a user would see.
class PluginMainTest {

    /**
     * JUnit gives each test method a new empty directory, so every test enables against a missing
     * config.yml and gets the default one written.
     */
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real standard output is kept here so restore() can put it back after each test.
     */
    private final PrintStream stdout = System.out;
    private StandInServer server;

    @BeforeEach
    void enable() throws Exception {
        // The redirect comes before load so that the enable banner printed by onEnable lands in
        // out; UTF-8 keeps the § colour signs intact.
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new StandInServer();
        server.load(getClass().getClassLoader(), dir.toFile());
        // Alex is online before every test so "as Alex" lines have a sender; his join message sits
        // in out until a printed() call discards it.
        server.join("Alex");
    }

    @AfterEach
    void restore() {
        System.setOut(stdout);
    }

    // What was printed since the last call.
    private String printed() {
        // Reading and then resetting means each call returns only the text printed since the
        // previous call.
        String printed = out.toString(UTF_8);
        out.reset();
        return printed;
    }

    private Path configFile() {
        return dir.resolve("JoinLeaveMessagesLegacy/config.yml");
    }

    private String config(String key) {
        // Keys live under the configuration section, so config("joinTitle") reads
        // configuration.joinTitle; a missing key gives null.
        return YamlConfiguration.loadConfiguration(configFile().toFile()).getString("configuration." + key);
    }

    @Test
    void enableWritesTheDefaultConfigAndBothPrintTheirBanner() throws IOException {
        // The written config.yml must match the bundled resource byte for byte.
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(configFile()));
        assertTrue(printed().contains("JoinLeaveMessages§eLEGACY §fby ExampleDev is now §aEnabled!"));
        // stop disables the plugin, which prints the disabled banner.
        server.stop();
        assertTrue(printed().contains("JoinLeaveMessages§eLEGACY §fby ExampleDev is now §cDisabled!"));
    }

    @Test
    void settersStoreTheirWordsUnderTheirOwnKeyAndEchoThemTranslated() {
        // Each row holds the command line start, the config key (also used as the message words)
        // and the name shown in the echo; the first row uses the jlmjm alias as a player, the rest
        // run from the console.
        String[][] setters = {{"as Alex /jlmjm", "joinMessage", "JoinMessage"}, {"jlmsetleavemessage", "leaveMessage", "LeaveMessage"},
            {"jlmsettitle", "joinTitle", "JoinTitle"}, {"jlmsetsubtitle", "joinSubtitle", "JoinSubtitle"}};
        for (String[] setter : setters) {
            printed();
            // The server splits arguments on runs of spaces, so the two spaces collapse into one.
            // For example, "jlmsettitle &ajoinTitle  %player_name%" stores "&ajoinTitle
            // %player_name%".
            server.console(setter[0] + " &a" + setter[1] + "  %player_name%");
            assertEquals("&a" + setter[1] + " %player_name%", config(setter[1]));
            // The echo translates &a to §a but leaves the placeholder as written.
            assertTrue(printed().contains("§aSuccess§f! | The " + setter[2] + " is now set to §a" + setter[1] + " %player_name%§f!"));
        }
    }

    @Test
    void joinSetsMessageAndTitleAndQuitSetsMessage() {
        // jlmjm, jlmst and jlmsbt are aliases of the join-message, title and subtitle setters.
        server.console("jlmjm &a%player_name% %player_name%");
        server.console("jlmst &b%player_name% %player_name%");
        server.console("jlmsbt %player_name%%player_name%");
        printed();
        // Only the first %player_name% in the join message is replaced. "&a%player_name%
        // %player_name%" becomes "§aBob %player_name%".
        assertEquals("§aBob %player_name%", server.join("Bob"));
        // In the title and subtitle every placeholder is replaced, and the title prints before the
        // join message because the server prints the message only after the event.
        assertEquals("[Bob title] §bBob Bob | BobBob\n§aBob %player_name%\n", printed());
        // The leave message comes unchanged from the default config.
        assertEquals("§eBob §cleft the server!", server.quit("Bob"));
    }

    @Test
    void commandsOpenMenusAndSendHelp() {
        printed();
        server.console("as Alex joinleaveconfig");
        String shown = printed();
        // The check passes shown as its failure message, so a failure reveals the whole menu
        // listing.
        assertTrue(shown.startsWith("[Alex opens] Configure JoinLeaveMessages\n"), shown);
        // One "opens" line plus one line per filled slot, so the config menu has nine items.
        assertEquals(10, shown.lines().count());
        server.console("as Alex jlchangelog");
        assertTrue(printed().startsWith("[Alex opens] JoinLeaveMessages Changelogs\n"));
        server.console("as Alex joinleavemessages");
        String help = printed();
        assertTrue(help.startsWith("[Alex] ------§bJoinLeaveMessages§e§lLEGACY------\n"));
        // Help ends by playing a sound to Alex.
        assertTrue(help.endsWith("[Alex sound] BLOCK_NOTE_BLOCK_PLING\n"));
        server.console("as Alex jldocs");
        assertEquals("[Alex] https://docs.example/\n", printed());
    }

    @Test
    void configMenuSlotsSendTheirHelpOrOpenTheirMenu() {
        // Slot 8 maps to empty text, so for it only the closing of the menu is checked.
        Map<Integer, String> slots = Map.of(10, "[Alex] Use §b/jlmsettitle", 11, "[Alex] Use §b/jlmsetsubtitle", 12, "[Alex] Use §b/jlmsetjoinmessage",
            13, "[Alex] Use §b/jlmsetleavemessage", 26, "Docs: §ahttps://docs.example/", 16, "[Alex opens] JoinLeaveMessages Changelogs", 8, "");
        slots.forEach((slot, shown) -> {
            // The menu is reopened for every slot because each click closes it.
            server.console("as Alex jlconfig");
            printed();
            server.click("Alex", slot);
            String printed = printed();
            // The failure message names the slot and what was printed.
            assertTrue(printed.contains("[Alex closes] Configure JoinLeaveMessages\n") && printed.contains(shown), slot + ": " + printed);
        });
    }

    @Test
    void toggleMenuWritesFalseAndTrueAndJoinsFollowIt() {
        server.console("as Alex jlconfig");
        // Slot 14 of the config menu opens the toggle menu, and slot 14 of that menu turns the
        // plugin off.
        server.click("Alex", 14);
        server.click("Alex", 14);
        // The setting is stored as the word False, not a YAML boolean.
        assertEquals("False", config("enablePlugin"));
        // While the plugin is off, joins and quits keep the server's own default messages.
        assertEquals("§eBob joined the game", server.join("Bob"));
        assertEquals("§eBob left the game", server.quit("Bob"));
        server.console("as Alex jlconfig");
        server.click("Alex", 14);
        // Slot 12 of the toggle menu turns the plugin back on.
        server.click("Alex", 12);
        assertEquals("True", config("enablePlugin"));
        assertEquals("§eBob §ajoined the server!", server.join("Bob"));
    }

    @Test
    void reloadMenuReadsAnEditAndBackButtonsReopenTheConfigMenu() throws IOException {
        // The file is edited behind the plugin's back, so only a reload can pick the change up.
        Files.writeString(configFile(), Files.readString(configFile()).replace("joined the server", "is here"));
        server.console("as Alex jlreload");
        assertTrue(printed().contains("[Alex opens] Reload JoinLeaveMessages\n"));
        // After this click the reload menu stays open with redstone at slot 14.
        server.click("Alex", 14);
        assertEquals(Material.REDSTONE, server.getPlayer("Alex").getOpenInventory().getTopInventory().getItem(14).getType());
        // Slot 12 reloads, so the next join shows the edited text.
        server.click("Alex", 12);
        assertEquals("§eBob §ais here!", server.join("Bob"));
        // Slots 14 and 15 of the config menu open two submenus, and in each the click at slot 8
        // reopens the config menu.
        for (int menu : new int[] {14, 15}) {
            server.console("as Alex jlconfig");
            server.click("Alex", menu);
            printed();
            server.click("Alex", 8);
            assertTrue(printed().contains("[Alex opens] Configure JoinLeaveMessages\n"));
        }
    }

    @Test
    void checkEqualsCreateListAndGetNamedItemFollowTheirRules() {
        // A null first argument gives false rather than throwing.
        assertFalse(PluginMain.checkEquals(null, "True"));
        // Numbers are compared by value across types: 11 equals 11.0.
        assertTrue(PluginMain.checkEquals(11, 11.0));
        // A String and a Boolean never match, even when both read as true.
        assertFalse(PluginMain.checkEquals("True", true));
        // An int array, a Set, an Iterator and a single object all come back as a List; the single
        // object becomes a one-item list.
        assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
        assertEquals(List.of("a"), PluginMain.createList(Set.of("a")));
        assertEquals(List.of("a", "b"), PluginMain.createList(List.of("a", "b").iterator()));
        assertEquals(List.of("a"), PluginMain.createList("a"));
        // AIR gets no meta, so no name can be set on it.
        assertNull(PluginMain.getNamedItem(Material.AIR, "Air").getItemMeta());
        assertEquals("§aStick", PluginMain.getNamedItem(Material.STICK, "§aStick").getItemMeta().getDisplayName());
    }

    @Test
    void consoleOpensNoMenuAndASetterWithNoWordsStoresNothing() {
        printed();
        // The console is neither shown a menu nor sent any reply.
        server.console("joinleaveconfig");
        assertEquals("", printed());
        server.console("jlmsettitle");
        // With no words the setter saves nothing, and joinTitle reads back as empty text.
        assertEquals("", config("joinTitle"));
    }

    @Test
    void createResourceFileCopiesABundledFileAndLeavesAnEditedOneAlone() throws IOException {
        Path file = dir.resolve("JoinLeaveMessagesLegacy/plugin.yml");
        // The bundled file is copied into the plugin's data folder.
        PluginMain.createResourceFile("plugin.yml");
        assertArrayEquals(getClass().getResourceAsStream("/plugin.yml").readAllBytes(), Files.readAllBytes(file));
        Files.writeString(file, "edited");
        // A second call finds the file already there and leaves the edit in place.
        PluginMain.createResourceFile("plugin.yml");
        assertEquals("edited", Files.readString(file));
    }
}
