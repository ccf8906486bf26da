package com.belmevo.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test enables the plug-in in the stand-in server, with its own data folder, and types lines
 * into it as players and the console would.
 */
public class EventManagerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Server server;

	private interface Action {
		void run() throws Exception;
	}

	// What the action printed
	private static String capture(Action action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	private File dataFile(String name) {
		return new File(temp.getRoot(), "plugins/Event_Manager/" + name);
	}

	// Enables the plug-in with these config.yml and users.yml, when not null, in the worlds world and nether
	private String enable(String config, String users) throws Exception {
		dataFile("").mkdirs();
		if (config != null) Files.writeString(dataFile("config.yml").toPath(), config);
		if (users != null) Files.writeString(dataFile("users.yml").toPath(), users);
		return capture(() -> server = new Server(temp.getRoot(), "world", "nether"));
	}

	private String type(String... lines) throws Exception {
		return capture(() -> {
			for (String line : lines) server.handle(line);
		});
	}

	@Test
	public void startAndStopSwitchEventModeAndPvP() throws Exception {
		enable("PvP:\n  event_start: true\n  set_world: world\n", null);
		assertEquals("[broadcast] The event has stopped.\n[broadcast] PvP is off in world.\n", type("/event stop"));
		assertFalse(Bukkit.getWorld("world").getPVP());
		type("join Bob");
		assertTrue(type("/event start", "death Bob", "/event Bob").contains("[broadcast] The event has started!\n[broadcast] PvP is on in world.\n[console] Bob has 2 lives."));
		assertTrue(Bukkit.getWorld("world").getPVP());
		enable("PvP:\n  event_start: true\n  set_world: moon\n", null);
		assertTrue(type("join Alice op", "Alice /event start").contains("[Alice] The world moon does not exist."));
	}
}
