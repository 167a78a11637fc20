/*
 * Runs the freeze plug-in end to end on the Server from stubs: tests feed it console lines,
 * advance its scheduler by hand, then check the printed log and the players' positions. Setup
 * buffers System.err and joins Alice and Bob at 0 64 0, and teardown fails on anything printed
 * there.
 */
package ab7a0f7f79f264e61b0b779f07b89cc09;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server, which loads the plug-in from plugin.yml, and feeds it console lines. */
class PluginMainTest {
	/**
	 * A fresh folder per test, so config.yml and variables.yml under plugins/Freeze start absent;
	 * only freezeOutlastsARestart reuses it for a second server.
	 */
	@TempDir
	File folder;
	Server server;
	PrintStream err = System.err;
	ByteArrayOutputStream errors = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		System.setErr(new PrintStream(errors, true));
		server = new Server(folder);
		run("join Alice", "join Bob");
	}

	/** No job prints a stack trace: the plug-in's handlers catch and print what they throw. */
	@AfterEach
	void noErrors() {
		System.setErr(err);
		assertEquals("", errors.toString());
	}

	void run(String... lines) {
		for (String line : lines) server.line(line);
	}

	/**
	 * No executor runs in the tests, so scheduled tasks run only when this is called, one server
	 * tick per loop.
	 */
	void ticks(int count) {
		for (int i = 0; i < count; i++) server.tick();
	}

	double x(String name) {
		return Bukkit.getPlayer(name).getLocation().getX();
	}

	@Test
	void freezeHoldsThePlayerWhereHeStood() {
		run("move Bob 5 64 5", "chat Alice /freeze Bob");
		assertTrue(server.log.contains("Lightning strikes world 5.0 64.0 5.0"));
		assertTrue(server.log.contains("[Bob] title: §cFrozen / §7Do not log out (20, 160, 20 ticks)"));
		ticks(1);
		run("move Bob 9 64 9");
		// Bob walked to 9 64 9 with no teleport; within these 20 ticks the plug-in must have put
		// him back at x 5.
		ticks(20);
		assertEquals(5, x("Bob"));
		// Exactly two warnings across the 21 ticks, which ties the test to how often the plug-in
		// repeats the message.
		assertEquals(2, server.log.stream().filter("[Bob] §cYou are frozen!"::equals).count());
	}

	@Test
	void setJailWritesTheSpotAndFreezeHoldsThePlayerThere() throws Exception {
		run("move Bob 7 70 -3", "chat Bob /setjail");
		String config = Files.readString(folder.toPath().resolve("plugins/Freeze/config.yml"));
		// Each key must stand on its own unindented line, so the spot is expected as top-level
		// keys in block style, with yaw and pitch at 0.0.
		for (String line : new String[] {"world: world", "x: 7.0", "y: 70.0", "z: -3.0", "yaw: 0.0", "pitch: 0.0"}) assertTrue(config.contains("\n" + line + "\n"), line);
		// Set in memory only and never saved; this works because getConfig hands back the same
		// loaded object.
		PluginMain.getInstance().getConfig().set("jail", true);
		run("freeze Alice");
		ticks(1);
		// Alice stood at the join spot 0 64 0, and one tick after the freeze she must be at the
		// jail, 7 70.
		assertEquals(7, x("Alice"));
		assertEquals(70, Bukkit.getPlayer("Alice").getLocation().getY());
	}

	@Test
	void bypassPermissionPreventsFreeze() {
		run("join Bob freeze.bypass", "move Bob 5 64 5", "chat Alice /freeze Bob");
		assertTrue(server.log.contains("[Alice] §cBob cannot be frozen!"));
		ticks(21);
		assertEquals(5, x("Bob"));
		run("chat Bob /setjail");
		assertTrue(server.log.contains("Bob issued server command: /setjail"));
	}

	@Test
	void unfreezeReleasesThePlayer() {
		run("freeze Bob", "unfreeze Bob");
		assertTrue(server.log.contains("[Bob] title: §aUnfrozen / §7You may move again (20, 160, 20 ticks)"));
		run("move Bob 5 64 5");
		ticks(41);
		assertEquals(5, x("Bob"));
		run("chat Bob /setjail");
		assertTrue(server.log.contains("Bob issued server command: /setjail"));
	}

	@Test
	void reloadReadsTheConfigFromDisk() throws Exception {
		run("eaglefreeze reload");
		assertTrue(server.log.contains("[CONSOLE] §aConfig reloaded!"));
		Path config = folder.toPath().resolve("plugins/Freeze/config.yml");
		// Rewrites the raw &a text on disk; the second reply coming out as §b shows that reload
		// read the file again.
		Files.writeString(config, Files.readString(config).replace("&aConfig reloaded!", "&bDone"));
		run("eaglefreeze reload");
		assertTrue(server.log.contains("[CONSOLE] §bDone"));
	}

	@Test
	void frozenPlayersCommandsAreBlockedButAllowedOnes() {
		run("freeze Bob", "chat Bob /setjail", "chat Bob /msg Alice hi", "chat Bob /rules");
		assertFalse(server.log.contains("Bob issued server command: /setjail"));
		assertTrue(server.log.contains("Bob issued server command: /msg Alice hi"));
		assertTrue(server.log.contains("Bob issued server command: /rules"));
	}

	@Test
	void frozenPlayerWhoQuitsGetsTheQuitCommand() {
		run("freeze Bob", "quit Bob");
		assertTrue(server.log.contains("CONSOLE issued server command: /ban Bob Logged out while frozen"));
		ticks(21);
		// After the quit and 21 ticks the scheduler must be empty, so the plug-in cancels
		// everything it started for Bob.
		assertTrue(server.tasks.isEmpty());
	}

	@Test
	void freezeOutlastsARestart() throws Exception {
		run("freeze Bob");
		// onDisable must write the frozen state to disk, because the new server loads the plug-in
		// afresh from the same folder.
		server.stop();
		server = new Server(folder);
		run("join Bob");
		assertTrue(server.log.contains("[Bob] title: §cFrozen / §7Do not log out (20, 160, 20 ticks)"));
		run("move Bob 5 64 5");
		ticks(1);
		// Bob was frozen at 0 64 0 and rejoins there, so one tick after walking to x 5 he is back
		// at 0.
		assertEquals(0, x("Bob"));
	}

	@Test
	void freezeAndUnfreezeWithoutANameDoNothing() {
		run("chat Alice /freeze", "chat Alice /unfreeze");
		ticks(21);
		// The whole log is just these two lines: the setup joins print nothing, and neither
		// command replies or leaves a repeating message.
		assertEquals(List.of("Alice issued server command: /freeze", "Alice issued server command: /unfreeze"), server.log);
	}

	@Test
	void freezeTitleIsSentInsteadOfTheMessage() {
		PluginMain.getInstance().getConfig().set("freeze-message", false);
		PluginMain.getInstance().getConfig().set("freeze-title", true);
		run("freeze Bob");
		ticks(1);
		assertTrue(server.log.contains("[Bob] title: §cFrozen / §7Do not log out (0, 40, 0 ticks)"));
		assertFalse(server.log.contains("[Bob] §cYou are frozen!"));
	}
}
