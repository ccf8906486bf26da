// Stand-in for a plug-in's command, made from plugin.yml and run by its executor.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;
    private CommandExecutor executor;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public void setExecutor(CommandExecutor new_executor) {
        executor = new_executor;
    }

    // False, as from an executor that did not take the command, when none is set
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
