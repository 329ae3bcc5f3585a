// Stand-in for the server's YAML configuration: dotted paths name nested maps; snakeyaml reads and writes the text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	Map root = new LinkedHashMap();

	public static YamlConfiguration loadConfiguration(File file)
	{
		try (Reader in = new FileReader(file))
		{
			return loadConfiguration(in);
		}
		catch (FileNotFoundException e)
		{
		}
		catch (Exception e)
		{
			System.out.println("Cannot load " + file + ": " + e);
		}
		return new YamlConfiguration();
	}

	public static YamlConfiguration loadConfiguration(Reader in)
	{
		YamlConfiguration configuration = new YamlConfiguration();
		Object data = new Yaml().load(in);
		if (data instanceof Map)
			configuration.root = (Map) data;
		return configuration;
	}

	Object get(String path)
	{
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map) value).get(key) : null;
		return value;
	}

	public int getInt(String path, int def)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public double getDouble(String path, double def)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public void set(String path, Object value)
	{
		Map map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!(map.get(keys[i]) instanceof Map))
				map.put(keys[i], new LinkedHashMap());
			map = (Map) map.get(keys[i]);
		}
		// A null value is kept as null here, where Bukkit removes the key.
		map.put(keys[keys.length - 1], value);
	}

	public void createSection(String path)
	{
		set(path, new LinkedHashMap());
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file))
		{
			new Yaml(options).dump(root, out);
		}
	}

	/**
	 * Missing defaults go straight into the stored tree, where Bukkit keeps them apart and writes
	 * them only when copyDefaults is set.
	 */
	public void addDefaults(YamlConfiguration defaults)
	{
		merge(root, defaults.root);
	}

	static void merge(Map into, Map from)
	{
		for (Object key : from.keySet())
			if (!into.containsKey(key))
				into.put(key, from.get(key));
			else if (into.get(key) instanceof Map && from.get(key) instanceof Map)
				merge((Map) into.get(key), (Map) from.get(key));
	}
}
