package org.bukkit;

/** Stand-in for the Bukkit server API: colour and format codes of chat text. */
public final class ChatColor {
    /** Turns altColorChar followed by a colour or format code into the section-sign code; other characters stay. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        final char[] text = textToTranslate.toCharArray();
        for (int i = 0; i < text.length - 1; i++) {
            if (text[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(text[i + 1]) >= 0) {
                text[i] = '\u00a7';
                text[i + 1] = Character.toLowerCase(text[i + 1]);
            }
        }
        return new String(text);
    }
}
