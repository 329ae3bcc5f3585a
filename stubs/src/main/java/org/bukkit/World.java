// Stand-in for a server's world: flat, so the highest block stands at one height everywhere.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World
{
	public static final int HIGHEST_BLOCK_Y = 64;
	final String name;
	final List<Player> players = new ArrayList<>();

	World(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public List<Player> getPlayers()
	{
		return players;
	}

	public int getHighestBlockYAt(int x, int z)
	{
		return HIGHEST_BLOCK_Y;
	}

	public void strikeLightning(Location l)
	{
		System.out.println("lightning " + name + " " + l.x + " " + l.y + " " + l.z);
	}
}
