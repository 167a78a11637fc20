// Stand-in for the Bukkit server API, not the real one: a plug-in of the stand-in server, with its
// config.yml in the data folder that the server gives it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private final Server server = Bukkit.getServer();
	private final File configFile = new File(getDataFolder(), "config.yml");
	private YamlConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return server.dataFolder;
	}

	/** Copies config.yml from the plug-in's resources into the data folder when it is not there. */
	public void saveDefaultConfig() {
		if (configFile.exists()) return;
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			configFile.getParentFile().mkdirs();
			Files.copy(in, configFile.toPath());
		} catch (Exception ex) { ex.printStackTrace(); }
	}

	public YamlConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// No defaults from the jar's config.yml are attached here; Bukkit attaches them, so absent
		// keys fall back to them.
		config = YamlConfiguration.loadConfiguration(configFile);
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (Exception ex) { ex.printStackTrace(); }
	}
}
