/*
 * Holds the plugin's storm state and settings. mapStorms maps each world name to its list of Storm
 * objects, which are loaded from storms.yml and written back one world at a time. config.yml fills
 * the static ranges that Storm.Random draws from. Init must run first, because it stores the
 * plugin and creates the map that Reload and LoadAllWorlds use. Reload rereads both files and
 * rebuilds every world's list.
 */
package darkshadow44.WeatherScopes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config
{

	/**
	 * Keys are world names and values are lists of Storm. Commands and WeatherScopes change these
	 * lists in place.
	 */
	public static HashMap mapStorms;
	
	static WeatherScopes plugin;
	static YamlConfiguration stormsYaml, configYaml;
	static File StormsFile, ConfigFile;
	
	/*
	 * initialization function - called by plugin
	 */
	public static void Init(WeatherScopes tmpPlugin)
	{
		plugin = tmpPlugin;
		mapStorms = new HashMap();
		Reload();
	}
	
	/*
	 * reload function
	 */
	public static void Reload()
	{
		// Paths are relative to the server's working directory. Only the storms file is created
		// when missing. A missing config.yml loads as empty, so LoadConfig falls back to its
		// defaults.
		StormsFile = new File("plugins/WeatherScopes/storms.yml");
		ConfigFile = new File("plugins/WeatherScopes/config.yml");
		if (!StormsFile.exists())
			{try { StormsFile.createNewFile(); } catch (IOException e1) { e1.printStackTrace(); }}
        
		stormsYaml = YamlConfiguration.loadConfiguration(StormsFile);	
		configYaml = YamlConfiguration.loadConfiguration(ConfigFile);
		LoadAllWorlds();
		LoadConfig();
	}

	/*
	 * loads all worlds from config file in the hashmap
	 */
	public static void LoadAllWorlds()
	{
		// Only worlds the server has loaded are read, and entries for any other world are gone
		// after the clear.
		mapStorms.clear();
		List Worlds = plugin.getServer().getWorlds();
		
		for (int i = 0; i < Worlds.size(); i++)
		{
			List Storms = LoadWorld((World) Worlds.get(i));
			mapStorms.put(((World) Worlds.get(i)).getName(), Storms);
		}
	}
	
	/*
	 * creates an yml section of an Storm list, with given World
	 */
	public static void SaveWorld(List<Storm> Storms, World world)
	{
		String worldName = world.getName();
		
		int c;
		// A new empty section is set at the world's path before writing, so keys of storms removed
		// since the last save do not linger.
		stormsYaml.createSection("storms." + worldName);
		for (c = 0; c < Storms.size(); c++)
		{

			// Storms are stored as storm0, storm1 and so on in list order. num holds the count
			// that LoadWorld loops up to.
			String head = "storms." + worldName + ".storm" + c + ".";
			Storm s = Storms.get(c);
			stormsYaml.set(head+"PosX", s.X);
			stormsYaml.set(head+"PosZ", s.Z);
			stormsYaml.set(head+"SpeedX", s.vX);
			stormsYaml.set(head+"SpeedZ", s.vZ);
			stormsYaml.set(head+"style", s.style);
			stormsYaml.set(head+"Size", s.size);
			stormsYaml.set(head+"Duration", s.duration);
			stormsYaml.set(head+"Age", s.age);
			stormsYaml.set(head+"Recreate", s.recreate);
			stormsYaml.set(head+"Intensity", s.intensity);
		}
		stormsYaml.set("storms."+ worldName + ".num", c);
		// Write errors are silently dropped, and the in-memory list stays as it is.
		try {	stormsYaml.save(StormsFile);
		} catch (Exception e) {}
	}
	
	/*
	 * load an List of Storms, from an given World
	 */
	public static List<Storm> LoadWorld(World world)
	{
		List newList = new ArrayList();
		
		String worldName = world.getName();
		
		int num = stormsYaml.getInt("storms."+worldName+".num",0);
		for (int c = 0; c < num; c++)
		{
			Storm s = new Storm();
			{
				String head = "storms." + worldName + ".storm" + c + ".";
				
				// Each missing key keeps the Storm constructor default, such as size 200 or
				// duration -1. intensityCount is not stored, so lightning progress restarts at 0
				// after a load.
				s.X = stormsYaml.getDouble(head+"PosX", s.X);
				s.Z = stormsYaml.getDouble(head+"PosZ", s.Z);
				s.vX = stormsYaml.getDouble(head+"SpeedX", s.vX);
				s.vZ = stormsYaml.getDouble(head+"SpeedZ", s.vZ);
				s.style = stormsYaml.getInt(head+"style", s.style);
				s.size = stormsYaml.getInt(head+"Size", s.size);
				s.duration = stormsYaml.getInt(head+"Duration", s.duration);
				s.age = stormsYaml.getInt(head+"Age", s.age);
				s.recreate = stormsYaml.getInt(head+"Recreate", s.recreate);
				s.intensity = stormsYaml.getInt(head+"Intensity", s.intensity);

				newList.add(s);
			}
		}
		return newList;
	}
	
	/*
	 * initialize config variables from configuration file
	 */
	public static void LoadConfig()
	{
		// All keys sit under random. in config.yml, and a default applies to each missing key.
		String s = "random.";
		Storm.MinSpeedX = configYaml.getDouble(s+"MinSpeedX", 0.5);
		Storm.MaxSpeedX = configYaml.getDouble(s+"MaxSpeedX", 2);
		Storm.MinSpeedZ = configYaml.getDouble(s+"MinSpeedZ", 0.5);
		Storm.MaxSpeedZ = configYaml.getDouble(s+"MaxSpeedZ", 2);
		Storm.MinDuration = configYaml.getInt(s+"MinDuration", 60);
		Storm.MaxDuration = configYaml.getInt(s+"MaxDuration", 900);
		
		Storm.MaxIntensity = configYaml.getInt(s+"MaxIntensity", 60);
		
		Storm.PercentageForOnlyRain = configYaml.getDouble(s+"PercentageForOnlyRain", 0.5);
		Storm.MinSize = configYaml.getInt(s+"MinSize", 50);
		Storm.MaxSize = configYaml.getInt(s+"MaxSize", 500);
		Storm.MaxDistanceFromSpawn = configYaml.getInt(s+"MaxDistanceFromSpawn", 8000);
		
	}
}
