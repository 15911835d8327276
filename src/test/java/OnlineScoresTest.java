/*
 * Runs the game's online score screens against a ScoreServer on a loopback port, whose address
 * Handset.menu writes into the JAD as Score-Server. freePort picks a port with nothing listening,
 * so a test can first see the connection fail and start the server there later. get reads a whole
 * HTTP answer as one string, and text joins the hall of fame form's items for comparison.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

// Submit Points and the online Hall of Fame, against the score server's stand-in on loopback.
public class OnlineScoresTest
{
	static int freePort() throws Exception
	{
		// Port 0 lets the system choose a free port; closing the socket at once leaves that port
		// unanswered until a ScoreServer binds it.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	static String get(String url) throws Exception
	{
		InputStream in = new URL(url).openStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole body;
		// an empty body gives hasNext() false and the empty string.
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = s.hasNext() ? s.next() : "";
		in.close();
		return body;
	}

	static String text(ValentinesDayInParis_N40 m)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < m.hallForm.size(); i++)
		{
			sb.append(((StringItem)m.hallForm.get(i)).getText());
		}
		return sb.toString();
	}

	@Test
	public void submitPointsAfterAGameAndTryAgainWhenNoServerAnswers() throws Exception
	{
		int port = freePort();
		String server = "http://127.0.0.1:" + port;
		final ValentinesDayInParis_N40 m = Handset.menu(server);
		Handset.submitPrompt(m, 130);
		Handset.key(m, Handset.SOFT1);
		Handset.waitFor("name entry", () -> Handset.shown(m) == m.nameForm);
		m.nameField.setString("Zoe");
		Handset.command(m, "OK");
		Handset.waitFor("submit form", () -> m.state == 15 && Handset.shown(m) == m.submitForm);
		Handset.command(m, "OK");
		Handset.waitFor("failure", () -> Handset.offered(m, "Try Again") != null);
		assertEquals("Connection Failed\n", ((StringItem)m.submitForm.get(0)).getText());
		// Starting the server on the same port lets Try Again succeed; its top list then holds
		// exactly Zoe with 130.
		new ScoreServer(port);
		Handset.command(m, "Try Again");
		Handset.waitFor("main menu", () -> m.state == 2 && Handset.shown(m) == m.menuCanvas);
		assertEquals("Zoe~~130", get(server + "/wapsite/ShowScore.asp?game=Valentinedayinparis&series=40&top=10"));
	}

	@Test
	public void hallOfFameListsTheServersBestFirst() throws Exception
	{
		int port = freePort();
		String server = "http://127.0.0.1:" + port;
		new ScoreServer(port);
		// Each name carries &score=..., so one GET sends both the name and the score parameter.
		String[] entries = {"Ann&score=50", "Bo&score=300", "Cy&score=120"};
		for(int i = 0; i < entries.length; i++)
		{
			get(server + "/wapsite/SubmitScore.asp?game=Valentinedayinparis&name=" + entries[i] + "&series=40");
		}
		final ValentinesDayInParis_N40 m = Handset.menu(server);
		Handset.select(m, 6);
		Handset.waitFor("Hall of Fame", () -> m.state == 6);
		// SOFT1 fetches the list; the form must show the entries ranked by score, highest first,
		// as the server returns them.
		Handset.key(m, Handset.SOFT1);
		Handset.waitFor("list", () -> Handset.offered(m, "Back") != null);
		assertEquals("Top 10 scores\n1. Bo - 300\n2. Cy - 120\n3. Ann - 50\n", text(m));
		Handset.command(m, "Back");
		Handset.waitFor("main menu", () -> m.state == 2 && Handset.shown(m) == m.menuCanvas);
	}

	@Test
	public void hallOfFameWithNoServerShowsTheErrorAndTheMenu() throws Exception
	{
		final ValentinesDayInParis_N40 m = Handset.menu("http://127.0.0.1:" + freePort());
		Handset.select(m, 6);
		Handset.waitFor("Hall of Fame", () -> m.state == 6);
		// Key '1' starts the fetch; on failure the game has already set state 2 while an error
		// Alert is shown, and the menu canvas returns after the Alert.
		Handset.key(m, '1');
		Handset.waitFor("error alert", () -> Handset.shown(m) instanceof Alert);
		assertEquals(2, m.state);
		assertTrue(((Alert)Handset.shown(m)).getString().startsWith("Couldn't retrieve"));
		Handset.waitFor("main menu", () -> Handset.shown(m) == m.menuCanvas);
	}
}
