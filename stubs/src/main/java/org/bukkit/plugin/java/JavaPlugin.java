// Stand-in for the base class of a plug-in, which the stand-in Server creates and enables.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Keeps what init passes in; getCommand skips Bukkit's check that the command belongs to this
 * plug-in.
 */
public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File data_folder;

    public void init(Server new_server, PluginDescriptionFile new_description, File new_data_folder) {
        server = new_server;
        description = new_description;
        data_folder = new_data_folder;
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return data_folder;
    }

    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public void onEnable() {
    }
}
