// Stand-in for the Bukkit/CraftBukkit server: worlds, players, console, scheduler and one plug-in, no game.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server
{
	final List<World> worlds = new ArrayList<>();
	final Map<String, CraftPlayer> players = new HashMap<>();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final PluginManager pluginManager = new PluginManager();
	final CommandSender console = new CommandSender(null);
	JavaPlugin plugin;

	// java -jar server.jar PLUGIN.jar, in the server's working folder; console lines come on standard input
	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		server.enable(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			server.console(line);
		server.plugin.onDisable();
	}

	public Server()
	{
		worlds.add(new World("world"));
	}

	public void enable(File jar) throws Exception
	{
		plugin = JavaPlugin.load(this, jar);
		plugin.onEnable();
	}

	public void console(String line)
	{
		String[] w = line.trim().split("\\s+");
		try
		{
			if (w[0].equals("world"))
			{
				World world = new World(w[1]);
				worlds.add(world);
				pluginManager.callEvent(new WorldLoadEvent(world));
			}
			else if (w[0].equals("player"))
			{
				CraftPlayer p = players.computeIfAbsent(w[1], CraftPlayer::new);
				p.move(world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), w.length > 5 && w[5].equals("op"));
			}
			else if (w[0].equals("tick"))
				scheduler.tick(Integer.parseInt(w[1]));
			else if (w[0].startsWith("/"))
				command(console, w[0].substring(1), Arrays.copyOfRange(w, 1, w.length));
			else if (w.length > 1 && w[1].startsWith("/"))
				command(Objects.requireNonNull(players.get(w[0]), "no player " + w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
			else
				System.out.println("Unknown command.");
		}
		catch (Exception e)
		{
			System.out.println("Could not do '" + line + "': " + e);
		}
	}

	void command(CommandSender sender, String label, String[] args)
	{
		Map commands = (Map) plugin.description.get("commands");
		Map command = commands == null ? null : (Map) commands.get(label);
		if (command == null)
			sender.sendMessage("Unknown command.");
		else if (!plugin.onCommand(sender, new Command(label), label, args))
			sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
	}

	World world(String name)
	{
		return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("no world " + name));
	}

	public List<World> getWorlds()
	{
		// This hands out the live list, where CraftBukkit returns a copy.
		return worlds;
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
}
