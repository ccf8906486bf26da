// Stand-in for the client of the plug-in stats service, which can't be had here: it sends nothing.
package com.belmevo.eventmanager.utils;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) throws IOException {
    }

    public void start() {
    }
}
