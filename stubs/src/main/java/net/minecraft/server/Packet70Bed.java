// Stand-in for the game's weather packet: b is 1 to start rain and 2 to stop it on one client.
package net.minecraft.server;

public class Packet70Bed
{
	public int b;
}
