// Stand-in for the server API's command executor, which runs a plug-in's command.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command cmd, String command_label, String[] args);
}
