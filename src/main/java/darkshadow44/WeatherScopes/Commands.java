/*
 * Carries out the op-only storms subcommands for a player by editing the per-world storm lists
 * held in Config.mapStorms. Handle checks op rights and the command name, then dispatches on the
 * first argument to the help text or to the add, delete, random-add and random-delete helpers.
 * Each helper that changes a list writes that whole world back through Config.SaveWorld at once,
 * so the storms file follows every edit. Decimal values given to add are read by getDouble, which
 * accepts either a comma or a dot as separator.
 */
package darkshadow44.WeatherScopes;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class Commands
{

	
	/*
	 * Converts string into double, allows both . and , as separator
	 */
    static double getDouble(String str)throws Exception
    {
    	// Commas become dots first, so "1,5" parses as 1.5. If that fails, the dots are turned
    	// back into commas for a second try, and a plain Exception is thrown when both tries fail.
    	String str2 = str.replace(",",".");
    	double ret;
    	try
    	{
    		ret = Double.parseDouble(str2);
    	}
    	catch (Exception e)
    	{
    		str2 = str2.replace(".",",");
    		try
    		{
        		ret = Double.parseDouble(str2);
    		}
    		catch (Exception e2)
    		{
    			throw new Exception();
    		}
    	}
    	return ret;
    }
	
	/*
	 * deletes an random storm, at an world
	 */
	static boolean StormDeleteRandom(World world)
	{
		// Removes only the first storm in list order that has recreate set to 1, as StormAddRandom
		// makes them. Returns false without saving when the world has none.
		List Storms = (List)Config.mapStorms.get(world.getName());
		for (int i = 0; i < Storms.size(); i++)
		{
			Storm storm = (Storm) Storms.get(i);
			if (storm.recreate == 1)
			{
				Storms.remove(i);
				Config.SaveWorld(Storms, world);
				return true;
			}
		}
		return false;
	}

	/*
	 * adds an random storm, at an world
	 */
	static void StormAddRandom(World world)
	{
		List Storms = (List)Config.mapStorms.get(world.getName());
		// Random fills speed, size, duration, intensity and position from the configured ranges
		// and sets recreate to 1. StormsMove then replaces this storm with a fresh random one when
		// its duration runs out.
		Storm newStorm = new Storm();
		newStorm.Random();
		Storms.add(newStorm);
		
		Config.SaveWorld(Storms, world);
	}
	
	/*
	 * adds an storm with given parameters
	 */
	static boolean StormAdd (Player p, String[] params)
	{
		List Storms = (List)Config.mapStorms.get(p.getWorld().getName());
		Storm newStorm  = new Storm();
		// The location defaults to the player's X/Z, and the l flag may overwrite it below.
		newStorm.X = p.getLocation().getX();
		newStorm.Z = p.getLocation().getZ();
		// Parse params into Storm Object
		// Starts at 1 because params[0] is "add". Flags match in any case and unknown tokens are
		// ignored. Any missing or unparsable value aborts with nothing added or saved.
		for (int i=1; i< params.length;i++)
		{
			// Location
			if (params[i].equalsIgnoreCase("l"))
			{
				// The flag needs two more tokens after it. The value tokens are not skipped, so
				// the loop also tests them as flags, and numeric values match none of them.
				if (params.length>i+2)
				{
					try	{
						newStorm.X = getDouble(params[i+1]);
					}
					catch(Exception e) {
						return false;
					}
					
					try	{
						newStorm.Z = getDouble(params[i+2]);
					}
					catch(Exception e) {
						return false;
					}
				}
				else return false;
			}
			if(params[i].equalsIgnoreCase("v"))
			{
				if (params.length>i+2)
				{
					try	{
						newStorm.vX = getDouble(params[i+1]);
					}
					catch(Exception e) {
						return false;
					}
					
					try	{
						newStorm.vZ = getDouble(params[i+2]);
					}
					catch(Exception e) {
						return false;
					}
				}
				else return false;
			}

			if(params[i].equalsIgnoreCase("d"))
			{
				if (params.length>i+1)
				{
					try	{
						// Duration, size and intensity accept whole numbers only. getDouble is not
						// used for them, so 1.5 or 1,5 fails here.
						newStorm.duration = Integer.parseInt(params[i+1]);
					}catch(Exception e) {
						return false;
					}
				}
				else return false;
			}
			
			if(params[i].equalsIgnoreCase("s"))
			{
				if (params.length>i+1)
				{
					try	{
						newStorm.size = Integer.parseInt(params[i+1]);
					}catch(Exception e) {
						return false;
					}
				}
				else return false;
			}
			if(params[i].equalsIgnoreCase("i"))
			{
				if (params.length>i+1)
				{
					try	{
						newStorm.intensity = Integer.parseInt(params[i+1]);
					}catch(Exception e) {
						return false;
					}
				}
				else return false;
			}
		}
		Storms.add(newStorm);
		Config.SaveWorld(Storms, p.getWorld());
		return true;
	}

	/*
	 *  Deletes the closest Storm at the player position
	 */
	static boolean StormDelete (Player p)
	{
		List Storms = (List)Config.mapStorms.get(p.getWorld().getName());
		// -1 in both values means no candidate has been found yet.
		int delID = -1;
		double delDistance = -1;
		for (int i = 0; i<Storms.size();i++)
		{
			Storm storm = (Storm) Storms.get(i);
			
			double x = p.getLocation().getX();
			double z = p.getLocation().getZ();
			double deltaX  = storm.X -x;
			double deltaZ = storm.Z -z;
			double distance = Math.sqrt(deltaX*deltaX+deltaZ*deltaZ);
			
			// if distance smaller radius & smaller than smallest distance previous found
			if (distance < storm.size && ((distance < delDistance)||(delDistance == -1)))
			{
				// Example: a player stands at 0,0. A storm at 30,40 with size 100 is 50 away, so
				// it qualifies. A storm at 0,10 with size 5 is only 10 away but the player is
				// outside its radius. The first storm is deleted.
				delDistance = distance;
				delID = i;
			}
		}
		if (delID != -1)
		{
			Storms.remove(delID);

			Config.SaveWorld(Storms, p.getWorld());
			return true;
		}
		else
			return false;
	}
	
	/*
	 * displays help
	 */
	public static void displayHelp (Player p)
	{
		p.sendMessage("  - storms reload - reloads all files and configs");
		p.sendMessage("  - storms del - deletes the closest storm");
		p.sendMessage("  - storms addrandom - adds an reoccurring random storm");
		p.sendMessage("  - storms delrandom - deletes an reoccurring random storm");
		p.sendMessage("  - storms add (l {x} {z}) (v {x} {z}) (s {size}) (d {time}) (i {intensity}}- adds an storm");
		p.sendMessage("    [d: duration in sek (default: infinite), l: Location in X/Z (default: Player X/Z), v: Velocity in X/Y (default:0), s: size in blocks(default:200), i: intensity - lighnings/min (default:0)]");
	}
	
	/*
	 * Handles the commands
	 */
	public static boolean Handle(String commandName, String[] cmdParams, Player player)
	{
		// given that user has "op" rights
		if (player.isOp())
		{
			// storms command
			if (commandName.equals("storms"))
			{
				// make sure there are parameters
				if (cmdParams.length != 0)
				{
					// type: help
					if (cmdParams[0].equals("help"))
					{
						displayHelp(player);
					}			
					// type: reload
					if (cmdParams[0].equals("reload"))
					{
						Config.Reload();
						player.sendMessage("Storms and configurations reloaded.");
					}
					// type: add
					if (cmdParams[0].equals("add"))
					{
						if (StormAdd(player, cmdParams))
							player.sendMessage("Storm added.");
						else
							player.sendMessage("Wrong parameter.");
					}
					// type: del
					if (cmdParams[0].equals("del"))
					{
						if (StormDelete(player))
							player.sendMessage("Storm ended.");
						else
							player.sendMessage("Here is no Storm.");
					}
					// type: delrandom
					if (cmdParams[0].equals("delrandom"))
					{
						if (StormDeleteRandom(player.getWorld()))
							player.sendMessage("Storm ended.");
						else
							player.sendMessage("No random Storm.");
					}
					// type: addrandom
					if (cmdParams[0].equals("addrandom"))
					{
						StormAddRandom(player.getWorld());
						player.sendMessage("Storm added.");
					}
				}
				// else just display help
				else
				{
					displayHelp(player);
				}
			}
				
			// Every path returns true, so the server never prints the command usage. A non-op only
			// gets the refusal message, and an unknown subcommand gets no reply.
			return true;
		}
		else
			player.sendMessage("You are not allowed to use " + commandName);
		return true;
	}

}
