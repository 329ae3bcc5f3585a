// Stand-in for the server's event of a world that loads.
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldLoadEvent
{
	final World world;

	public WorldLoadEvent(World world)
	{
		this.world = world;
	}

	public World getWorld()
	{
		return world;
	}
}
