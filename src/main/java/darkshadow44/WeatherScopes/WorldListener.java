package darkshadow44.WeatherScopes;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;

public class WorldListener implements Listener
{
	public WorldListener(WeatherScopes plugin)
	{
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/*
	 * gives a world that loads after the plugin is enabled its storms
	 */
	@EventHandler
	public void onWorldLoad(WorldLoadEvent event)
	{
		Config.mapStorms.put(event.getWorld().getName(), Config.LoadWorld(event.getWorld()));
	}
}
