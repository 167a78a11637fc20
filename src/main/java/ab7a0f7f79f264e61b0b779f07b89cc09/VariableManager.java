/*
 * Stores values under string keys built from a list of parts, in two in-memory maps, and only the
 * persistent map is read from and written to variables.yml. loadVariables sets the file, so it
 * must run before saveVariables. A persistent value set in between lives only in memory until the
 * next save.
 */
package ab7a0f7f79f264e61b0b779f07b89cc09;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the plug-in's variables, each named by a list such as "freezed" plus a player. A player
 * stands for its unique id, so a flag outlives the player object and the player's rejoin. The
 * persistent ones are kept in variables.yml in the data folder.
 */
public class VariableManager {
 	private static final Map<String, Object> persistentVariables = new HashMap<>();
 	private static final Map<String, Object> variables = new HashMap<>();
 	/**
 	 * Null until loadVariables runs, so a save before that has no file to write to.
 	 */
 	private static File file;

 	public static void loadVariables(JavaPlugin plugin) {
 		file = new File(plugin.getDataFolder(), "variables.yml");
 		// Cleared first so that a reload drops keys the file no longer has; the other map is left
 		// untouched.
 		persistentVariables.clear();
 		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
 		for (String key : yaml.getKeys(false)) persistentVariables.put(key, yaml.get(key));
 	}
 	public static void saveVariables() {
 		try {
 			YamlConfiguration yaml = new YamlConfiguration();
 			persistentVariables.forEach(yaml::set);
 			yaml.save(file);
 		} catch (Exception ex) { ex.printStackTrace(); }
 	}
 	public static void setValue(boolean persistent, Object value, List<?> name) {
 		(persistent ? persistentVariables : variables).put(key(name), value);
 	}
 	public static Object getValue(boolean persistent, List<?> name) {
 		return (persistent ? persistentVariables : variables).get(key(name));
 	}
 	private static String key(List<?> name) {
 		StringBuilder key = new StringBuilder();
 		// Parts are joined by underscores and a player gives its unique id, so ["freezed", Bob]
 		// becomes "freezed_" followed by Bob's id, the same after every rejoin.
 		for (Object part : name) key.append(key.length() == 0 ? "" : "_").append(part instanceof OfflinePlayer ? ((OfflinePlayer) part).getUniqueId() : part);
 		return key.toString();
 	}
}
