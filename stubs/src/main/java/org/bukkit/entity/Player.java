/*
 * Stand-in for the Bukkit server API, not the real one: an online player.
 */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	
	private boolean canPickupItems = true;
	
	public Player(Server server, String name, Set<String> permissions) {
		super(server, name, permissions);
	}
	
	/**
	 * Says the text in chat, as if the player typed it: every online player sees it.
	 */
	public void chat(String message) {
		for(Player player : getServer().getOnlinePlayers()) {
			player.sendMessage("<" + getName() + "> " + message);
		}
	}
	
	public boolean getCanPickupItems() {
		return canPickupItems;
	}
	
	public void setCanPickupItems(boolean canPickupItems) {
		this.canPickupItems = canPickupItems;
		
		// Printed so that the change shows at the console, where no game is played.
		System.out.println(getName() + " can pick up items: " + canPickupItems);
	}
	
}
