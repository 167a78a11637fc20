// Stand-in for the Bukkit server API, not the real one.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	/** The given char followed by a colour or format code becomes the section sign and that code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Keeps the code's case; Bukkit lowercases it.
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
