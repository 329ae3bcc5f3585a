package darkshadow44.WeatherScopes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Each test runs the plug-in in the stand-in server, in target/server, as its README's start does.
class WeatherScopesTest
{
	static final File DIR = new File("plugins/WeatherScopes");
	final PrintStream stdout = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void clean()
	{
		DIR.mkdirs();
		for (File f : DIR.listFiles())
			f.delete();
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void restore()
	{
		System.setOut(stdout);
	}

	// types console lines into the server, which starts with the plug-in on the first; gives what it prints
	String type(String... lines) throws Exception
	{
		if (server == null)
		{
			server = new Server();
			server.enable(new File("../classes"));
		}
		out.reset();
		for (String line : lines)
			server.console(line);
		return out.toString();
	}

	void write(String file, String yaml) throws IOException
	{
		Files.writeString(new File(DIR, file).toPath(), yaml);
	}

	YamlConfiguration load(String file)
	{
		return YamlConfiguration.loadConfiguration(new File(DIR, file));
	}

	// fields of storm n of world in storms.yml
	List<Double> fields(int n, String... keys)
	{
		YamlConfiguration storms = load("storms.yml");
		List<Double> values = new ArrayList<>();
		for (String key : keys)
			values.add(storms.getDouble("storms.world.storm" + n + "." + key, Double.NaN));
		return values;
	}

	double storm(int n, String key)
	{
		return fields(n, key).get(0);
	}

	int num()
	{
		return load("storms.yml").getInt("storms.world.num", 0);
	}

	@Test
	void enableWritesConfigMakesStormsFileAndLoadsStorms() throws Exception
	{
		write("config.yml", "random: {MaxSize: 99}\n");
		type();
		YamlConfiguration config = load("config.yml");
		assertEquals(99, config.getInt("random.MaxSize", 0));
		assertEquals(8000, config.getInt("random.MaxDistanceFromSpawn", 0));
		assertEquals(0.5, config.getDouble("random.PercentageForOnlyRain", 0));
		assertTrue(new File(DIR, "storms.yml").exists());

		write("storms.yml", "storms: {world: {num: 1, storm0: {PosX: 100, Size: 20}}}\n");
		server = null;
		assertEquals("[alice] rain\n", type("player alice world 90 0", "tick 50"));
	}

	@Test
	void percentageForOnlyRainIsTheShareOfRainOnlyRandomStorms() throws Exception
	{
		String[] addTen = Collections.nCopies(10, "alice /storms addrandom").toArray(new String[0]);
		write("config.yml", "random: {PercentageForOnlyRain: 1}\n");
		type("player alice world 0 0 op");
		type(addTen);
		for (int n = 0; n < 10; n++)
			assertEquals(0, storm(n, "Intensity"));

		write("config.yml", "random: {PercentageForOnlyRain: 0}\n");
		type("alice /storms reload");
		type(addTen);
		assertTrue(IntStream.range(10, 20).anyMatch(n -> storm(n, "Intensity") > 0));
	}
}
