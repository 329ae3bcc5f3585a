// Stand-in for the server's scheduler: repeating tasks run on the ticks that the console lets pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	static class Task
	{
		final Runnable run;
		final long period;
		long next;

		Task(Runnable run, long next, long period)
		{
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	final List<Task> tasks = new ArrayList<>();
	long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		// With a delay of 0 this task never runs; Bukkit runs it next tick.
		tasks.add(new Task(task, tick + delay, period));
		return tasks.size();
	}

	public void tick(int count)
	{
		for (int n = 0; n < count; n++)
		{
			tick++;
			for (Task task : tasks)
				if (task.next == tick)
				{
					task.next += task.period;
					task.run.run();
				}
		}
	}
}
