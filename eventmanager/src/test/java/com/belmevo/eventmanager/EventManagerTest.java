/*
 * Runs the plug-in end to end: enable writes config.yml and users.yml into a temporary data folder
 * and builds a new Server, whose constructor enables the plug-in, and type feeds it lines and
 * returns everything printed. capture redirects System.out, so the assertions compare exact text
 * with the prefixes that the console, players, kicks and broadcasts print. State outlives a single
 * enable in two places: the data folder, which repeated enable calls in one test reuse, and static
 * fields such as Bukkit's server and Utils.update_message, which the update test resets by
 * reflection.
 */
package com.belmevo.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import com.belmevo.eventmanager.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.UpdateServer;

/**
 * Each test enables the plug-in in the stand-in server, with its own data folder, and types lines
 * into it as players and the console would.
 */
public class EventManagerTest {

	/**
	 * Every test gets a fresh root that is deleted afterwards, so files never pass from one test
	 * to the next, while repeated enable calls within a test see what the plug-in wrote earlier.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Replaced on each enable; because the Server constructor calls Bukkit.setServer,
	 * Bukkit.getWorld in the assertions answers from the newest one.
	 */
	private Server server;

	/**
	 * Unlike Runnable, this lets capture take lambdas that throw checked exceptions such as
	 * IOException.
	 */
	private interface Action {
		void run() throws Exception;
	}

	// What the action printed
	private static String capture(Action action) throws Exception {
		// Kept so the finally block can put it back; without that, a failing action would leave
		// later output going into a dropped buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		// Decoded with the platform default charset, the same one the PrintStream used to encode,
		// so ChatColor's section sign survives the round trip for the page-header comparison.
		return bytes.toString();
	}

	/**
	 * Matches the Server's data folder, base/plugins/<name from plugin.yml>, only while plugin.yml
	 * names the plug-in Event_Manager; dataFile("") is the folder itself.
	 */
	private File dataFile(String name) {
		return new File(temp.getRoot(), "plugins/Event_Manager/" + name);
	}

	// Enables the plug-in with these config.yml and users.yml, when not null, in the worlds world and nether
	private String enable(String config, String users) throws Exception {
		// Files.writeString does not create missing parent directories, so the folder must exist
		// first.
		dataFile("").mkdirs();
		if (config != null) Files.writeString(dataFile("config.yml").toPath(), config);
		if (users != null) Files.writeString(dataFile("users.yml").toPath(), users);
		// Returns the startup output, where the update check reports its result.
		return capture(() -> server = new Server(temp.getRoot(), "world", "nether"));
	}

	/**
	 * Each line goes through Server.handle: "/cmd" runs as the console, "Name /cmd" as that
	 * player, and anything else is an event line such as join, death or tick.
	 */
	private String type(String... lines) throws Exception {
		return capture(() -> {
			for (String line : lines) server.handle(line);
		});
	}

	@Test
	public void firstStartWritesEveryKeyAndTheNextAppendsNothing() throws Exception {
		enable(null, null);
		String config = Files.readString(dataFile("config.yml").toPath());
		for (String key : new String[] {"log_level: 1", "start_online: false", "check_updates: false",
				"ingame_messages: true", "locale: en", "default_ban_time: 15", "default_lives: 3", "life_reset: 0",
				"join_flow: false", "join_flow_rate: 5", "PvP: ", "  event_start: false", "  set_world: world",
				"unlock: ", "  activated: false", "  start_time: 20", "  end_time: 22",
				"encapsule_players: false", "random_spawn_radius: 64"}) {
			// The trailing newline pins the whole value, so for example "default_lives: 3" would
			// not match a line reading "default_lives: 30".
			assertTrue(key, config.contains(key + "\n"));
		}
		assertTrue(config.contains("# [start_online]\n# If set to 'true', the plugin will be activated"));
		assertTrue(dataFile("users.yml").exists());
		// Passing null writes nothing, so the file from the first start is kept and must come back
		// byte for byte unchanged.
		enable(null, null);
		assertEquals(config, Files.readString(dataFile("config.yml").toPath()));
		// A key missing from a section that isn't last goes into that section
		enable("PvP:\n  event_start: true\nunlock:\n  activated: false\n", null);
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
		assertTrue(yaml.getBoolean("PvP.event_start") && yaml.contains("PvP.set_world") && yaml.contains("unlock.end_time"));
	}

