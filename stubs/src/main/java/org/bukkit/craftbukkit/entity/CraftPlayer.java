// Stand-in for the server's player with its client connection: prints the weather that the client shows.
package org.bukkit.craftbukkit.entity;

import net.minecraft.server.Packet70Bed;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player
{
	// the stand-in is its own handle and connection
	public final CraftPlayer netServerHandler = this;
	Boolean rain;

	public CraftPlayer(String name)
	{
		super(name);
	}

	public CraftPlayer getHandle()
	{
		return this;
	}

	public void sendPacket(Packet70Bed packet)
	{
		boolean r = packet.b == 1;
		if (!Boolean.valueOf(r).equals(rain))
			System.out.println("[" + name + "] " + (r ? "rain" : "clear"));
		rain = r;
	}
}
