// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.permissions;

public interface Permissible {
	boolean hasPermission(String name);
}
