/*
 * Stand-in for the Minecraft server that runs the Bukkit API, not the real one: it loads the
 * plugin that plugin.yml on the class path names, puts players online and dispatches typed
 * command lines to the plugin, as the host does.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	private final List<Player> players = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final CommandSender console = new CommandSender(this, "console", null);
	private final JavaPlugin plugin;
	
	/**
	 * Reads plugin.yml, creates its main class and enables it with the data folder
	 * <pluginsFolder>/<name>.
	 */
	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, entry) ->
				commands.put(name, new Command(name, entry.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}
	
	/**
	 * Puts a player online, given as "Name" or "Name:node,node".
	 */
	public void join(String player) {
		String[] parts = player.split(":", 2);
		players.add(new Player(this, parts[0],
				new HashSet<>(Arrays.asList(parts.length == 2 ? parts[1].split(",") : new String[0]))));
	}
	
	public List<Player> getOnlinePlayers() {
		return players;
	}
	
	public Player getPlayerExact(String name) {
		for(Player player : players) {
			if(player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}
	
	/**
	 * The player of that name in any case, else the first whose name begins with it, else null.
	 */
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if(exact != null) {
			return exact;
		}
		for(Player player : players) {
			if(player.getName().regionMatches(true, 0, name, 0, name.length())) {
				return player;
			}
		}
		return null;
	}
	
	/**
	 * Runs a typed line "<sender> /<command> [args]", the sender a player's name or "console":
	 * the command's usage when onCommand returns false, an internal error when it throws.
	 */
	public void dispatch(String line) {
		String[] words = line.trim().split(" +");
		CommandSender sender = words[0].equals("console") ? console : getPlayerExact(words[0]);
		String label = words.length > 1 ? words[1].replaceFirst("^/", "") : "";
		Command command = commands.get(label.toLowerCase());
		if(sender == null || command == null) {
			System.out.println("Unknown sender or command: " + line);
			return;
		}
		try {
			if(!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length))) {
				sender.sendMessage(command.getUsage());
			}
		} catch(RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}
	
	public void stop() {
		plugin.onDisable();
	}
	
	/**
	 * Starts with the plugin folder ./plugins and the online players given as arguments, then
	 * dispatches the lines of standard input until "stop" or its end.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		for(String player : args) {
			server.join(player);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.dispatch(line);
		}
		server.stop();
	}
	
}
