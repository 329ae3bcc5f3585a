// Stand-in for the server's scheduler: repeating tasks run on the ticks that the console lets pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	final List<long[]> times = new ArrayList<>();
	final List<Runnable> tasks = new ArrayList<>();
	long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		times.add(new long[] { tick + delay, period });
		tasks.add(task);
		return tasks.size();
	}

	public void tick(int count)
	{
		for (int n = 0; n < count; n++)
		{
			tick++;
			for (int i = 0; i < tasks.size(); i++)
				if (times.get(i)[0] == tick)
				{
					times.get(i)[0] += times.get(i)[1];
					tasks.get(i).run();
				}
		}
	}
}
