// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Has no constants, unlike Bukkit's ChatColor, which lists each colour and format.
 */
public enum ChatColor {
    ;

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        StringBuilder text = new StringBuilder(textToTranslate);
        for (int i = 0; i + 1 < text.length(); i++) {
            char code = Character.toLowerCase(text.charAt(i + 1));
            if (text.charAt(i) == altColorChar && "0123456789abcdefklmnorx".indexOf(code) >= 0) {
                text.setCharAt(i, '§');
                text.setCharAt(i + 1, code);
            }
        }
        return text.toString();
    }
}
