// Stand-in for the server's configuration file type; its options() are kept in the configuration itself.
package org.bukkit.configuration.file;

public class FileConfiguration
{
	public boolean copyDefaults;

	public FileConfiguration options()
	{
		return this;
	}

	public FileConfiguration copyDefaults(boolean value)
	{
		copyDefaults = value;
		return this;
	}
}
