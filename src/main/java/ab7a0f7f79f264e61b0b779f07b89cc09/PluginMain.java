/*
 * Freezes and unfreezes players on a Bukkit server through commands, keeping a per-player
 * "freezed" flag in VariableManager that is loaded on enable and saved on disable. The freeze
 * command sets the flag and starts a repeating task that teleports the player back to one
 * location: either the jail point that setjail writes to the config, or the spot where the player
 * stood. The task runs until the flag stops being true or the player is gone. On join, the task
 * starts again for a flagged player without the bypass permission, and the command and quit
 * listeners read the same flag. Texts, timings and switches are read from the plugin config each
 * time they are used.
 */
package ab7a0f7f79f264e61b0b779f07b89cc09;

import java.lang.reflect.Array;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PluginMain extends JavaPlugin implements Listener {
 	/**
 	 * The static instance is set before the listeners are registered, because every handler and
 	 * task reads the config through getInstance().
 	 */
 	public void onEnable() {
 		saveDefaultConfig();
 		VariableManager.loadVariables(this);
 		instance = this;
 		getServer().getPluginManager().registerEvents(this, this);
 	}
 	/**
 	 * Persists the flags that loadVariables read back in onEnable.
 	 */
 	public void onDisable() {
 		VariableManager.saveVariables();
 	}
 	/**
 	 * Each block matches one command name and has its own catch, so a failing command only prints
 	 * a stack trace and the method still returns true.
 	 */
 	public boolean onCommand(CommandSender player, Command cmd, String cmdLabel, String[] args) {
    	if(cmd.getName().equalsIgnoreCase("eaglefreeze")){
 			try {
 				// With no arguments, args[0] throws and the exception is caught below, so a bare
 				// "eaglefreeze" does nothing.
 				if(UtilMethods.checkEquals(args[0], "reload")){
 					reloadConfig();
 					player.sendMessage(color(color(String.valueOf(getInstance().getConfig().get("reloaded")))));
 				}
 			} catch (Exception ex) { ex.printStackTrace(); }
 		}
 		if(cmd.getName().equalsIgnoreCase("unfreeze")){
 			try {
 				// createList wraps the args array; the empty branch covers the no-target case.
 				// Otherwise Bukkit.getPlayer(args[0]) is used directly, and an unknown name throws
 				// inside the try.
 				if( UtilMethods.checkEquals(new Integer(createList(args).size()), new Double(0))){
 				} else {
 					// The flag is stored under the key list ["freezed", Player object], the same
 					// shape that every getValue call in this class builds.
 					VariableManager.setValue(true, new Boolean(false), Arrays.asList("freezed",
Bukkit.getPlayer(args[0])));
 					// The fade times truncate to whole seconds before being turned into ticks:
 					// 1500 ms gives getSeconds() = 1, so 20 ticks, and 8 s gives 160 ticks.
 					Bukkit.getPlayer(args[0]).sendTitle(color(String.valueOf(getInstance().getConfig().get("title-unf"))), color(String.valueOf(getInstance().getConfig().get("linetwo-unf"))), (int)Duration.ofMillis(1500).getSeconds()*20, (int)Duration.ofSeconds(8).getSeconds()*20, (int)Duration.ofMillis(1500).getSeconds()*20);



 				}
 			} catch (Exception ex) { ex.printStackTrace(); }
 		}
 		// The sender is cast to Entity, so a console sender throws ClassCastException, which the
 		// catch prints.
 		if(cmd.getName().equalsIgnoreCase("setjail")){
 			try {
 				getInstance().getConfig().set("x", new Double(((Entity) player).getLocation().getX()));
 				getInstance().getConfig().set("y", new Double(((Entity) player).getLocation().getY()));
 				getInstance().getConfig().set("z", new Double(((Entity) player).getLocation().getZ()));
 				getInstance().getConfig().set("world", ((Entity) player).getWorld().getName());
 				getInstance().getConfig().set("yaw", new Float(((Entity) player).getLocation().getYaw()));
 				getInstance().getConfig().set("pitch", new Float(((Entity) player).getLocation().getPitch()));
 				// Saving and then reloading writes the new jail point to disk and makes later
 				// getConfig() reads return it.
 				saveConfig();
 				reloadConfig();
 				player.sendMessage(color(color("&aUpdated jail!")));
 			} catch (Exception ex) { ex.printStackTrace(); }
 		}
 		if(cmd.getName().equalsIgnoreCase("freeze")){
 			try {
 				if( UtilMethods.checkEquals(new Integer(createList(args).size()), new Double(0))){
 				} else {
 					// Players with freeze.bypass are not flagged and get no task; the sender gets
 					// the cannot-freeze text instead.
 					if( !Bukkit.getPlayer(args[0]).hasPermission("freeze.bypass") ){
 						Bukkit.getPlayer(args[0]).getLocation().getWorld().strikeLightningEffect(Bukkit.getPlayer(args[0]).getLocation());
 						Bukkit.getPlayer(args[0]).sendTitle(color(String.valueOf(getInstance().getConfig().get("title"))), color(String.valueOf(getInstance().getConfig().get("linetwo"))), (int)Duration.ofMillis(1500).getSeconds()*20, (int)Duration.ofSeconds(8).getSeconds()*20, (int)Duration.ofMillis(1500).getSeconds()*20);








						VariableManager.setValue(true, new Boolean(true), Arrays.asList("freezed", Bukkit.getPlayer(args[0])));
 						// Boolean.valueOf turns any text other than "true" (case ignored) into
 						// false, so a missing or misspelled jail key lands in the branch that uses
 						// the player's own position.
 						if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("jail"))), new Boolean(true)) ){
 							// Only world, x, y and z are read, so this Location keeps the default
 							// yaw and pitch of the four-argument constructor.
 							Location player_location = new Location(Bukkit.getWorld(String.valueOf(getInstance().getConfig().get("world"))), ((Number) getInstance().getConfig().get("x")).doubleValue(), ((Number) getInstance().getConfig().get("y")).doubleValue(), ((Number) getInstance().getConfig().get("z")).doubleValue());new BukkitRunnable(){
 								// The location is copied into a field of the anonymous task, so
 								// each task keeps the point it started with even if the config
 								// changes later.
 								Object location;
 								{
 									location = player_location;
 								}
 								public void run(){
 									try {
 										// The player is looked up again by name on every run. The
 										// task stops when the flag is no longer true or the player
 										// has left; the join handler starts a new one.
 										if( Bukkit.getPlayer(args[0]) != null && Bukkit.getPlayer(args[0]).isOnline() ){
 											if( UtilMethods.checkEquals(VariableManager.getValue(true,Arrays.asList("freezed", Bukkit.getPlayer(args[0]))), new Boolean(true)) ){
 												Bukkit.getPlayer(args[0]).teleport((Location) location);

 												// freeze-message wins over freeze-title; when both
 												// are true, only the chat text is sent each run.
 												if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("freeze-message"))), new Boolean(true)) ){
 													Bukkit.getPlayer(args[0]).sendMessage(color(String.valueOf(getInstance().getConfig().get("freeze-message-text"))));
 												} else if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("freeze-title"))), new Boolean(true)) ){
 													// 500 ms truncates to 0 seconds, so fade-in and
 													// fade-out are 0 ticks and the stay is 40 ticks.
 													Bukkit.getPlayer(args[0]).sendTitle(color(String.valueOf(getInstance().getConfig().get("title"))), color(String.valueOf(getInstance().getConfig().get("linetwo"))), (int)Duration.ofMillis(500).getSeconds()*20, (int)Duration.ofSeconds(2).getSeconds()*20, (int)Duration.ofMillis(500).getSeconds()*20);
 												}
 											} else {
 												cancel();
 											}
 										} else {
 											cancel();
 										}
 									} catch (Exception ex) { ex.printStackTrace(); }
 									return;
 								}
 							}.runTaskTimer(getInstance(), 0, Duration.ofMillis(((Number) getInstance().getConfig().get("time")).longValue()*50).getSeconds() * 20);
 						} else if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("jail"))), new Boolean(false)) ){
 							// Here the point to hold is taken once, when the command runs, so the
 							// player is pinned where they stood at that moment.
 							Location player_location = Bukkit.getPlayer(args[0]).getLocation();new BukkitRunnable(){
 								Object location;
 								{
 									location = player_location;
 								}
 								public void run(){
 									try {
 										if( Bukkit.getPlayer(args[0]) != null && Bukkit.getPlayer(args[0]).isOnline() ){
 											if( UtilMethods.checkEquals(VariableManager.getValue(true,Arrays.asList("freezed", Bukkit.getPlayer(args[0]))), new Boolean(true)) ){
 												Bukkit.getPlayer(args[0]).teleport((Location) location);

 												if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("freeze-message"))), new Boolean(true)) ){
 													Bukkit.getPlayer(args[0]).sendMessage(color(String.valueOf(getInstance().getConfig().get("freeze-message-text"))));
 												} else if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("freeze-title"))), new Boolean(true)) ){
 													// 250 ms also truncates to 0 seconds, giving 0-tick
 													// fades and a 40-tick stay.
 													Bukkit.getPlayer(args[0]).sendTitle(color(String.valueOf(getInstance().getConfig().get("title"))), color(String.valueOf(getInstance().getConfig().get("linetwo"))), (int)Duration.ofMillis(250).getSeconds()*20, (int)Duration.ofSeconds(2).getSeconds()*20, (int)Duration.ofMillis(250).getSeconds()*20);
 												}
 											} else {
 												cancel();
 											}
 										} else {
 											cancel();
 										}
 									} catch (Exception ex) { ex.printStackTrace(); }
 									return;
 								}
 							}.runTaskTimer(getInstance(), 0, Duration.ofMillis(((Number) getInstance().getConfig().get("time")).longValue()*50).getSeconds() * 20);
 						}









					} else {
 						// %player% is replaced with the typed name, not a resolved player name.
 						player.sendMessage(color(String.valueOf(getInstance().getConfig().get("cannot-freeze")).replace("%player%", args[0])));
 					}

 				}
 			} catch (Exception ex) { ex.printStackTrace(); }
 		}
        return true;
    }
 	/**
 	 * This does nothing, and function always returns null; neither is called in this class.
 	 */
 	public static void procedure(String var, List<?> args) throws Exception{}
 	public static Object function(String variable, List<?> args)throws Exception{
 		return null;
 	}
 	/**
 	 * An array becomes its elements, a Collection is copied, and any other object becomes a
 	 * one-element list. For example, a String[] of length 0 yields an empty list, while null input
 	 * throws on getClass().
 	 */
 	private static List<Object> createList(Object data){
 		List<Object> list = new ArrayList<>();
 		if(data.getClass().isArray()){ int length = Array.getLength(data); for(int i=0;i<length;i++){ list.add(Array.get(data, i)); } } else if(data instanceof Collection){ list.addAll((Collection)data); } else list.add(data); return list;
 	}
 	private static String color(String string) {
 		// '&' codes become the chat colour codes, and null passes through unchanged.
 		return (string != null)? ChatColor.translateAlternateColorCodes('&', string) : null;
 	}
 	/**
 	 * This is null until onEnable runs; all handlers and tasks rely on it being set.
 	 */
 	private static PluginMain instance;
 	public static PluginMain getInstance() {
 		return instance;
 	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerJoin(PlayerJoinEvent event) throws Exception {
		// The player is checked under the same ["freezed", Player] key, so the lookup depends on
		// how VariableManager matches a new Player object after rejoin.
		if( UtilMethods.checkEquals(VariableManager.getValue(true,Arrays.asList("freezed", event.getPlayer())), new Boolean(true)) ){
			if( !event.getPlayer().hasPermission("freeze.bypass") ){
				event.getPlayer().getLocation().getWorld().strikeLightningEffect(event.getPlayer().getLocation());
				event.getPlayer().sendTitle(color(String.valueOf(getInstance().getConfig().get("title"))), color(String.valueOf(getInstance().getConfig().get("linetwo"))), (int)Duration.ofMillis(1500).getSeconds()*20, (int)Duration.ofSeconds(8).getSeconds()*20, (int)Duration.ofMillis(1500).getSeconds()*20);








				// This repeats the freeze command's branch choice, so jail handling is the same
				// whether a freeze starts by command or on rejoin.
				if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("jail"))), new Boolean(true)) ){
					Location player_location = new Location(Bukkit.getWorld(String.valueOf(getInstance().getConfig().get("world"))), ((Number) getInstance().getConfig().get("x")).doubleValue(), ((Number) getInstance().getConfig().get("y")).doubleValue(), ((Number) getInstance().getConfig().get("z")).doubleValue());new BukkitRunnable(){
						Object location;
						{
							location = player_location;
						}
						public void run(){
							try {
								// Unlike the command tasks, this one holds the Player object from
								// the join event and checks isOnline on it rather than looking up
								// a name.
								if( event.getPlayer().isOnline() ){
									if( UtilMethods.checkEquals(VariableManager.getValue(true,Arrays.asList("freezed", event.getPlayer())), new Boolean(true)) ){
										event.getPlayer().teleport((Location) location);

										if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("freeze-message"))), new Boolean(true)) ){
											event.getPlayer().sendMessage(color(String.valueOf(getInstance().getConfig().get("freeze-message-text"))));
										} else if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("freeze-title"))), new Boolean(true)) ){
											event.getPlayer().sendTitle(color(String.valueOf(getInstance().getConfig().get("title"))), color(String.valueOf(getInstance().getConfig().get("linetwo"))), (int)Duration.ofMillis(500).getSeconds()*20, (int)Duration.ofSeconds(2).getSeconds()*20, (int)Duration.ofMillis(500).getSeconds()*20);
										}
									} else {
										cancel();
									}
								} else {
									cancel();
								}
							} catch (Exception ex) { ex.printStackTrace(); }
							return;
						}
					}.runTaskTimer(getInstance(), 0, Duration.ofMillis(((Number) getInstance().getConfig().get("time")).longValue()*50).getSeconds() * 20);
				} else if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("jail"))), new Boolean(false)) ){
					// When jail is off, the held point is where the player spawned on join, not
					// where they were when first frozen.
					Location player_location = event.getPlayer().getLocation();new BukkitRunnable(){
						Object location;
						{
							location = player_location;
						}
						public void run(){
							try {
								if( event.getPlayer().isOnline() ){
									if( UtilMethods.checkEquals(VariableManager.getValue(true,Arrays.asList("freezed", event.getPlayer())), new Boolean(true)) ){
										event.getPlayer().teleport((Location) location);

										if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("freeze-message"))), new Boolean(true)) ){
											event.getPlayer().sendMessage(color(String.valueOf(getInstance().getConfig().get("freeze-message-text"))));
										} else if( UtilMethods.checkEquals(Boolean.valueOf(String.valueOf(getInstance().getConfig().get("freeze-title"))), new Boolean(true)) ){
											event.getPlayer().sendTitle(color(String.valueOf(getInstance().getConfig().get("title"))), color(String.valueOf(getInstance().getConfig().get("linetwo"))), (int)Duration.ofMillis(500).getSeconds()*20, (int)Duration.ofSeconds(2).getSeconds()*20, (int)Duration.ofMillis(500).getSeconds()*20);
										}
									} else {
										cancel();
									}
								} else {
									cancel();
								}
							} catch (Exception ex) { ex.printStackTrace(); }
							return;
						}
					}.runTaskTimer(getInstance(), 0, Duration.ofMillis(((Number) getInstance().getConfig().get("time")).longValue()*50).getSeconds() * 20);
				}


			}


		}
	}
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) throws Exception {
		// The raw config value is compared with Boolean true, so the blocker only runs when
		// cmd-blocker is a YAML boolean.
		if( UtilMethods.checkEquals(getInstance().getConfig().get("cmd-blocker"), new Boolean(true)) ){
			if( UtilMethods.checkEquals(VariableManager.getValue(true,Arrays.asList("freezed", event.getPlayer())), new Boolean(true)) ){
				Boolean blocked = new Boolean(true);
				// The message is matched by prefix, so an allowed entry "msg" also lets "/msgall"
				// through. An empty allowed-cmds list blocks every command, and a missing key
				// throws on iteration, which escapes to the event system.
				for(Object var : ((java.util.List<?>) getInstance().getConfig().get("allowed-cmds"))){
					if(event.getMessage().startsWith("/" + String.valueOf(var))){
						blocked = new Boolean(false);
						break;
					}
				}
				// Cancelling stops the command only for frozen players; other players' commands
				// are never touched.
				if( UtilMethods.checkEquals(blocked, new Boolean(true)) ){
					event.setCancelled(true);
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent event) throws Exception {
		// The quit command runs only when the quit key is true and the player is still flagged;
		// the flag itself is left set.
		if( UtilMethods.checkEquals(getInstance().getConfig().get("quit"), new Boolean(true)) ){
			if( UtilMethods.checkEquals(VariableManager.getValue(true,Arrays.asList("freezed", event.getPlayer())), new Boolean(true)) ){
				// The command runs as the console, with %player% replaced by the leaving player's
				// name.
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.valueOf(getInstance().getConfig().get("quit-command")).replace("%player%", event.getPlayer().getName()));
			}
		}
	}
}
