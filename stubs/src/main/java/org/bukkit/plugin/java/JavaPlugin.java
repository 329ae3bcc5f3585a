// Stand-in for the server's plug-in base class: loads the plug-in as its plugin.yml says and keeps its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin
{
	public Map<String, Object> description;
	URLClassLoader loader;
	Server server;
	YamlConfiguration config;

	// the plug-in in a jar, or in a folder of classes
	public static JavaPlugin load(Server server, File jar) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.loader = loader;
		plugin.description = description;
		return plugin;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public Server getServer()
	{
		return server;
	}

	File configFile()
	{
		return new File("plugins/" + description.get("name") + "/config.yml");
	}

	public YamlConfiguration getConfig()
	{
		if (config == null)
			config = YamlConfiguration.loadConfiguration(configFile());
		return config;
	}

	// with copyDefaults set, what the jar's config.yml holds and the file lacks is written too
	public void saveConfig()
	{
		try
		{
			if (getConfig().copyDefaults)
				try (Reader in = new InputStreamReader(loader.findResource("config.yml").openStream()))
				{
					config.addDefaults(YamlConfiguration.loadConfiguration(in));
				}
			configFile().getParentFile().mkdirs();
			config.save(configFile());
		}
		catch (IOException e)
		{
			System.out.println("Could not save " + configFile() + ": " + e);
		}
	}

	public String toString()
	{
		return description.get("name") + " v" + description.get("version");
	}
}
