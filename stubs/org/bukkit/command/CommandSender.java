// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
	String getName();

	void sendMessage(String message);
}
