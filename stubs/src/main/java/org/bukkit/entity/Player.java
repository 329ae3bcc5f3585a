// Stand-in for a server's player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
	boolean op;
	World world;
	Location location;

	public Player(String name)
	{
		super(name);
	}

	// joins, or moves to, a location
	public void move(World to, double x, double z, boolean op)
	{
		if (world != null)
			world.getPlayers().remove(this);
		to.getPlayers().add(this);
		world = to;
		location = new Location(to, x, World.HIGHEST_BLOCK_Y, z);
		// Each move sets op anew; Bukkit changes it through setOp.
		this.op = op;
	}

	public boolean isOp()
	{
		return op;
	}

	public World getWorld()
	{
		return world;
	}

	public Location getLocation()
	{
		return location;
	}
}