	@Test
	public void startAndStopSwitchEventModeAndPvP() throws Exception {
		enable("PvP:\n  event_start: true\n  set_world: world\n", null);
		// Stop broadcasts even when the event was not running, and with event_start true it also
		// turns PvP off in set_world.
		assertEquals("[broadcast] The event has stopped.\n[broadcast] PvP is off in world.\n", type("/event stop"));
		assertFalse(Bukkit.getWorld("world").getPVP());
		type("join Bob");
		// Bob's one death after start takes him from 3 to 2, so deaths count once event mode is
		// on.
		assertTrue(type("/event start", "death Bob", "/event Bob").contains("[broadcast] The event has started!\n[broadcast] PvP is on in world.\n[console] Bob has 2 lives."));
		assertTrue(Bukkit.getWorld("world").getPVP());
		enable("PvP:\n  event_start: true\n  set_world: moon\n", null);
		// Alice is an op and passes the permission check, so the missing-world error goes to her.
		assertTrue(type("join Alice op", "Alice /event start").contains("[Alice] The world moon does not exist."));
	}

	@Test
	public void playerNameShowsAndSetsLives() throws Exception {
		enable(null, null);
		String out = type("join Alice op", "join Bob", "Alice /event Bob", "Alice /event Bob 5", "Alice /event Bob many");
		// A non-number gets its own error line, then the usage from plugin.yml, which
		// Server.dispatch sends when the command returns false.
		assertTrue(out.contains("[Alice] Bob has 3 lives.\n[Alice] Bob has 5 lives.\n[Alice] Lives must be a number.\n[Alice] /event [start/stop]"));
	}

	@Test
	public void bantimeSetsTheBanTime() throws Exception {
		enable(null, null);
		assertEquals("[console] The ban time is 30 minutes.\n", type("/event bantime 30"));
		assertTrue(type("/event bantime soon").startsWith("[console] The ban time must be a number of minutes.\n[console] /event [start/stop]"));
	}

	@Test
	public void unbanRestoresTheUsersLives() throws Exception {
		enable(null, "Bob:\n  lives: 5\n");
		// users.yml gives Bob 5 lives, so unban must restore that stored 5 and not the default 3.
		assertTrue(type("join Bob", "/event Bob 0", "/event unban Bob", "/event Bob").endsWith("[console] Bob has 5 lives.\n"));
		// A users.yml that fails to load leaves the defaults
		Files.delete(dataFile("users.yml").toPath());
		// A directory named users.yml makes loading fail, yet the plug-in still starts with the
		// default of 3 lives.
		dataFile("users.yml").mkdir();
		enable(null, null);
		assertEquals("[Bob] Please wait for the event to start.\n[console] Bob has 3 lives.\n", type("join Bob", "/event Bob"));
	}

	@Test
	public void pvpSwitchesTheConfiguredOrTheNamedWorld() throws Exception {
		enable(null, null);
		// With no world named, the switch applies to set_world, whose default is world.
		assertEquals("[broadcast] PvP is off in world.\n", type("/event pvp off"));
		assertFalse(Bukkit.getWorld("world").getPVP());
		assertEquals("[broadcast] PvP is off in nether.\n[broadcast] PvP is on in world.\n", type("/event pvp nether off", "/event pvp on"));
		assertFalse(Bukkit.getWorld("nether").getPVP());
		assertTrue(Bukkit.getWorld("world").getPVP());
		assertEquals("[console] maybe is not on or off.\n", type("/event pvp maybe"));
		// A bad value after a world name gets the usage instead of the "is not on or off" line.
		assertTrue(type("/event pvp nether maybe").startsWith("[console] /event [start/stop]"));
		assertEquals("[console] The world moon does not exist.\n", type("/event pvp moon on"));
	}

	@Test
	public void listShowsSixPlayersAPage() throws Exception {
		enable(null, null);
		type("join P1", "join P2", "join P3", "join P4", "join P5", "join P6");
		String out = type("/event list");
		// P1 to P6 fill exactly one page; P7 makes a second, and asking for page 3 reports the
		// page count.
		assertTrue(out.startsWith("[console] " + ChatColor.AQUA + "Player Lives: [Page 1 of 1]\n[console] P1  |  3\n"));
		assertTrue(out.endsWith("[console] P6  |  3\n"));
		type("join P7");
		assertEquals("[console] " + ChatColor.AQUA + "Player Lives: [Page 2 of 2]\n[console] P7  |  3\n[console] There are 2 pages.\n",
				type("/event list 2", "/event list 3"));
	}

