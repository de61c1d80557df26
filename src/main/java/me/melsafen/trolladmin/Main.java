/*
 * Registers a Bukkit plugin whose commands send fake status messages to players, make a player
 * speak a chat line, or toggle a player's item pickup. onCommand dispatches on the command's
 * registered name, and each handler first checks its own permission node, answering with the
 * configured nopermission text otherwise. Targeted handlers resolve the first argument to an
 * online player, then run one of three mutually exclusive tier branches (moderator, admin, owner)
 * chosen from the sender's nodes. Moderators cannot target holders of the admin or owner node, and
 * admins cannot target owner holders; a refused sender gets the configured notroll text. Apart
 * from the pickup toggle and the forced chat line, the handlers only send messages and change no
 * game state.
 */
package me.melsafen.trolladmin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Printed before the console lines written with System.out in onEnable and onDisable; it
	 * carries no color codes because it goes to standard output.
	 */
	String logprefix = "[TrollAdmin] ";
	/**
	 * Starts with the green color code, so any text appended after it shows green until a later
	 * ChatColor value switches the color, as the help lines do.
	 */
	String chatprefix = ChatColor.GREEN + "[TrollAdmin] ";
	
	@Override
	public void onEnable() {
		System.out.println(logprefix + "Plugin successfully started!");
		
		// Writes the bundled config.yml to the plugin folder only when no file exists there, so
		// the nopermission and notroll keys read by the handlers are present on first start.
		this.saveDefaultConfig();
	}
	
	
	@Override
	public void onDisable() {
		System.out.println(logprefix + "Plugin successfully stopped!");
		
		// Writes the in-memory configuration back to disk; no handler here changes it, so this
		// stores what was loaded.
		this.saveConfig();
		
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		
		// getName gives the command's registered name rather than the label typed, so aliases
		// reach the same block. Each block tests its own name independently and at most one
		// matches, so control always falls through to the final return true.
		if(cmd.getName().equalsIgnoreCase("trolladmin")) {
			
			// The help text needs only this node; no tier node is consulted.
			if(sender.hasPermission("trolladmin.trolladmin")) {
				
				// Sends the help one line at a time; each usage line shows the command in red, a
				// blue dash and the description in aqua after the green prefix.
				sender.sendMessage(chatprefix + "Plugin by" + ChatColor.AQUA + " AuthorOne" +
						ChatColor.GREEN + " & " + ChatColor.AQUA + "AuthorTwo");
				
				sender.sendMessage(chatprefix + "http://plugins.example/trolladmin");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "Commands:");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "/trolladmin" + ChatColor.BLUE
						+ " - " + ChatColor.AQUA + "Show the commands");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "/trollop <player name>"
						+ ChatColor.BLUE + " - " + ChatColor.AQUA + "Send fake op message to the player!");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "/trolldeop <player name>"
						+ ChatColor.BLUE + " - " + ChatColor.AQUA + "Send fake deop message to the player!");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "/trollgm <player name>"
						+ ChatColor.BLUE + " - " + ChatColor.AQUA + "Send fake gamemode message!");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "/trollchat [player name] [message]"
						+ ChatColor.BLUE + " - " + ChatColor.AQUA + "Say the message be a player");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "/trollsay [player name] [message]"
						+ ChatColor.BLUE + " - " + ChatColor.AQUA + "Say fake server message (/say) for the selected player and you (for see the message)");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "/opme" + ChatColor.BLUE + " - " +
						ChatColor.AQUA + "Fake op message for the sender");
				
				sender.sendMessage(chatprefix + ChatColor.RED + "/trollpickup [player name]"
						+ ChatColor.BLUE + " - " + ChatColor.AQUA + "Turn off/on that the player can pickup items");
				
			} else {
				
				// The refusal text is the nopermission value of the loaded config, appended after
				// the green prefix.
				sender.sendMessage(chatprefix + this.getConfig().getString("nopermission"));
				
			}
			
		}
		
		if(cmd.getName().equalsIgnoreCase("trollop")) {
			
			if(sender.hasPermission("trolladmin.trollop")) {
				
				// Only one argument names a target; zero targets a player sender, and any other count
				// (or the console with none) gets the usage line below.
				if(args.length == 1) {
					
					// Looks up an online player by the given name; null means no online player
					// matched, which each tier branch reports as "Player not found!". A sender
					// holding none of the three tier nodes matches no branch below and gets no
					// reply at all.
					Player player = sender.getServer().getPlayer(args[0]);
					
					// Moderators may not target players holding the admin or owner node. A sender holding
					// several tier nodes runs only the branch of its highest tier.
					if(sender.hasPermission("trolladmin.moderator") && !sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
						
						if(player == null) {
							
							sender.sendMessage(chatprefix + "Player not found!");
							
						} else if (player.hasPermission("trolladmin.admin") || player.hasPermission("trolladmin.owner")) {
							
							// The sender gets the configured notroll text and the target receives
							// nothing.
							sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
								
						} else {
							
							// Only the target receives this yellow line; the call just sends text
							// and grants no operator status.
							player.sendMessage(ChatColor.YELLOW + "You are now op!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
					// Admin tier: may target moderators and other admins, and is refused only for
					// players holding the owner node.
					if(sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
						
						if(player == null) {
							
							sender.sendMessage(chatprefix + "Player not found!");
							
						} else if (player.hasPermission("trolladmin.owner")) {
							
							sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
							
						} else {
							
							player.sendMessage(ChatColor.YELLOW + "You are now op!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
					// The owner tier has no protection check, so an owner can target any online
					// player, including other owners and itself.
					if(sender.hasPermission("trolladmin.owner")) {
						
						if(player == null) {
							
							sender.sendMessage(chatprefix + "Player not found!");
							
						} else {
							
							player.sendMessage(ChatColor.YELLOW + "You are now op!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
				}
				
				// With no arguments a player sender is its own target. No "trolled" confirmation is
				// sent in this case.
				if (args.length == 0 && sender instanceof Player) {
					
					// The instanceof test in the condition guarantees this cast succeeds; a
					// console sender with no arguments falls to the usage line instead.
					Player player = (Player) sender;
					
					player.sendMessage(ChatColor.YELLOW + "You are now op!");
					
				} else if (args.length != 1) {
					
					// Reached with two or more arguments, or with none from a non-player sender;
					// for example "/trollop a b" skips the single-target block and lands here.
					sender.sendMessage(chatprefix + "Use: /trollop <player name>");
					
				}
				
			} else {
				
				sender.sendMessage(chatprefix + this.getConfig().getString("nopermission"));
				
			}
			
		}
		
		// Same argument and tier handling as trollop; only the fake text differs.
		if(cmd.getName().equalsIgnoreCase("trolldeop")) {
			
			if(sender.hasPermission("trolladmin.trolldeop")) {
				
				if(args.length == 1) {
					
					Player player = sender.getServer().getPlayer(args[0]);
					
					if(sender.hasPermission("trolladmin.moderator") && !sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
						
						if(player == null) {
							
							sender.sendMessage(chatprefix + "Player not found!");
							
						} else if (player.hasPermission("trolladmin.admin") || player.hasPermission("trolladmin.owner")) {
							
							sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
								
						} else {
							
							// Only the target sees this deop line; its operator status is
							// untouched.
							player.sendMessage(ChatColor.YELLOW + "You are no longer op!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
					if(sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
						
						if(player == null) {
							
							sender.sendMessage(chatprefix + "Player not found!");
							
						} else if (player.hasPermission("trolladmin.owner")) {
							
							sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
							
						} else {
							
							player.sendMessage(ChatColor.YELLOW + "You are no longer op!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
					if(sender.hasPermission("trolladmin.owner")) {
						
						if(player == null) {
							
							sender.sendMessage(chatprefix + "Player not found!");
							
						} else {
							
							player.sendMessage(ChatColor.YELLOW + "You are no longer op!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
				}
				
				if (args.length == 0 && sender instanceof Player) {
					
					Player player = (Player) sender;
					
					player.sendMessage(ChatColor.YELLOW + "You are no longer op!");
					
				} else if (args.length != 1) {
					
					sender.sendMessage(chatprefix + "Use: /trolldeop <player name>");
					
				}
				
			} else {
				
				sender.sendMessage(chatprefix + this.getConfig().getString("nopermission"));
				
			}
			
		}
		
		// Follows the trollop structure; a successful hit sends two lines instead of one.
		if(cmd.getName().equalsIgnoreCase("trollgm")) {
			
			if(sender.hasPermission("trolladmin.trollgm")) {
				
				if (args.length == 1) {
				
					Player player = sender.getServer().getPlayer(args[0]);
				
					if(sender.hasPermission("trolladmin.moderator") && !sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
					
						if(player == null) {
						
							sender.sendMessage(chatprefix + "Player not found!");
						
						} else if(player.hasPermission("trolladmin.admin") || player.hasPermission("trolladmin.owner")) {
						
							sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
						
						} else {
						
							// The white line followed by the yellow line imitate a game mode
							// change; the player's actual game mode is never set here.
							player.sendMessage(ChatColor.WHITE + "Game mode has been updated");
							
							player.sendMessage(ChatColor.YELLOW + "Your gamemode is now creative!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
					if(sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
						
						if(player == null) {
						
							sender.sendMessage(chatprefix + "Player not found!");
						
						} else if(player.hasPermission("trolladmin.owner")) {
						
							sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
						
						} else {
						
							player.sendMessage(ChatColor.WHITE + "Game mode has been updated");
							
							player.sendMessage(ChatColor.YELLOW + "Your gamemode is now creative!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
					if(sender.hasPermission("trolladmin.owner")) {
					
						if(player == null) {
						
							sender.sendMessage(chatprefix + "Player not found!");
						
						} else {
							
							player.sendMessage(ChatColor.WHITE + "Game mode has been updated");
							
							player.sendMessage(ChatColor.YELLOW + "Your gamemode is now creative!");
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
				}
				 
				if (args.length == 0 && sender instanceof Player) {
					
					Player player = (Player) sender;
					
					player.sendMessage(ChatColor.WHITE + "Game mode has been updated");
					
					player.sendMessage(ChatColor.YELLOW + "Your gamemode is now creative!");
					
				} else if (args.length != 1) {
					
					sender.sendMessage(chatprefix + "Use: /trollgm <player name>");
					
				}
				
			} else {
				
				sender.sendMessage(chatprefix + this.getConfig().getString("nopermission"));
				
			}
			
		}
		
		if(cmd.getName().equalsIgnoreCase("trollchat")) {
			
			if(sender.hasPermission("trolladmin.trollchat")) {
				
				// Joins every argument after the first with single spaces and trims the trailing
				// one; for example args Steve, hello, there give "hello there", and a lone name
				// gives an empty string.
				StringBuilder sb = new StringBuilder();
			    for (int i = 1; i < args.length; i++) {
			      sb.append(args[i]).append(" ");
			    }
			    String allArgs = sb.toString().trim();
			    
			    // Without a player name there is nobody to target; Bukkit prints the usage text.
			    if(args.length == 0) {
			    	
			    	return false;
			    	
			    }
			    
			    // The name lookup happens before the slash check, but its result is only used once
			    // that check has passed.
			    Player player = sender.getServer().getPlayer(args[0]);
			    
			    // Player.chat runs text that starts with a slash as a command issued by that
			    // player, so such text is refused before any tier branch can reach player.chat.
			    if(allArgs.startsWith("/")) {
			    	
			    	sender.sendMessage(chatprefix + "The message cannot start with /");
			    	
			    	// Returning false also makes Bukkit print the command's usage text after the
			    	// refusal line.
			    	return false;
			    	
			    }
			    
			    if(sender.hasPermission("trolladmin.moderator") && !sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
				
			    	if(player == null) {
					
			    		sender.sendMessage(chatprefix + "Player not found!");
					
			    	} else if(player.hasPermission("trolladmin.admin") || player.hasPermission("trolladmin.owner")) {
			    		
			    		sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
			    		
			    	} else {
			    		
			    		// The target sends the text through the normal chat path as if typed, so
			    		// players receiving chat see it under the target's name; the sender gets
			    		// no confirmation.
			    		player.chat(allArgs);
			    		
			    	}
			    	
			    }
			    
			    if(sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
			    	
			    	if(player == null) {
			    		
			    		sender.sendMessage(chatprefix + "Player not found!");
			    		
			    	} else if(player.hasPermission("trolladmin.owner")) {
			    		
			    		sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
			    		
			    	} else {
			    		
			    		player.chat(allArgs);
			    		
			    	}
			    	
			    }
			    
			    if(sender.hasPermission("trolladmin.owner")) {
			    	
			    	if(player == null) {
			    		
			    		sender.sendMessage(chatprefix + "Player not found!");
			    		
			    	} else {
			    		
			    		player.chat(allArgs);
			    		
			    	}
			    	
			    }
			    
			} else {
				
				sender.sendMessage(chatprefix + this.getConfig().getString("nopermission"));
				
			}
			
		}
		
		// Builds the message the same way as trollchat but has no slash check, because the text is
		// only displayed with sendMessage and never run.
		if(cmd.getName().equalsIgnoreCase("trollsay")) {
			
			if(sender.hasPermission("trolladmin.trollsay")) {
				
				StringBuilder sb = new StringBuilder();
			    for (int i = 1; i < args.length; i++) {
			      sb.append(args[i]).append(" ");
			    }
			    String allArgs = sb.toString().trim();
			    
			    // Without a player name there is nobody to target; Bukkit prints the usage text.
			    if(args.length == 0) {
			    	
			    	return false;
			    	
			    }
			    
			    // With only a name the message is empty, and both parties get just the purple
			    // "[Server] " prefix.
			    Player player = sender.getServer().getPlayer(args[0]);
			    
			    if(sender.hasPermission("trolladmin.moderator") && !sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
			    	
			    	if(player == null) {
			    		
			    		sender.sendMessage(chatprefix + "Player not found!");
			    		
			    	} else if(player.hasPermission("trolladmin.admin") || player.hasPermission("trolladmin.owner")) {
			    		
			    		sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
			    		
			    	} else {
			    		
			    		// Sent to the target and to the sender, who sees what the target sees. Other
			    		// players do not see this fake server line.
			    		player.sendMessage(ChatColor.LIGHT_PURPLE + "[Server] " +
			    				allArgs);
			    		
			    		sender.sendMessage(ChatColor.LIGHT_PURPLE + "[Server] " +
			    				allArgs);
			    		
			    	}
			    	
			    }
			    
			    if(sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
			    	
			    	if(player == null) {
			    		
			    		sender.sendMessage(chatprefix + "Player not found!");
			    		
			    	} else if(player.hasPermission("trolladmin.owner")) {
			    		
			    		sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
			    		
			    	} else {
			    		
			    		player.sendMessage(ChatColor.LIGHT_PURPLE + "[Server] " +
			    				allArgs);
			    		
			    		sender.sendMessage(ChatColor.LIGHT_PURPLE + "[Server] " +
			    				allArgs);
			    		
			    	}
			    	
			    }
			    
			    if(sender.hasPermission("trolladmin.owner")) {
			    	
			    	if(player == null) {
			    		
			    		sender.sendMessage(chatprefix + "Player not found!");
			    		
			    	} else {
			    		
			    		player.sendMessage(ChatColor.LIGHT_PURPLE + "[Server] " +
			    				allArgs);
			    		
			    		sender.sendMessage(ChatColor.LIGHT_PURPLE + "[Server] " +
			    				allArgs);
			    		
			    	}
			    	
			    }
			    
			} else {
				
				sender.sendMessage(chatprefix + this.getConfig().getString("nopermission"));
				
			}
			
		}
		
		// Takes no target and ignores any arguments; the line goes to the sender alone, console
		// included.
		if(cmd.getName().equalsIgnoreCase("opme")) {
			
			if(sender.hasPermission("trolladmin.opme")) {
				
				sender.sendMessage(ChatColor.YELLOW + "You are now op!");
				
			} else {
				
				sender.sendMessage(chatprefix + this.getConfig().getString("nopermission"));
				
			}
			
		}
		
		// Unlike most handlers, this one changes real player state: it flips whether the target
		// can pick up items.
		if(cmd.getName().equalsIgnoreCase("trollpickup")) {
			
			if(sender.hasPermission("trolladmin.trollpickup")) {
				
				if(args.length == 1) {
					
					Player player = sender.getServer().getPlayer(args[0]);
				
					if(sender.hasPermission("trolladmin.moderator") && !sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
					
						if(player == null) {
						
							sender.sendMessage(chatprefix + "Player not found!");
						
						} else if(player.hasPermission("trolladmin.admin") || player.hasPermission("trolladmin.owner")) {
						
							sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
						
						} else {
						
							// Flips the flag: false becomes true and true becomes false. The
							// else-if reads the flag again, and it is true whenever the first test
							// failed, so exactly one branch runs.
							if(player.getCanPickupItems() == false) {
								
								player.setCanPickupItems(true);
								
							} else if(player.getCanPickupItems() == true) {
								
								player.setCanPickupItems(false);
								
							}
							
							// The confirmation does not say which way the flag now stands; a
							// second call flips it back.
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
					if(sender.hasPermission("trolladmin.admin") && !sender.hasPermission("trolladmin.owner")) {
						
						if(player == null) {
						
							sender.sendMessage(chatprefix + "Player not found!");
						
						} else if(player.hasPermission("trolladmin.owner")) {
						
							sender.sendMessage(chatprefix + this.getConfig().getString("notroll"));
						
						} else {
						
							if(player.getCanPickupItems() == false) {
								
								player.setCanPickupItems(true);
								
							} else if(player.getCanPickupItems() == true) {
								
								player.setCanPickupItems(false);
								
							}
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
					if(sender.hasPermission("trolladmin.owner")) {
					
						if(player == null) {
						
							sender.sendMessage(chatprefix + "Player not found!");
						
						} else {
							
							if(player.getCanPickupItems() == false) {
								
								player.setCanPickupItems(true);
								
							} else if(player.getCanPickupItems() == true) {
								
								player.setCanPickupItems(false);
								
							}
							
							sender.sendMessage(chatprefix + player.getName() + " successfully trolled :)");
							
						}
						
					}
					
				}
				 
				// With no argument a player sender toggles its own pickup flag and gets no
				// confirmation message.
				if (args.length == 0 && sender instanceof Player) {
					
					Player player = (Player) sender;
					
					if(player.getCanPickupItems() == false) {
						
						player.setCanPickupItems(true);
						
					} else if(player.getCanPickupItems() == true) {
						
						player.setCanPickupItems(false);
						
					}
					
				} else if (args.length != 1) {
					
					// Reached for two or more arguments, or for a console sender with none.
					sender.sendMessage(chatprefix + "Use: /trollpickup <player name>");
					
				}
				
			} else {
				
				sender.sendMessage(chatprefix + this.getConfig().getString("nopermission"));
				
			}
			
		}
		
		// Every branch that handled the command ends here, so Bukkit shows no usage text.
		return true;
	}

}
