// Stand-in for the Bukkit server API, not the real one: a named world that prints its lightning.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void strikeLightningEffect(Location location) {
		// Logs a line instead of showing a bolt.
		Bukkit.getServer().log("Lightning strikes " + location);
	}
}
