/*
 * Stand-in for the Bukkit server API, not the real one: who sends a command, the console or a
 * player. Every message it receives is printed with its name.
 */
package org.bukkit.command;

import java.util.Set;

import org.bukkit.Server;

public class CommandSender {
	
	private final Server server;
	private final String name;
	/**
	 * Null for the console, which holds every node, as an op does.
	 */
	private final Set<String> permissions;
	
	public CommandSender(Server server, String name, Set<String> permissions) {
		this.server = server;
		this.name = name;
		this.permissions = permissions;
	}
	
	public String getName() {
		return name;
	}
	
	public Server getServer() {
		return server;
	}
	
	public boolean hasPermission(String node) {
		return permissions == null || permissions.contains(node);
	}
	
	public void sendMessage(String message) {
		// Printed as a console shows it, without the colour codes.
		System.out.println(name + ": " + message.replaceAll("\u00A7.", ""));
	}
	
}
