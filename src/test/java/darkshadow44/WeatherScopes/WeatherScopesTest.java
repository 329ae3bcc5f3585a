/*
 * Drives the WeatherScopes plug-in through console lines typed into an in-process Server, then
 * checks what it prints and what it leaves in plugins/WeatherScopes/config.yml and storms.yml.
 * Before each test the plug-in folder is emptied and System.out goes to a buffer, which type()
 * hands back line by line. type() builds and enables the server only on its first call, so files
 * written before that call are what the plug-in reads when it starts, and setting server to null
 * makes the next call enable it afresh. fields(), storm() and num() reread storms.yml from disk
 * after each step.
 */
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

// Each test runs the plug-in in the stand-in server, in target/test-server, as the README's start does.
class WeatherScopesTest
{
	static final File DIR = new File("plugins/WeatherScopes");
	final PrintStream stdout = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void clean()
	{
		// mkdirs comes first because listFiles gives null for a missing folder and the loop would
		// then throw.
		DIR.mkdirs();
		for (File f : DIR.listFiles())
			f.delete();
		// Autoflush makes each println reach the buffer at once; everything the server and plug-in
		// print goes through System.out.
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
			// The plug-in is loaded from the compiled classes folder one level above the working
			// directory, whose plugin.yml names the main class.
			server.enable(new File("../classes"));
		}
		// Clearing the buffer limits the result to the output of these lines alone.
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
		// Only MaxSize is given; enabling keeps the 99 and fills the other keys from the plug-in's
		// default config, for example 8000 and 0.5.
		write("config.yml", "random: {MaxSize: 99}\n");
		type();
		YamlConfiguration config = load("config.yml");
		assertEquals(99, config.getInt("random.MaxSize", 0));
		assertEquals(8000, config.getInt("random.MaxDistanceFromSpawn", 0));
		assertEquals(0.5, config.getDouble("random.PercentageForOnlyRain", 0));
		assertTrue(new File(DIR, "storms.yml").exists());

