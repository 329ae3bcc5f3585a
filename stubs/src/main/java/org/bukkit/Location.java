// Stand-in for a server's location.
package org.bukkit;

public class Location
{
	final double x, y, z;

	// the player keeps its world; a location here needs only its coordinates
	public Location(World world, double x, double y, double z)
	{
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
