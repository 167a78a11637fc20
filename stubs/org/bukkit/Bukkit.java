// Stand-in for the Bukkit server API, not the real one: hands each call on to the running stand-in server.
package org.bukkit;

import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		// Replaces any earlier server; Bukkit refuses once one is set.
		Bukkit.server = server;
	}

	public static Player getPlayer(String name) {
		return server.players.get(name.toLowerCase(Locale.ROOT));
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static void dispatchCommand(CommandSender sender, String commandLine) {
		server.dispatchCommand(sender, commandLine);
	}
}
