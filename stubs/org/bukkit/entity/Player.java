// Stand-in for the Bukkit server API, not the real one: a player on the stand-in server, printing
// what it is sent.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;

public class Player implements Entity, OfflinePlayer {
	private final String name;
	private final Collection<String> permissions;
	private Location location;

	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	/** Derived from the name, as an offline-mode server does, so it is the same at every join. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(name) == this;
	}

	public boolean hasPermission(String name) {
		// Only names given at join count; Bukkit also grants ops and permission defaults.
		return permissions.contains(name);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Moves the player without a line, as walking does. */
	public void walk(Location location) {
		this.location = location;
	}

	public boolean teleport(Location location) {
		// Always succeeds here; in Bukkit a cancelled or failed teleport returns false.
		this.location = location;
		Bukkit.getServer().log(name + " teleported to " + location);
		return true;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().log("[" + name + "] " + message);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		Bukkit.getServer().log("[" + name + "] title: " + title + " / " + subtitle + " (" + fadeIn + ", " + stay + ", " + fadeOut + " ticks)");
	}
}
