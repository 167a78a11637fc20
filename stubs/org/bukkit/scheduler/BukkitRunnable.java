// Stand-in for the Bukkit server API, not the real one: the stand-in server runs the task on its
// ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		// Scheduling twice just resets it; Bukkit throws.
		plugin.getServer().schedule(this, delay, period);
	}

	public void cancel() {
		Bukkit.getServer().tasks.remove(this);
	}
}
