// Stand-in for the Bukkit server API, not the real one: top-level keys of a YAML file, read and
// written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Map<String, Object> values = new LinkedHashMap<>();

	public Object get(String path) {
		// A dotted path is one literal key; Bukkit walks nested sections.
		return values.get(path);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public Set<String> getKeys(boolean deep) {
		// Ignores deep; with true, Bukkit also lists nested paths.
		return values.keySet();
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, writer);
		}
	}

	/** An absent or empty file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> values = new Yaml().load(reader);
				if (values != null) config.values = values;
			} catch (Exception ex) { ex.printStackTrace(); }
		}
		return config;
	}
}