	@Test
	public void helpAndPermissions() throws Exception {
		enable(null, null);
		String help = type("/event");
		assertTrue(help.startsWith("[console] /event [start/stop]     | Sets event mode.\n"));
		assertEquals(8, help.split("\n").length);
		// Four arguments is more than any form takes, so it prints the same eight usage lines as a
		// bare /event.
		assertEquals(help, type("/event a b c d"));
		type("join Bob");
		// Bob is not an op, and Player.hasPermission returns the op flag, so both commands are
		// refused.
		assertEquals("[Bob] You do not have permission to do that.\n[Bob] You do not have permission to do that.\n", type("Bob /event start", "Bob /event list"));
	}

	@Test
	public void deathsInEventModeCostLivesUntilElimination() throws Exception {
		enable("start_online: true\n", null);
		type("join Alice op", "join Bob");
		String out = type("death Bob", "death Alice", "/event Bob", "/event Alice", "death Bob", "death Bob");
		// After the same single death, Alice, an op, still has 3 while Bob drops to 2.
		assertTrue(out.contains("[console] Bob has 2 lives.\n[console] Alice has 3 lives.\n"));
		// Bob's two further deaths take him from 2 to 0: he is kicked, the elimination is
		// broadcast, and the log names the default 15-minute ban.
		assertTrue(out.endsWith("[kick Bob] Bob is out of lives and has been eliminated!\n[broadcast] Bob is out of lives and has been eliminated!\n"
				+ "[Event_Manager] => MESSAGE: Bob was eliminated and is banned for 15 minutes.\n"));
		assertEquals(1, server.getOnlinePlayers().length);
		// Once the event is stopped, deaths cost nothing, so Carol keeps 3.
		assertTrue(type("/event stop", "death Alice", "join Carol", "death Carol", "/event Carol").endsWith("[console] Carol has 3 lives.\n"));
	}

	@Test
	public void anEliminatedPlayerReturnsAfterTheBanTime() throws Exception {
		enable("start_online: true\ndefault_lives: 1\n", null);
		type("join Bob", "give Bob diamond", "death Bob");
		// With default_lives 1 one death eliminates Bob, and a login within the ban is refused
		// with the minutes left.
		assertEquals("[kick Bob] You are out of lives. Try again in 15 minutes.\n", type("join Bob"));
		// A ban time of 0 lets Bob back in at once, with his lives restored to 1 and the diamond
		// given before his death gone.
		assertTrue(type("/event bantime 0", "join Bob", "/event Bob", "inventory Bob")
				.endsWith("[Bob] The event has started!\n[console] Bob has 1 lives.\n[inventory Bob] []\n"));
	}

	@Test
	public void unlockWindowRefusesAndKicksOutsideItsHours() throws Exception {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The window ends at this hour, so now lies outside it
		enable("unlock:\n  activated: true\n  start_time: 0\n  end_time: " + hour + "\n", "Carol:\n  bypass_unlock: true\n");
		type("join Bob", "join Carol", "/event start");
		// After 200 ticks Bob is kicked, while Carol, with bypass_unlock set in users.yml, stays.
		assertEquals("[kick Bob] The event is closed at this hour.\n", type("tick 200"));
		assertEquals("[kick Bob] The event is not open at this hour.\n", type("join Bob"));
		// An expired ban doesn't open the window
		assertTrue(type("/event Bob 0", "join Bob").endsWith("[kick Bob] The event is not open at this hour.\n"));
		assertTrue(type("join Carol", "/event Carol").endsWith("[console] Carol has 3 lives.\n"));
		enable("start_online: true\nunlock:\n  activated: true\n  start_time: " + hour + "\n  end_time: " + (hour + 1) + "\n", null);
		// The window includes the current hour, so neither the join nor 200 ticks lead to a kick.
		assertFalse(type("join Bob", "tick 200").contains("[kick"));
	}

