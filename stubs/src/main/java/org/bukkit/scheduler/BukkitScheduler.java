// Stand-in for the server's scheduler: repeating tasks run by ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static class Task {
        Runnable runnable;
        long next_tick;
        long period;
    }

    private final List<Task> tasks = new ArrayList<>();
    private long current_tick;

    // A delay of 0 runs the task at the next tick
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.next_tick = current_tick + delay;
        task.period = period;
        tasks.add(task);
        return tasks.size();
    }

    public void tick() {
        for (Task task : tasks) {
            if (task.next_tick <= current_tick) {
                task.next_tick += task.period;
                task.runnable.run();
            }
        }
        current_tick++;
    }
}
