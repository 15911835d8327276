// Stand-in for the online score server that SubmitScoreForm and HallOfFameForm call: a small working
// replacement on this machine's loopback. It keeps the submitted entries in memory while it runs.
// Start: java -cp <stubs jar> ScoreServer <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer
{
	// Each entry: game, series, name, score.
	private final List<String[]> entries = new ArrayList<String[]>();

	public ScoreServer(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// /wapsite/SubmitScore.asp?game=..&name=..&score=..&series=.. stores one entry
		server.createContext("/wapsite/SubmitScore.asp", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> q = query(exchange);
				synchronized(entries)
				{
					entries.add(new String[] {q.get("game"), q.get("series"), q.get("name"), String.valueOf(Integer.parseInt(q.get("score")))});
				}
				answer(exchange, "OK");
			}
		});
		// /wapsite/ShowScore.asp?game=..&series=..&top=N answers name~~score~~name~~score, best first
		server.createContext("/wapsite/ShowScore.asp", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> q = query(exchange);
				List<String[]> found = new ArrayList<String[]>();
				synchronized(entries)
				{
					for(String[] e : entries)
					{
						if(e[0].equals(q.get("game")) && e[1].equals(q.get("series")))
						{
							found.add(e);
						}
					}
				}
				found.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < found.size() && i < Integer.parseInt(q.get("top")); i++)
				{
					sb.append(i == 0 ? "" : "~~").append(found.get(i)[2]).append("~~").append(found.get(i)[3]);
				}
				answer(exchange, sb.toString());
			}
		});
		server.start();
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException
	{
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for(String pair : (raw == null ? "" : raw).split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq > 0)
			{
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException
	{
		byte data[] = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
		OutputStream os = exchange.getResponseBody();
		os.write(data);
		os.close();
	}

	public static void main(String args[]) throws IOException
	{
		new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("Score server on loopback port " + args[0]);
	}
}
