/*
 * Stand-in for the game's online leaderboard server, which can't be had: a small HTTP server on
 * the JDK's com.sun.net.httpserver that keeps, in memory, the scores it is sent.
 *
 *   /midn                                     answers "MIDN <player id>" (midnURL in Kites.jad)
 *   /leaderboard?ac=SubmitScore&name=N&score=S stores the score; answers YES when it is among
 *                                             the top 10, else NO
 *   /leaderboard?ac=ScoreBoard                answers the top 10 as #name,score#name,score#...#
 *
 * Start: java stubs/LeaderboardServer.java [port]   (8090, the port Kites.jad names)
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LeaderboardServer implements HttpHandler
{
	private final Vector names = new Vector();
	private final Vector scores = new Vector();
	private int players;

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new LeaderboardServer());
		server.start();
		System.out.println("leaderboard stand-in on port " + port);
	}

	public synchronized void handle(HttpExchange exchange)
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			String answer;
			if (path.startsWith("/midn"))
			{
				answer = "MIDN " + (1000 + ++players);
			}
			else if ("SubmitScore".equals(param(query, "ac")))
			{
				answer = submit(param(query, "name"), Integer.parseInt(param(query, "score").trim()));
			}
			else if ("ScoreBoard".equals(param(query, "ac")))
			{
				StringBuffer board = new StringBuffer("#");
				for (int i = 0; i < scores.size() && i < 10; i++)
				{
					board.append(names.elementAt(i)).append(',').append(scores.elementAt(i)).append('#');
				}
				answer = board.toString();
			}
			else
			{
				answer = "NO";
			}
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		catch (Exception e)
		{
			exchange.close();
		}
	}

	/** Stores the score in rank order; YES when it ranks among the top 10. */
	private String submit(String name, int score)
	{
		int rank = 0;
		while (rank < scores.size() && ((Integer) scores.elementAt(rank)).intValue() >= score)
		{
			rank++;
		}
		names.insertElementAt(name, rank);
		scores.insertElementAt(Integer.valueOf(score), rank);
		return rank < 10 ? "YES" : "NO";
	}

	private static String param(String query, String key) throws Exception
	{
		if (query != null)
		{
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++)
			{
				if (pairs[i].startsWith(key + "="))
				{
					return URLDecoder.decode(pairs[i].substring(key.length() + 1), "UTF-8");
				}
			}
		}
		return null;
	}
}