		// Alice at x 90 is 10 from this storm at x 100, inside its Size of 20, so she sees rain
		// once the plug-in reads the file on a fresh enable.
		write("storms.yml", "storms: {world: {num: 1, storm0: {PosX: 100, Size: 20}}}\n");
		server = null;
		assertEquals("[alice] rain\n", type("player alice world 90 0", "tick 50"));
	}

	@Test
	void percentageForOnlyRainIsTheShareOfRainOnlyRandomStorms() throws Exception
	{
		String[] addTen = Collections.nCopies(10, "alice /storms addrandom").toArray(new String[0]);
		// With a share of 1, all ten random storms are rain only, so each has Intensity 0.
		write("config.yml", "random: {PercentageForOnlyRain: 1}\n");
		type("player alice world 0 0 op");
		type(addTen);
		for (int n = 0; n < 10; n++)
			assertEquals(0, storm(n, "Intensity"));

		write("config.yml", "random: {PercentageForOnlyRain: 0}\n");
		type("alice /storms reload");
		// The first ten storms stay, so the new ones are storms 10 to 19.
		type(addTen);
		assertTrue(IntStream.range(10, 20).anyMatch(n -> storm(n, "Intensity") > 0));
	}

	@Test
	void rainFollowsPlayersAndDriftingStorms() throws Exception
	{
		// A storm added without l starts at the player's position, here alice at 0; bob at 100 is
		// outside its Size of 50.
		type("player alice world 0 0 op", "player bob world 100 0", "alice /storms add s 50 v 10 0");
		assertEquals("[alice] rain\n[bob] clear\n", type("tick 50"));
		// Only bob is printed because a player's line appears only when the weather the client
		// shows changes.
		assertEquals("[bob] rain\n", type("player bob world 30 0", "tick 5"));
		// 10 blocks a second: after 5 seconds the storm's centre is 50 from alice and 20 from bob
		assertEquals("[alice] clear\n", type("tick 90"));
	}

	@Test
	void lightningStrikesIntensityTimesAMinuteInsideTheStorm() throws Exception
	{
		// The second storm, at x 1000, has the default Intensity of 0, so every strike must come
		// from the first one around alice.
		type("player alice world 0 0 op", "alice /storms add s 10 i 60", "alice /storms add l 1000 0 s 10", "tick 50");
		// 1200 ticks are one minute at 20 ticks a second, so an Intensity of 60 gives 60 strikes.
		String[] strikes = type("tick 1200").split("\n");
		assertEquals(60, strikes.length);
		for (String strike : strikes)
		{
			String[] w = strike.split(" ");
			assertEquals("lightning world 64.0", w[0] + " " + w[1] + " " + w[3]);
			assertTrue(Math.hypot(Double.parseDouble(w[2]), Double.parseDouble(w[4])) < 10, strike);
		}
	}

	@Test
	void stormsDriftAgeAndExpireAndRandomOnesComeBack() throws Exception
	{
		// With MinDuration 1 and MaxDuration 2 the random storm gets a duration of 1, as the test
		// expects.
		write("config.yml", "random: {MinDuration: 1, MaxDuration: 2}\n");
		// A comma serves as the decimal point, so -1,5 is read as -1.5.
		type("player alice world 0 0 op", "alice /storms add v 2 -1,5 d 3", "alice /storms addrandom", "tick 65");
		assertEquals(List.of(2.0, -1.5, 1.0), fields(0, "PosX", "PosZ", "Age"));
		// the random storm reached its duration of 1 and a new one took its place
		assertEquals(List.of(0.0, 1.0), fields(1, "Age", "Recreate"));
		// After this the only storm left is a random one, and it is renumbered as storm0.
		type("tick 40");
		assertEquals(1, num());
		assertEquals(1, storm(0, "Recreate"));
	}

	@Test
	void stormsAndStormsHelpShowTheHelp() throws Exception
	{
		String help = type("player alice world 0 0 op", "alice /storms help");
		assertEquals(6, help.lines().count());
		assertTrue(help.startsWith("[alice]   - storms reload - reloads all files and configs\n"));
		// /storms with no argument prints the same help as /storms help.
		assertEquals(help, type("alice /storms"));
	}

	@Test
	void addTakesItsFlagsAndRefusesBadValues() throws Exception
	{
		assertEquals("[alice] Storm added.\n", type("player alice world 3 4 op", "alice /storms add l 10,5 -20.5 v 1.5 0,25 s 30 d 100 i 7"));
		assertEquals(List.of(10.5, -20.5, 1.5, 0.25, 30.0, 100.0, 7.0), fields(0, "PosX", "PosZ", "SpeedX", "SpeedZ", "Size", "Duration", "Intensity"));
		// Each case is refused: a missing z, a non-number speed, a missing size, a duration that
		// is not whole, and a non-number intensity; num() shows none of them added a storm.
		for (String bad : new String[] { "l 1", "v 1 x", "s", "d 1.5", "i x" })
			assertEquals("[alice] Wrong parameter.\n", type("alice /storms add " + bad));
		assertEquals(1, num());
		type("alice /storms add");
		// Without flags a storm takes the player's position at 3, 4, no speed, Size 200, Duration
		// -1 and Intensity 0.
		assertEquals(List.of(3.0, 4.0, 0.0, 200.0, -1.0, 0.0), fields(1, "PosX", "PosZ", "SpeedX", "Size", "Duration", "Intensity"));
	}

	@Test
	void delEndsTheClosestStormThePlayerStandsIn() throws Exception
	{
		// alice at 20 stands in the storms at 0 and 30, not in the small one at 25
		type("player alice world 20 0 op", "alice /storms add l 0 0 s 100", "alice /storms add l 30 0 s 100", "alice /storms add l 25 0 s 1");
		// The storm at 30 is 10 away and the one at 0 is 20, so the one at 30 ends and the
		// remaining two close up as storm0 and storm1.
		assertEquals("[alice] Storm ended.\n", type("alice /storms del"));
		assertEquals(List.of(0.0, 25.0), List.of(storm(0, "PosX"), storm(1, "PosX")));
		// At x 500 no storm contains alice, so nothing is removed.
		assertEquals("[alice] Here is no Storm.\n", type("player alice world 500 0 op", "alice /storms del"));
		assertEquals(2, num());
	}

	@Test
	void addrandomFollowsTheConfigAndDelrandomEndsOnlyRandomStorms() throws Exception
	{
		// Each minimum sits one below its maximum, and the test expects exactly the minimum, so
		// the maximum is never drawn; MaxDistanceFromSpawn 1 keeps each coordinate at -1 or 0.
		write("config.yml", "random: {MinSpeedX: 1, MaxSpeedX: 1, MinSpeedZ: 2, MaxSpeedZ: 2, MinDuration: 5, MaxDuration: 6, MinSize: 10, MaxSize: 11, MaxDistanceFromSpawn: 1}\n");
		type("player alice world 0 0 op", "alice /storms add", "alice /storms addrandom");
		assertEquals(List.of(1.0, 2.0, 5.0, 10.0, 1.0), fields(1, "SpeedX", "SpeedZ", "Duration", "Size", "Recreate"));
		assertTrue(List.of(-1.0, 0.0).containsAll(fields(1, "PosX", "PosZ")));
		// The second call finds only the storm from add, which has Recreate 0 and is not ended.
		assertEquals("[alice] Storm ended.\n[alice] No random Storm.\n", type("alice /storms delrandom", "alice /storms delrandom"));
		assertEquals(1, num());
		assertEquals(0, storm(0, "Recreate"));
	}

	@Test
	void reloadPicksUpHandEditedFiles() throws Exception
	{
		assertEquals("[alice] clear\n", type("player alice world 0 0 op", "tick 50"));
		// Both files are written behind the running plug-in's back, so only reload can pick them
		// up.
		write("storms.yml", "storms: {world: {num: 1, storm0: {Size: 20}}}\n");
		write("config.yml", "random: {MinSize: 10, MaxSize: 11}\n");
		assertEquals("[alice] Storms and configurations reloaded.\n[alice] rain\n", type("alice /storms reload", "tick 5"));
		type("alice /storms addrandom");
		// The random storm after reload takes MinSize 10 from the edited config.
		assertEquals(10, storm(1, "Size"));
	}

	@Test
	void onlyOpsUseStormsAndTheConsoleGetsTheUsage() throws Exception
	{
		assertEquals("[bob] You are not allowed to use storms\n", type("player bob world 0 0", "bob /storms add"));
		// The console sender has no name, so its lines carry no prefix; the plug-in turns it away
		// and the usage from plugin.yml is printed instead.
		assertEquals("/storms [help|add|del|addrandom|delrandom|reload]\n", type("/storms add"));
		assertEquals(0, num());
	}

	@Test
	void aWorldLoadedLaterGetsItsStormsAndRain() throws Exception
	{
		write("storms.yml", "storms: {nether: {num: 1, storm0: {PosX: 5}}}\n");
		// The nether world loads only after the plug-in is enabled, so its storms come through the
		// world-load event.
		assertEquals("[alice] rain\n", type("world nether", "player alice nether 0 0", "tick 50"));
	}

	@Test
	void stormsYmlKeepsEveryFieldOfSeveralStorms() throws Exception
	{
		String[] keys = { "PosX", "PosZ", "SpeedX", "SpeedZ", "style", "Size", "Duration", "Age", "Recreate", "Intensity" };
		type("player alice world 0 0 op", "alice /storms add l 1 2 v 3 4 s 5 d 600 i 7", "alice /storms addrandom", "tick 65");
		// After 65 ticks the first storm has moved once by its speed, 1 + 3 and 2 + 4, and has an
		// Age of 1.
		assertEquals(List.of(4.0, 6.0, 3.0, 4.0, 0.0, 5.0, 600.0, 1.0, 0.0, 7.0), fields(0, keys));
		List<List<Double>> saved = List.of(fields(0, keys), fields(1, keys));
		type("alice /storms reload", "alice /storms add");
		// Reload then one more add must leave both earlier storms unchanged, so every field
		// survives a save and a load.
		assertEquals(saved, List.of(fields(0, keys), fields(1, keys)));
		assertEquals(List.of(1.0, 1.0), fields(1, "Age", "Recreate"));
	}
}
