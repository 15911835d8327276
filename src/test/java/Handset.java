import java.io.File;
import java.io.FileWriter;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

// Runs the MIDlet in MicroEmulator with no display, as the emulator runs it, and works its keys and commands.
final class Handset
{
	/**
	 * Key codes the emulated device sends: arrows, Select and the two soft keys.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;

	private Handset()
	{
	}

	// Starts the MIDlet from a JAD that points Score-Server at the given address.
	static ValentinesDayInParis_N40 start(String scoreServer) throws Exception
	{
		File jad = File.createTempFile("game", ".jad");
		jad.deleteOnExit();
		FileWriter w = new FileWriter(jad);
		w.write("MIDlet-1: Valentine's Day in Paris, , ValentinesDayInParis_N40\nScore-Server: " + scoreServer + "\n");
		w.close();
		loadAnew();
		// --usesystemclassloader loads the MIDlet from the tests' own classes, so the cast below
		// and the direct field reads work; --rms memory keeps record stores in memory.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad.getPath(), "ValentinesDayInParis_N40"});
		return (ValentinesDayInParis_N40)MIDletBridge.getCurrentMIDlet();
	}

	// Starts the MIDlet again in the same emulator, on the same record store.
	static ValentinesDayInParis_N40 restart()
	{
		loadAnew();
		((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return (ValentinesDayInParis_N40)MIDletBridge.getCurrentMIDlet();
	}

	// On a handset each start loads the MIDlet's classes anew; here they stay loaded, so their statics are reset.
	private static void loadAnew()
	{
		// Without this a later start would see the record store state of the one before.
		RecordStorage.loaded = false;
		RecordStorage.savedValue = null;
		RecordStorage.recordStore = null;
	}

	// Starts the MIDlet and passes the intro to the main menu.
	static ValentinesDayInParis_N40 menu(String scoreServer) throws Exception
	{
		final ValentinesDayInParis_N40 m = start(scoreServer);
		toMenu(m);
		return m;
	}

	static void toMenu(final ValentinesDayInParis_N40 m) throws Exception
	{
		waitFor("intro", () -> m.state == 1);
		key(m, FIRE);
		waitFor("main menu", () -> m.state == 2);
	}

	// Selects the main menu's item (1 to 8).
	static void select(final ValentinesDayInParis_N40 m, int item) throws Exception
	{
		while(m.menuIndex != item)
		{
			// 8 % 8 + 1 = 1, so item 8 wraps to 1.
			final int next = m.menuIndex % 8 + 1;
			key(m, RIGHT);
			waitFor("menu item " + next, () -> m.menuIndex == next);
		}
		key(m, FIRE);
		// Waits until the MIDlet has acted on the selection, so the caller sees its effect.
		waitFor("item " + item + " taken", () -> m.selectPending == 0);
	}

	// From the main menu through the likes and dislikes to the game.
	static void play(final ValentinesDayInParis_N40 m) throws Exception
	{
		select(m, 1);
		waitFor("likes", () -> m.state == 12);
		key(m, FIRE);
		// timeLeft under 300 shows the clock has started.
		waitFor("game", () -> m.state == 10 && m.display.getCurrent() == m.gameCanvas && m.timeLeft < 300);
	}

	// Lets the clock run out with the given score and waits for the result.
	static void lose(final ValentinesDayInParis_N40 m, int score) throws Exception
	{
		m.score = score;
		// One second left: the next clock tick ends the game.
		m.timeLeft = 1;
		waitFor("result", () -> m.state == 11);
	}

	// Plays a game that ends with the given score, and passes its result to the submit prompt.
	static void submitPrompt(final ValentinesDayInParis_N40 m, int score) throws Exception
	{
		play(m);
		lose(m, score);
		key(m, FIRE);
		waitFor("submit prompt", () -> m.state == 14);
	}

	// Places a gift at the man's feet just ahead of him, as when walking into it.
	static void giftAhead(ValentinesDayInParis_N40 m, int gift)
	{
		m.spawnReady = 0;
		m.giftSlot = gift;
		// 20 below the man's y and 40 to his right.
		m.giftY = m.manY + 20;
		m.giftX = m.manX + 40;
	}

	static void press(ValentinesDayInParis_N40 m, int keyCode)
	{
		MIDletBridge.getMIDletAccess(m).getDisplayAccess().keyPressed(keyCode);
	}

	static void release(ValentinesDayInParis_N40 m, int keyCode)
	{
		MIDletBridge.getMIDletAccess(m).getDisplayAccess().keyReleased(keyCode);
	}

	static void key(ValentinesDayInParis_N40 m, int keyCode)
	{
		press(m, keyCode);
		release(m, keyCode);
	}

	// Takes the command of that label on the displayable shown, as its soft key does.
	static void command(final ValentinesDayInParis_N40 m, final String label) throws Exception
	{
		waitFor("command " + label, () -> offered(m, label) != null);
		DisplayAccess da = MIDletBridge.getMIDletAccess(m).getDisplayAccess();
		da.commandAction(offered(m, label).getCommand(), da.getCurrent());
	}

	// The command of that label on the displayable shown, or null.
	static CommandUI offered(ValentinesDayInParis_N40 m, String label)
	{
		Vector commands = MIDletBridge.getMIDletAccess(m).getDisplayAccess().getCurrentUI().getCommandsUI();
		for(int i = 0; i < commands.size(); i++)
		{
			CommandUI c = (CommandUI)commands.elementAt(i);
			if(c.getCommand().getLabel().equals(label))
			{
				return c;
			}
		}
		return null;
	}

	static Displayable shown(ValentinesDayInParis_N40 m)
	{
		return m.display.getCurrent();
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		// Polls every 20 ms and fails after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while(!condition.call())
		{
			if(System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	// Lets the timer run a few ticks.
	static void ticks(int n) throws InterruptedException
	{
		// Reckons about 50 ms a tick plus 20 ms to spare: ticks(2) sleeps 120 ms.
		Thread.sleep(50 * n + 20);
	}
}
