// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);
}
