/*
 * Drives the game MIDlet inside headless MicroEmulator, one test per feature, each starting a
 * fresh MIDlet through Handset with a score-server address that no test here serves. A test sends
 * key codes or commands through Handset, then polls the MIDlet's package-visible fields such as
 * state, menuIndex, score and timeLeft with Handset.waitFor, which fails after ten seconds, or
 * sleeps a few timer ticks before asserting. Some tests write fields directly (score, timeLeft,
 * gift position) to reach a case without playing it out. Sounds come from the stub Sound class, so
 * a playing state only means play() was called and stop() not yet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

// One test a job of the game, through the MIDlet as MicroEmulator runs it.
public class GameTest
{
	/**
	 * Goes into the JAD as Score-Server; no test in this class starts a server at that address.
	 */
	static final String NO_SERVER = "http://127.0.0.1:9";

	@Test
	public void splashThenIntroWithItsTune() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.start(NO_SERVER);
		// Checked straight after Handset.start: state 0 is the splash, which fills introBar before
		// giving way to the intro, state 1.
		assertEquals(0, m.state);
		Handset.waitFor("splash bar", () -> m.introBar > 5);
		Handset.waitFor("intro", () -> m.state == 1);
		// With the Sound stub this holds once play() was called on the intro tune, sounds[0];
		// leaving the intro with FIRE must stop it again.
		Handset.waitFor("intro tune", () -> m.sounds[0].getState() == Sound.SOUND_PLAYING);
		Handset.key(m, Handset.FIRE);
		Handset.waitFor("main menu", () -> m.state == 2);
		assertTrue(m.sounds[0].getState() != Sound.SOUND_PLAYING);
	}

	@Test
	public void mainMenuWrapsBothWays() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		// menuIndex counts items from 1 to 8; eight RIGHT presses from item 1 expect 2, 3 and so
		// on to 8, then 1, as i = 9 gives expected 1.
		for(int i = 2; i <= 9; i++)
		{
			final int expected = i > 8 ? 1 : i;
			Handset.key(m, Handset.RIGHT);
			Handset.waitFor("item " + expected, () -> m.menuIndex == expected);
		}
		// LEFT from item 1 wraps the other way to 8, whose label is menuLabels[7] because the
		// array is 0-based.
		Handset.key(m, Handset.LEFT);
		Handset.waitFor("wrap to Exit", () -> m.menuIndex == 8);
		assertEquals("Exit", m.menuLabels[m.menuIndex - 1]);
	}

	@Test
	public void textScreensScrollToTheirEndsAndGoBack() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		// Game2play, How2play, Hall of Fame and About: menu item and state
		int[][] screens = {{2, 3}, {3, 4}, {6, 6}, {7, 7}};
		for(int s = 0; s < screens.length; s++)
		{
			final int state = screens[s][1];
			Handset.select(m, screens[s][0]);
			Handset.waitFor("screen " + state, () -> m.state == state);
			// Two ticks (50 * 2 + 20 = 120 ms in Handset.ticks) let the timer update scrollStatus
			// before it is read.
			Handset.ticks(2);
			// How2play, state 4, fits on one page, so it reports scrollStatus 1; the other screens
			// start at the top (status 2) and move by scrollStep until status 8 marks the end.
			if(state == 4)
			{
				assertEquals("all lines fit", 1, m.scrollStatus);
				assertTrue(m.how2playLines.size() <= m.scrollStep);
			} else
			{
				assertEquals("at the top", 2, m.scrollStatus);
				// UP at the top must leave scrollOffset at 0; each DOWN then moves exactly one
				// scrollStep, and DOWN at the end moves nothing.
				Handset.key(m, Handset.UP);
				Handset.ticks(2);
				assertEquals(0, m.scrollOffset);
				while(m.scrollStatus != 8)
				{
					int before = m.scrollOffset;
					Handset.key(m, Handset.DOWN);
					Handset.waitFor("scroll down", () -> m.scrollOffset == before + m.scrollStep);
					Handset.ticks(2);
				}
				int end = m.scrollOffset;
				Handset.key(m, Handset.DOWN);
				Handset.ticks(2);
				assertEquals("stops at the end", end, m.scrollOffset);
				Handset.key(m, Handset.UP);
				Handset.waitFor("scroll up", () -> m.scrollOffset == end - m.scrollStep);
			}
			Handset.key(m, Handset.FIRE);
			Handset.waitFor("back to the menu", () -> m.state == 2);
		}
		// the wrapped lines run in order to the end of the text
		int start = 0;
		// game2playLines holds each wrapped line's end offset as an Integer; offsets must rise
		// strictly and the last must equal the text length, so a 60-character text wrapped as 25,
		// 48, 60 passes.
		for(int i = 0; i < m.game2playLines.size(); i++)
		{
			int end = ((Integer)m.game2playLines.elementAt(i)).intValue();
			assertTrue(end > start);
			start = end;
		}
		assertEquals(m.helpTexts[0].length(), start);
	}

	@Test
	public void soundOffTurnsTheLabelAndStartsNoTune() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		// Item 4 toggles sound: this select turns its label to off, the one at the end turns it
		// back on.
		Handset.select(m, 4);
		Handset.waitFor("label", () -> m.menuLabels[3].equals("Sound (off)"));
		Handset.play(m);
		Handset.lose(m, 0);
		Handset.ticks(3);
		// None of the four tunes may start with sound off, including the game-over tune at
		// sounds[3] that clockRunningOutLoses expects to play.
		for(int i = 0; i < 4; i++)
		{
			assertTrue(m.sounds[i].getState() != Sound.SOUND_PLAYING);
		}
		// FIRE on the result opens the submit prompt, state 14; with a score of 0, SOFT2 there
		// leads straight back to the main menu.
		Handset.key(m, Handset.FIRE);
		Handset.waitFor("submit prompt", () -> m.state == 14);
		Handset.key(m, Handset.SOFT2);
		Handset.waitFor("main menu", () -> m.state == 2);
		Handset.select(m, 4);
		Handset.waitFor("label", () -> m.menuLabels[3].equals("Sound (on)"));
	}

	@Test
	public void likesAndDislikesThenTheGame() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		Handset.select(m, 1);
		// giftsSeeded is awaited as well so giftOrder is filled before it is read; its first 16
		// entries must all differ.
		Handset.waitFor("likes", () -> m.state == 12 && m.giftsSeeded);
		Set<Integer> gifts = new HashSet<Integer>();
		for(int i = 0; i < 16; i++)
		{
			gifts.add(m.giftOrder[i]);
		}
		assertEquals(16, gifts.size());
		// Six RIGHT presses expect pages 1 to 5 and then 5 again, since min(6, 5) = 5: the last
		// page does not wrap.
		for(int page = 1; page <= 6; page++)
		{
			final int expected = Math.min(page, 5);
			Handset.key(m, Handset.RIGHT);
			Handset.waitFor("page " + expected, () -> m.pageIndex == expected);
		}
		Handset.ticks(2);
		assertEquals("dislikes end on the last gift", 15, m.pageEnd);
		// Six LEFT presses from page 5 expect 4, 3, 2, 1, 0 and 0 again: the first page does not
		// wrap either.
		for(int page = 4; page >= -1; page--)
		{
			final int expected = Math.max(page, 0);
			Handset.key(m, Handset.LEFT);
			Handset.waitFor("page " + expected, () -> m.pageIndex == expected);
		}
		Handset.key(m, Handset.FIRE);
		Handset.waitFor("game", () -> Handset.shown(m) == m.gameCanvas);
		assertEquals(10, m.state);
	}

	@Test
	public void likedGiftScoresTenDislikedLosesFive() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		Handset.play(m);
		// giftAhead puts the gift 40 px ahead of the man at his feet; holding '6', which the
		// FullCanvas stub maps to RIGHT, walks him into it, and giftOrder[3] counts as liked: +10,
		// hitGiftKind 0, sounds[1].
		Handset.giftAhead(m, m.giftOrder[3]);
		Handset.press(m, '6');
		Handset.waitFor("liked gift", () -> m.score == 10);
		assertEquals(0, m.hitGiftKind);
		assertEquals(Sound.SOUND_PLAYING, m.sounds[1].getState());
		// Still walking, he reaches giftOrder[12], which counts as disliked: 10 - 5 = 5,
		// hitGiftKind 1, sounds[2].
		Handset.giftAhead(m, m.giftOrder[12]);
		Handset.waitFor("disliked gift", () -> m.score == 5);
		assertEquals(1, m.hitGiftKind);
		assertEquals(Sound.SOUND_PLAYING, m.sounds[2].getState());
		// Releasing '6' stops the walk, so walkState is 0 before the standing cases below.
		Handset.release(m, '6');
		Handset.waitFor("standing", () -> m.walkState == 0);
		// a gift in the air is only caught by a jump
		m.randomRoll = 2;
		Handset.giftAhead(m, m.giftOrder[1]);
		// The gift hangs 30 px above the man at his x; four ticks without a jump leave the score
		// at 5, and UP then catches it for 5 + 10 = 15.
		m.giftY = m.manY - 30;
		m.giftX = m.manX;
		Handset.ticks(4);
		assertEquals(5, m.score);
		Handset.giftAhead(m, m.giftOrder[1]);
		m.giftY = m.manY - 30;
		m.giftX = m.manX;
		Handset.key(m, Handset.UP);
		Handset.waitFor("jump catch", () -> m.score == 15);
	}

	@Test
	public void warningStopsTheClockUntilSelect() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		Handset.play(m);
		// From 31 the next tick brings the clock to 30, where the warning shows; it then stays at
		// 30 through 40 ticks (2020 ms) of RIGHT held down, and the man does not walk.
		m.timeLeft = 31;
		Handset.waitFor("warning", () -> m.warningShown);
		assertEquals(30, m.timeLeft);
		Handset.press(m, Handset.RIGHT);
		Handset.ticks(40);
		assertEquals("clock stopped", 30, m.timeLeft);
		assertEquals("no walking", 0, m.walkState);
		Handset.release(m, Handset.RIGHT);
		Handset.key(m, Handset.FIRE);
		Handset.waitFor("clock runs", () -> m.timeLeft < 30);
	}

	@Test
	public void fiveHundredPointsBringTheCarAndTheWin() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		Handset.play(m);
		// With 495 points and 200 seconds, one gift from giftOrder[0] makes 505, which brings the
		// car and then the result, state 11.
		m.timeLeft = 200;
		m.score = 495;
		Handset.giftAhead(m, m.giftOrder[0]);
		Handset.press(m, Handset.RIGHT);
		Handset.waitFor("car", () -> m.carVisible);
		Handset.waitFor("result", () -> m.state == 11);
		assertEquals("won", 1, m.endReason);
		// The seconds left are added, so from 505 and 200 seconds the score must land above 695
		// and at most 705, allowing fewer than ten seconds to pass before the win.
		assertTrue("time left added: " + m.score, m.score > 505 + 190 && m.score <= 505 + 200);
		// the clock runs out while the car comes
		final ValentinesDayInParis_N40 late = Handset.menu(NO_SERVER);
		Handset.play(late);
		// Here 500 points are already reached with one second left; the game still ends as won,
		// and the score stays 500 with no time left to add.
		late.timeLeft = 1;
		late.score = 500;
		Handset.waitFor("result", () -> late.state == 11);
		assertEquals("won", 1, late.endReason);
		assertEquals(500, late.score);
	}

	@Test
	public void clockRunningOutLoses() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		Handset.play(m);
		// Handset.lose sets score 120 and timeLeft 1 and waits for the result; a lost game is
		// endReason 2, keeps its score and shows on the menu canvas.
		Handset.lose(m, 120);
		assertEquals(2, m.endReason);
		assertEquals(120, m.score);
		assertSame(m.menuCanvas, Handset.shown(m));
		Handset.waitFor("game over tune", () -> m.sounds[3].getState() == Sound.SOUND_PLAYING);
	}

	@Test
	public void pauseResumeAndTheContinueMenu() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		Handset.play(m);
		// SOFT2 and '3' each toggle pause; while paused, 40 ticks must not move the clock, and
		// after resuming it must fall below the paused value.
		int[] pauseKeys = {Handset.SOFT2, '3'};
		for(int i = 0; i < pauseKeys.length; i++)
		{
			Handset.key(m, pauseKeys[i]);
			Handset.waitFor("paused", () -> m.paused);
			int time = m.timeLeft;
			Handset.ticks(40);
			assertEquals(time, m.timeLeft);
			Handset.key(m, pauseKeys[i]);
			Handset.waitFor("resumed", () -> !m.paused);
			Handset.waitFor("clock runs", () -> m.timeLeft < time);
		}
		int[] menuKeys = {Handset.SOFT1, '1'};
		// Continue, then New Game, then Main Menu
		for(int item = 1; item <= 3; item++)
		{
			// The score is set to 40 each round, so the outcome shows whether the game kept it or
			// started anew.
			m.score = 40;
			// item % 2 picks '1' for items 1 and 3 and SOFT1 for item 2, so both keys are shown to
			// open the continue menu, state 9 on the menu canvas.
			Handset.key(m, menuKeys[item % 2]);
			Handset.waitFor("continue menu", () -> m.state == 9 && Handset.shown(m) == m.menuCanvas);
			// The continue menu starts on item 1; item - 1 DOWN presses reach Continue, New Game
			// or Main Menu.
			for(int i = 1; i < item; i++)
			{
				Handset.key(m, Handset.DOWN);
			}
			final int chosen = item;
			Handset.waitFor("item", () -> m.menuIndex == chosen);
			Handset.key(m, Handset.FIRE);
			if(item == 1)
			{
				Handset.waitFor("game again", () -> Handset.shown(m) == m.gameCanvas);
				assertEquals(40, m.score);
			} else
			if(item == 2)
			{
				// New Game passes through the likes page again with score 0 and 300 seconds.
				Handset.waitFor("new game's likes", () -> m.state == 12);
				Handset.ticks(2);
				assertEquals(0, m.score);
				assertEquals(300, m.timeLeft);
				Handset.key(m, Handset.FIRE);
				Handset.waitFor("game", () -> Handset.shown(m) == m.gameCanvas);
			} else
			{
				// Back on the main menu, item 1 now reads Continue2play and resumes the kept game
				// with its 40 points.
				Handset.waitFor("main menu", () -> m.state == 2);
				assertEquals("Continue2play", m.menuLabels[0]);
				Handset.select(m, 1);
				Handset.waitFor("game continued", () -> Handset.shown(m) == m.gameCanvas);
				assertEquals(40, m.score);
			}
		}
		// the handset pauses the MIDlet and starts it again, as for a call
		MIDletBridge.getMIDletAccess(m).pauseApp();
		MIDletBridge.getMIDletAccess(m).startApp();
		Handset.ticks(2);
		assertSame("the game goes on", m.gameCanvas, Handset.shown(m));
		assertEquals(40, m.score);
	}

	@Test
	public void resultNameEntryAndTopScoreKeptInTheRecordStore() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		// a score that makes no place goes back to the menu
		Handset.submitPrompt(m, 0);
		// With score 0 the prompt's SOFT2 returns to the menu without asking for a name.
		Handset.key(m, Handset.SOFT2);
		Handset.waitFor("main menu", () -> m.state == 2 && Handset.shown(m) == m.menuCanvas);
		int[] scores = {70, 90};
		String[] names = {"Ann", "Bo"};
		for(int i = 0; i < scores.length; i++)
		{
			Handset.submitPrompt(m, scores[i]);
			// For 70 and 90, '3' at the prompt opens name entry; OK with an empty name leaves the
			// form shown, and OK with a name saves it and returns to the menu.
			Handset.key(m, '3');
			Handset.waitFor("name entry", () -> Handset.shown(m) == m.nameForm);
			Handset.command(m, "OK");
			Handset.ticks(2);
			assertSame("empty name refused", m.nameForm, Handset.shown(m));
			m.nameField.setString(names[i]);
			Handset.command(m, "OK");
			Handset.waitFor("main menu", () -> m.state == 2 && Handset.shown(m) == m.menuCanvas);
		}
		// Cancel keeps the table as it is
		Handset.submitPrompt(m, 80);
		// With 80, SOFT2 opens name entry, unlike the score of 0 above; Cancel there saves
		// nothing.
		Handset.key(m, Handset.SOFT2);
		Handset.waitFor("name entry", () -> Handset.shown(m) == m.nameForm);
		Handset.command(m, "Cancel");
		Handset.waitFor("main menu", () -> m.state == 2 && Handset.shown(m) == m.menuCanvas);
		assertTopScore(m);
		// started again on the same record store
		ValentinesDayInParis_N40 again = Handset.restart();
		assertNotEquals(m, again);
		Handset.toMenu(again);
		assertTopScore(again);
	}

	static void assertTopScore(final ValentinesDayInParis_N40 m) throws Exception
	{
		// Item 5 opens the top scores, state 5, read from playerNames and playerScores with the
		// best first.
		Handset.select(m, 5);
		Handset.waitFor("top score", () -> m.state == 5);
		assertEquals("Bo", m.playerNames[0]);
		assertEquals(90, m.playerScores[0]);
		assertEquals("Ann", m.playerNames[1]);
		assertEquals(70, m.playerScores[1]);
		// Places not yet won keep the record store's initial entry, name A with 0 points.
		assertEquals("the record store's first names", "A", m.playerNames[2]);
		assertEquals(0, m.playerScores[2]);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu(NO_SERVER);
		// LEFT from item 1 wraps to Exit, item 8; taking it ends the MIDlet, so the emulator stops
		// reporting it as current.
		Handset.key(m, Handset.LEFT);
		Handset.waitFor("Exit", () -> m.menuIndex == 8);
		Handset.key(m, Handset.FIRE);
		Handset.waitFor("destroyed", () -> MIDletBridge.getCurrentMIDlet() != m);
		assertEquals(8, m.state);
	}
}
