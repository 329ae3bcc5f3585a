// Stand-in for a server's location.
package org.bukkit;

public class Location
{
	final World world;
	final double x, y, z;

	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX()
	{
		return x;
	}

	public double getZ()
	{
		return z;
	}
}
