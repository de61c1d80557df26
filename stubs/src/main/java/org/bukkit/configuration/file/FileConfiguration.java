/*
 * Stand-in for the Bukkit server API, not the real one: the top-level keys of a YAML file.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	
	private final Map<String, Object> values = new LinkedHashMap<>();
	
	/**
	 * Null when the key is missing.
	 */
	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
	
	/**
	 * Adds the file's keys; a missing file adds none.
	 */
	public void load(File file) {
		if(!file.exists()) {
			return;
		}
		try(Reader reader = Files.newBufferedReader(file.toPath())) {
			Map<String, Object> loaded = new Yaml().load(reader);
			if(loaded != null) {
				values.putAll(loaded);
			}
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, writer);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
}
