// Stand-in for the Bukkit server, not the real one. It loads the plug-in that plugin.yml names,
// with its data folder in plugins/<name>/, and reads console lines until "stop":
//   join NAME [PERMISSION...]   quit NAME   move NAME X Y Z   chat NAME /COMMAND ARGS...
// and any other line is a console command. Its scheduler ticks 20 times a second.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	/** Each scheduled task with its next tick and its period. */
	public final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	/** Every line the server has printed. */
	public final List<String> log = new ArrayList<>();
	public final File dataFolder;
	final Map<String, Player> players = new HashMap<>();
	final Map<String, World> worlds = new HashMap<>();
	final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			log("[CONSOLE] " + message);
		}
	};
	private final PluginManager pluginManager = new PluginManager();
	private final Set<String> commands;
	private final JavaPlugin plugin;
	private long tick;

	/** Loads the plug-in, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public Server(File folder) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		dataFolder = new File(folder, "plugins/" + description.get("name"));
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		worlds.put("world", new World("world"));
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
		ticker.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.line(line);
			} catch (Exception ex) { ex.printStackTrace(); }
		}
		ticker.shutdownNow();
		server.stop();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public synchronized void log(String line) {
		System.out.println(line);
		log.add(line);
	}

	public synchronized void line(String line) {
		String[] words = line.split(" ");
		Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
		switch (words[0]) {
		case "join":
			// Each join spawns a new Player at 0 64 0, where Bukkit restores the player's saved
			// spot.
			player = new Player(words[1], new Location(worlds.get("world"), 0, 64, 0), Arrays.asList(words).subList(2, words.length));
			players.put(words[1].toLowerCase(Locale.ROOT), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.values().remove(player);
			break;
		case "move":
			player.walk(new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			break;
		case "chat":
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.split(" ", 3)[2]);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) dispatchCommand(player, event.getMessage().substring(1));
			break;
		default:
			dispatchCommand(console, line);
		}
	}

	void dispatchCommand(CommandSender sender, String commandLine) {
		// Logged for the console as well; Bukkit writes this line for players only.
		log(sender.getName() + " issued server command: /" + commandLine);
		String[] words = commandLine.split(" ");
		String label = words[0].toLowerCase(Locale.ROOT);
		// The onCommand result is dropped; Bukkit sends the command's usage text when it is false.
		if (commands.contains(label)) plugin.onCommand(sender, new Command(label), words[0], Arrays.copyOfRange(words, 1, words.length));
		else log("Unknown command. Type \"/help\" for help.");
	}

	public synchronized void schedule(Runnable task, long delay, long period) {
		// A negative period repeats every tick here; Bukkit runs such a task only once.
		tasks.put(task, new long[] {tick + delay, Math.max(period, 1)});
	}

	/** Runs each task that is due; a period under 1 runs every tick. */
	public synchronized void tick() {
		tick++;
		for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
			if (task.getValue()[0] > tick || !tasks.containsKey(task.getKey())) continue;
			task.getValue()[0] += task.getValue()[1];
			try {
				task.getKey().run();
			} catch (Exception ex) { ex.printStackTrace(); }
		}
	}

	public synchronized void stop() {
		// Only disables the plug-in, so its tasks stay scheduled; Bukkit cancels them on disable.
		plugin.onDisable();
	}
}
