// Stand-in for a command that the plug-in's plugin.yml names.
package org.bukkit.command;

public class Command
{
	final String name;

	public Command(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
