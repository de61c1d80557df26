/*
 * Stand-in for the Bukkit server API, not the real one: only the colours that the plugin uses.
 */
package org.bukkit;

public enum ChatColor {
	
	BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f');
	
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	/**
	 * The colour code that the client reads in a message: the section sign and the code's character.
	 */
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
	
}
