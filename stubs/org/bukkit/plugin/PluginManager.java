// Stand-in for the Bukkit server API, not the real one: keeps listeners and calls their
// @EventHandler methods for each event, in the order of their priorities.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	/**
	 * Keyed by method, so a second listener of one class replaces the first here; Bukkit keeps
	 * both.
	 */
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
		}
	}

	public void callEvent(PlayerEvent event) {
		handlers.keySet().stream().filter(method -> method.getParameterTypes()[0].isInstance(event))
				.sorted(Comparator.comparing(method -> method.getAnnotation(EventHandler.class).priority())).forEach(method -> {
					try {
						method.invoke(handlers.get(method), event);
					} catch (Exception ex) { ex.printStackTrace(); }
				});
	}
}