	@Test
	public void joinFlowRefusesASecondLoginTooSoon() throws Exception {
		enable("join_flow: true\njoin_flow_rate: 60\ndefault_lives: 1\n", "Carol:\n  bypass_join_flow: true\n");
		// A login refused for a ban leaves the flow open
		type("join Dave", "/event start", "death Dave");
		assertEquals("[kick Dave] You are out of lives. Try again in 15 minutes.\n", type("join Dave"));
		// Alice is admitted, Bob is refused because his login comes within the 60-unit rate, and
		// Carol gets past with bypass_join_flow.
		String out = type("join Alice", "join Bob", "join Carol");
		assertTrue(out.contains("[Alice] The event has started!\n[kick Bob] Too many players are joining."));
		assertTrue(out.endsWith("[Carol] The event has started!\n"));
	}

	@Test
	public void joinGreetsAndShutsWaitingPlayersInCapsules() throws Exception {
		enable("encapsule_players: true\nrandom_spawn_radius: 1000\n", "Bob:\n  lives: 5\n");
		String out = type("join Bob", "/event Bob", "where Bob");
		assertTrue(out.startsWith("[Bob] Please wait for the event to start.\n[console] Bob has 5 lives.\n"));
		// The -1 limit keeps trailing empty strings, so pieces minus one counts each BEDROCK
		// exactly; ten matches Capsule's ten offsets, all inside the 3x4x3 block area that where
		// scans.
		assertEquals(10, out.split("BEDROCK", -1).length - 1);
		Location at = server.getOnlinePlayers()[0].getLocation();
		// The World stub spawns at x 0 and z 0, so both coordinates must stay within the radius of
		// 1000; landing exactly on 0,0 has a chance of 1 in 2001², about 1 in 4 million.
		assertTrue(Math.abs(at.getX()) <= 1000 && Math.abs(at.getZ()) <= 1000 && (at.getX() != 0 || at.getZ() != 0));
		// Starting the event clears the capsule blocks.
		assertFalse(type("/event start", "where Bob").contains("BEDROCK"));
		// Someone joining after the start gets the start greeting and no capsule.
		assertEquals("[Carol] The event has started!\n[console] Carol has 3 lives.\n", type("join Carol", "/event Carol"));
	}

	@Test
	public void lifeResetRestoresLivesOnItsTimer() throws Exception {
		enable("start_online: true\nlife_reset: 1\n", null);
		type("join Bob", "tick 1", "death Bob");
		// One death leaves 2; after 1200 ticks in all, the life_reset of 1 has not fired yet.
		assertEquals("[console] Bob has 2 lives.\n", type("tick 1199", "/event Bob"));
		// The 1201st tick brings the reset, which is broadcast and puts Bob back to 3.
		assertEquals("[broadcast] Everyone's lives have been reset.\n[console] Bob has 3 lives.\n", type("tick 1", "/event Bob"));
	}

	@Test
	public void noMessagesReachPlayersWhenIngameMessagesAreOff() throws Exception {
		enable("ingame_messages: false\n", null);
		// Even an op's command replies and the usage text stay silent, since every line here comes
		// from a player.
		assertEquals("", type("join Alice op", "Alice /event start", "Alice /event Alice", "Alice /event"));
	}

	@Test
	public void updateCheckTellsOperatorsOfANewerVersion() throws Exception {
		// update_message is static and outlives each enable; clearing it makes sure a message from
		// an earlier run cannot satisfy these checks.
		Field update_message = Utils.class.getDeclaredField("update_message");
		update_message.setAccessible(true);
		update_message.set(null, null);
		String config = "check_updates: true\nlog_level: 0\n";
		// With no update server running the check fails, yet the plug-in enables and commands
		// still work.
		assertTrue(enable(config, null).contains("Failed to connect to update server."));
		assertEquals("[console] The ban time is 5 minutes.\n", type("/event bantime 5"));
		HttpServer update_server = UpdateServer.start("01-01-2000");
		try {
			assertTrue(enable(config, null).contains("MESSAGE: Event_Manager is up to date."));
			// When the plug-in is up to date, operators get nothing on join.
			assertFalse(type("join Alice op").contains("newer"));
		} finally {
			// Stopped in finally so the next start can bind again even if an assertion failed.
			update_server.stop(0);
		}
		update_server = UpdateServer.start("01-01-2100");
		try {
			assertTrue(enable(config, null).contains("MESSAGE: A newer version of Event_Manager is available."));
			String out = type("join Alice op", "join Bob");
			assertTrue(out.contains("[Alice] A newer version of Event_Manager is available."));
			// Only operators are told; Bob, who is not one, gets nothing.
			assertFalse(out.contains("[Bob] A newer"));
		} finally {
			update_server.stop(0);
		}
	}
}
