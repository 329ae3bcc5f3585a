// Stand-in for a server's command sender: a player, or the console when it has no name.
package org.bukkit.command;

public class CommandSender
{
	protected final String name;

	public CommandSender(String name)
	{
		this.name = name;
	}

	public void sendMessage(String message)
	{
		System.out.println(name == null ? message : "[" + name + "] " + message);
	}
}
