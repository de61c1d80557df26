/*
 * Runs the plugin end to end: each test builds a Server over a fresh temporary plugins folder,
 * which reads plugin.yml, creates the plugin's main class and enables it, then puts seven players
 * online with permission nodes. Standard output is redirected into a buffer because every message
 * a sender receives, every chat line and every pickup change is printed there as a "name: text"
 * line. run clears the buffer, dispatches one typed line and returns what was printed, so tests
 * compare exact lines. restore puts the real console back after each test.
 */
package me.melsafen.trolladmin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin through the stand-in server as the start does, and types command lines at it.
 */
class MainTest {
	
	/**
	 * Each command's permission node is "trolladmin." plus its name, as NODES builds them.
	 */
	static final String[] COMMANDS = {"trolladmin", "trollop", "trolldeop", "trollgm", "trollchat",
			"trollsay", "opme", "trollpickup"};
	/**
	 * For example, the first two commands give "trolladmin.trolladmin,trolladmin.trollop", the
	 * form that join splits after the colon.
	 */
	static final String NODES = Stream.of(COMMANDS).map(name -> "trolladmin." + name)
			.collect(Collectors.joining(","));
	/**
	 * The refusal expected when a lower tier aims a command at a higher one in
	 * eachTierStopsAtItsLimit.
	 */
	static final String NOTROLL = "[TrollAdmin] You cannot troll this player!";
	
	/**
	 * JUnit gives every test its own empty folder, so a config.yml written by one test is never
	 * there for the next.
	 */
	@TempDir
	File plugins;
	
	/**
	 * Kept so that restore can undo the redirection; otherwise later tests would print into a dead
	 * buffer.
	 */
	final PrintStream console = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	
	@BeforeEach
	void start() throws Exception {
		// Redirected before the server is built, so the enable message lands in the buffer that
		// the first test reads; autoflush makes each println visible at once.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(plugins);
		// Steve is a moderator, Ann an admin, Olga an owner, and Mia holds both the moderator and
		// admin nodes; all four may use every command.
		server.join("Steve:" + NODES + ",trolladmin.moderator");
		server.join("Ann:" + NODES + ",trolladmin.admin");
		server.join("Olga:" + NODES + ",trolladmin.owner");
		server.join("Mia:" + NODES + ",trolladmin.moderator,trolladmin.admin");
		// Otto holds the owner node but no command node, so the per-command checks refuse him.
		server.join("Otto:trolladmin.owner");
		// Alex and Bob hold no nodes and serve as targets.
		server.join("Alex");
		server.join("Bob");
	}
	
	@AfterEach
	void restore() {
		System.setOut(console);
	}
	
	/**
	 * The lines printed while the server runs one typed line.
	 */
	List<String> run(String line) {
		// Reset first so that the result holds only what this one line printed.
		out.reset();
		server.dispatch(line);
		return out.toString(StandardCharsets.UTF_8).lines().toList();
	}
	
	String bundledConfig() throws Exception {
		return new String(Main.class.getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
	}
	
	@Test
	void enableLogsAndWritesTheBundledConfigOnlyWhenNoneIsThere(@TempDir File other) throws Exception {
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("[TrollAdmin] Plugin successfully started!"));
		assertEquals(bundledConfig(), Files.readString(plugins.toPath().resolve("TrollAdmin/config.yml")));
		
		File edited = new File(other, "TrollAdmin/config.yml");
		edited.getParentFile().mkdirs();
		Files.writeString(edited.toPath(), "nopermission: Ask an admin\n");
		server = new Server(other);
		server.join("Alex");
		assertEquals("nopermission: Ask an admin\n", Files.readString(edited.toPath()));
		// The edited value is sent in place of the default refusal, after the "[TrollAdmin] "
		// prefix.
		assertTrue(run("Alex /opme").contains("Alex: [TrollAdmin] Ask an admin"));
	}
	
