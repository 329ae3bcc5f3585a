/*
 * Runs the storms on a repeating server task. Every quarter second it sets each player's rain by
 * whether they stand inside a storm and fires lightning. About once per second it moves and ages
 * the storms and saves them. Storm lists come from Config.mapStorms, which Config.Init fills when
 * the plugin is enabled, and player commands are passed to Commands.Handle.
 */
package darkshadow44.WeatherScopes;

import java.util.List;
import java.util.Random;

import net.minecraft.server.Packet70Bed;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WeatherScopes extends JavaPlugin
{
	WorldListener worldlistener;

    
    public void onEnable()
    {
        // Register our events
        worldlistener = new WorldListener(this);
        
        getConfig().options().copyDefaults(true);
        saveConfig();
        
        System.out.println( this.toString()+" enabled" );
        // Config.Init must come before the task is scheduled, since both task methods read
        // Config.mapStorms.
        Config.Init(this);
        
        // every 5 ticks (20 ticks/sec.) =~ 0,25sek - weather update without lags
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
        {
        	public void run()
        	{
        		Sek++;
        		// Sek counts task runs. Four runs of 5 ticks make about one second, so speeds are
        		// in blocks per second and age and duration count seconds.
        		if (Sek == 4 )
        		{
        			Sek = 0;
        			StormsMove();
        		}
        		StormsTick();
        	}
        }, 50, 5);
    }

    public void onDisable()
    {
    }
    
    public void setPlayerWeather(CraftPlayer craftPlayer, boolean rain)
    {
    	Packet70Bed bedPacket = new Packet70Bed();
    	// The packet goes only to this one player, so each player can see different weather. Value
    	// 1 starts rain on the client and 2 ends it.
    	bedPacket.b = rain ? 1 : 2;
    	craftPlayer.getHandle().netServerHandler.sendPacket(bedPacket);
    }
        
    int Sek=0;
	public void StormsMove()
	{
		List worlds = this.getServer().getWorlds();
		
		// iterate through worlds
		for (int w=0; w<worlds.size();w++)
		{
			// the current World
			World world = (World) worlds.get(w);
			List Storms = (List)Config.mapStorms.get(world.getName());
			// iterate backwards through storms (enables remove())
			for (int c = Storms.size()-1; c>=0; c--)
			{
				Storm s = (Storm) Storms.get(c);

				// move storm
				s.X +=  s.vX;
				s.Z += s.vZ ;
				
					// age check
					if (s.duration != -1)
					{
						// Age only grows for storms with a set duration, because -1 means endless.
						// The storm is removed when age reaches duration exactly.
						s.age++;
						// delete old
						if (s.age == s.duration)
						{
							Storms.remove(c);
							// and replace new
							if (s.recreate == 1)
							{
								Storm newStorm = new Storm();
								newStorm.Random();
								// The replacement is appended past index c, so this backward pass
								// does not move it until the next second.
								Storms.add(newStorm);
							}
						}
					}
				}

			// save World
			Config.SaveWorld(Storms, world);

		}
	}	
	
		
	public void StormsTick ()
	{
		List worlds = this.getServer().getWorlds();
		
		// iterate through worlds
		for (int c=0; c<worlds.size();c++)
		{
			// the current World
			World world = (World) worlds.get(c);
			List list = world.getPlayers();
			List Storms = (List)Config.mapStorms.get(world.getName());
			// iterate through players
			for (int i= 0;i<list.size();i++)
			{
				Player p = (Player) list.get(i);
				double x = p.getLocation().getX();
				double z = p.getLocation().getZ();
				boolean isRaining = false;
				// iterate storms
				for (int h= 0;h<Storms.size();h++)
				{
					Storm s = (Storm) Storms.get(h);
					double deltaX  = s.X -x;
					double deltaZ = s.Z -z;
					double distance = Math.sqrt(deltaX*deltaX+deltaZ*deltaZ);
					
					// Being strictly inside any one storm's radius is enough, and the first match
					// ends the search.
					if (distance < s.size)
					{
						isRaining = true;
						break;
					}
				}
				
				// set the weather of the player to needed
				setPlayerWeather((CraftPlayer)p, isRaining);
			}
			// spawn lightning storm strikes
			for (int h= 0;h<Storms.size();h++)
			{
				Storm s = (Storm) Storms.get(h);
				// there are "intensity" strikes per minute
				
				// strikes per second
				double st = s.intensity/60.0;
				// Each tick adds a quarter second's worth of strikes. Example: intensity 30 gives
				// 0.5 strikes per second, which adds 0.125 per tick. The count reaches 1.0 after 8
				// ticks, so there is one strike every 2 seconds. The counter is then reset to 0,
				// not reduced by 1.
				s.intensityCount += 0.25 * st;
				if (s.intensityCount >= 1.0)
				{
					Random r = new Random();
					double phi = r.nextDouble()* 2 * Math.PI;
					// The offset has length at most size, so the strike lands within the storm's
					// radius. y is the highest block at that spot.
					double xs = Math.cos(phi)*s.size*r.nextDouble();
					double zs = Math.sin(phi)*s.size*r.nextDouble();
					s.intensityCount = 0;
					
					int y = world.getHighestBlockYAt((int)(xs+s.X),(int)(zs+s.Z));
					world.strikeLightning(new Location(world, xs+s.X, y, zs+s.Z));
				}
			}
			
		}
	}

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
    	if (sender instanceof Player)
    	{
    		Player p = (Player)sender;
    		// Lowercasing lets Handle compare the name with "storms". Senders that are not players
    		// get false.
    		return Commands.Handle(cmd.getName().toLowerCase(), args, p);
    	}
    	return false;
    }
}
