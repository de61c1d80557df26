/*
 * Stand-in for the Bukkit server API, not the real one: the base class of a plugin, with its data
 * folder and its config.yml.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	
	private File dataFolder;
	private FileConfiguration config;
	
	/**
	 * Called by the host before onEnable.
	 */
	public final void init(File dataFolder) {
		this.dataFolder = dataFolder;
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
	
	/**
	 * The data folder's config.yml, read once, when first asked for.
	 */
	public FileConfiguration getConfig() {
		if(config == null) {
			config = new FileConfiguration();
			config.load(new File(dataFolder, "config.yml"));
		}
		return config;
	}
	
	/**
	 * Copies the config.yml inside the plugin into the data folder, unless one is there.
	 */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) {
			return;
		}
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if(in == null) {
				throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
			}
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void saveConfig() {
		getConfig().save(new File(dataFolder, "config.yml"));
	}
	
}