	@Test
	void disableLogsAndWritesTheConfigBack() throws Exception {
		// Alex lacks the node, so the refusal reads the config and loads it into memory before the
		// file is deleted.
		run("Alex /opme");
		File config = new File(plugins, "TrollAdmin/config.yml");
		assertTrue(config.delete());
		out.reset();
		// onDisable writes the config that is held in memory back into the deleted file.
		server.stop();
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("[TrollAdmin] Plugin successfully stopped!"));
		assertEquals(bundledConfig(), Files.readString(config.toPath()));
	}
	
	@Test
	void trolladminShowsTheHelp() {
		List<String> lines = run("Steve /trolladmin");
		assertTrue(lines.contains("Steve: [TrollAdmin] Commands:"));
		assertTrue(lines.contains("Steve: [TrollAdmin] /trollpickup [player name] - Turn off/on that the player can pickup items"));
	}
	
	@Test
	void eachCommandChecksItsOwnNodeFirst() {
		for(String command : COMMANDS) {
			// Passing the command as the assertion message names which one failed.
			assertTrue(run("Otto /" + command + " Alex hi").contains("Otto: [TrollAdmin] You do not have permission to use this command!"), command);
		}
	}
	
	@Test
	void trollopTellsTheTargetOrTheSenderAndShowsTheUseLineForMoreNames() {
		List<String> lines = run("Steve /trollop Alex");
		assertTrue(lines.contains("Alex: You are now op!"));
		assertTrue(lines.contains("Steve: [TrollAdmin] Alex successfully trolled :)"));
		// With no name given, the sender becomes the target.
		assertTrue(run("Steve /trollop").contains("Steve: You are now op!"));
		lines = run("Steve /trollop Alex Bob");
		assertTrue(lines.contains("Steve: [TrollAdmin] Use: /trollop <player name>"));
		assertFalse(lines.contains("Alex: You are now op!"));
	}
	
	@Test
	void trolldeopTellsTheTargetOrTheSender() {
		List<String> lines = run("Steve /trolldeop Alex");
		assertTrue(lines.contains("Alex: You are no longer op!"));
		assertTrue(lines.contains("Steve: [TrollAdmin] Alex successfully trolled :)"));
		assertTrue(run("Steve /trolldeop").contains("Steve: You are no longer op!"));
	}
	
	@Test
	void trollgmSendsTheTwoGameModeLines() {
		List<String> lines = run("Steve /trollgm Alex");
		assertTrue(lines.contains("Alex: Game mode has been updated"));
		assertTrue(lines.contains("Alex: Your gamemode is now creative!"));
		assertTrue(lines.contains("Steve: [TrollAdmin] Alex successfully trolled :)"));
	}
	
	@Test
	void trollchatMakesTheTargetSayTheMessageOnceButRefusesACommandOrNoName() {
		List<String> lines = run("Steve /trollchat Alex hello there");
		for(String player : List.of("Steve", "Alex", "Bob")) {
			assertTrue(lines.contains(player + ": <Alex> hello there"), player);
		}
		// Mia holds two tier nodes, yet Bob sees the chat line exactly once.
		assertEquals(1, run("Mia /trollchat Alex hi").stream().filter("Bob: <Alex> hi"::equals).count());
		assertEquals(List.of("Steve: /trollchat [player name] [message]"), run("Steve /trollchat"));
		lines = run("Steve /trollchat Alex /op Alex");
		assertTrue(lines.contains("Steve: [TrollAdmin] The message cannot start with /"));
		assertTrue(lines.contains("Steve: /trollchat [player name] [message]"));
		// No "<Alex>" line means the refused message was never said in chat.
		assertFalse(lines.stream().anyMatch(line -> line.contains("<Alex>")));
	}
	
	@Test
	void trollsaySendsTheFakeServerLineToTheTargetAndTheSenderOnly() {
		assertEquals(List.of("Steve: /trollsay [player name] [message]"), run("Steve /trollsay"));
		for(String sender : List.of("Steve", "Ann", "Olga")) {
			List<String> lines = run(sender + " /trollsay Alex hello");
			assertTrue(lines.contains("Alex: [Server] hello"), sender);
			assertTrue(lines.contains(sender + ": [Server] hello"), sender);
			assertFalse(lines.contains("Bob: [Server] hello"), sender);
		}
	}
	
	@Test
	void opmeTellsTheSender() {
		assertTrue(run("Steve /opme").contains("Steve: You are now op!"));
	}
	
	@Test
	void trollpickupFlipsOnceAndFlipsBack() {
		run("Steve /trollpickup Alex");
		assertFalse(server.getPlayer("Alex").getCanPickupItems());
		// The second flip prints the console line from setCanPickupItems before the success
		// message.
		assertEquals(List.of("Alex can pick up items: true", "Mia: [TrollAdmin] Alex successfully trolled :)"),
				run("Mia /trollpickup Alex"));
		assertTrue(server.getPlayer("Alex").getCanPickupItems());
	}
	
	@Test
	void eachTierStopsAtItsLimit() {
		for(String command : List.of("trollop %s", "trolldeop %s", "trollgm %s", "trollchat %s hi",
				"trollsay %s hi", "trollpickup %s")) {
			assertTrue(run("Steve /" + command.formatted("Ann")).contains("Steve: " + NOTROLL), command);
			assertTrue(run("Steve /" + command.formatted("Olga")).contains("Steve: " + NOTROLL), command);
			assertTrue(run("Ann /" + command.formatted("Olga")).contains("Ann: " + NOTROLL), command);
			List<String> lines = run("Olga /" + command.formatted("Ann"));
			assertFalse(lines.contains("Olga: " + NOTROLL), command);
			// Every command prints some line for Ann: a message, a chat line that she sees too, or
			// the pickup change, so a line starting with her name shows the command reached her.
			assertTrue(lines.stream().anyMatch(line -> line.startsWith("Ann")), command);
		}
	}
	
	@Test
	void aHandledCommandShowsNoUsageLine() {
		assertEquals(List.of("Steve: You are now op!"), run("Steve /opme"));
		assertEquals(List.of("Alex: You are now op!", "Steve: [TrollAdmin] Alex successfully trolled :)"),
				run("Steve /trollop Alex"));
	}
	
	@Test
	void aNameThatMatchesNobodyIsNotFound() {
		// "Zed" is neither the name of any online player nor the start of one, so both lookups in
		// getPlayer return null.
		assertTrue(run("Steve /trollop Zed").contains("Steve: [TrollAdmin] Player not found!"));
	}
	
}
