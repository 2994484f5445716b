/*
 * A client for an online leaderboard over MIDP HttpConnection, with base URLs taken from the
 * MIDlet's application properties. fetchPlayerId fills the static playerId that submitScore and
 * fetchScoreBoard send as the midn parameter, so it must run before them for the id to be
 * included. Each call opens the shared connection and inputStream fields and closes them
 * afterward, then reports its outcome through the static statusMessage, which HighScoreScreen
 * draws. fetchScoreBoard parses the "#"-separated reply into entries and copies up to maxEntries
 * of them into scores, and scoreCount limits how many rows are shown.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.KitesMIDlet;

public class ScoreClient 
{
	public Game game;
	public String action = null;
	public String entries[] = null;
	public String extras[] = null;
	/**
	 * The value "YES" signals a parsed scoreboard; any other value is shown to the player as text.
	 */
	public static String statusMessage = "";
	public InputStream inputStream = null;
	public HttpConnection connection = null;
	public String debugLog;
	public String result = null;
	public TextState scores[];
	public int scoreCount;
	public static String playerId;//set from the midnURL response
	public static String contactNumber = "915550123456";

	public ScoreClient(Game game)
	{
		this.game = game;
		// Slots are pre-filled so fetchScoreBoard can assign name and score without creating
		// objects.
		scores = new TextState[HighScoreScreen.maxEntries];
		for(byte i=0;i<HighScoreScreen.maxEntries;i++)			
			scores[i] = new TextState();
	}
 
	//sets statusMessage depending on the server's answer
	public void submitScore(String name,String score)
	{
		action = "SubmitScore";
		String midn = new String();
		String gameid = new String();
		midn = playerId;
		gameid = KitesMIDlet.instance.getAppProperty("gameid");
		String url = new String();
		url = KitesMIDlet.instance.getAppProperty("leaderboardURL");
		url += "?"+"ac="+action+"&midn="+midn+"&gameid="+gameid+"&name="+name+"&score="+score;

		try
		{
			// The scheme is prefixed only when the property value lacks one.
			if (!(url.startsWith("http://")||url.startsWith("https://")))
				url = "http://" + url;

			connection = (HttpConnection)Connector.open(url,Connector.READ_WRITE);
			System.out.println("httpConnect done "+ connection);
		}
		catch(Exception e)
		{
			debugLog = e.getMessage();			
			System.out.println(e);
			e.printStackTrace();
			// A failed open returns before the read block, leaving statusMessage unchanged and
			// recording only debugLog.
			return;
		}

		try
		{
			System.out.println("conn.getResponseCode() "+connection.getResponseMessage());

			if (connection.getResponseCode() == HttpConnection.HTTP_OK)
			{
				inputStream = connection.openInputStream(); 

				int chr;
				byte buffer[] = new byte[128];
				int length = 0;

				// Each read may return fewer bytes than asked, so the loop accumulates until the
				// 128-byte buffer is full or the stream ends.
				while ((length < buffer.length) && ((chr = inputStream.read(buffer, length, buffer.length - length)) >= 0))
					length += chr;

				inputStream.close();

				String strResponse = new String(buffer, 0, length);
				// Any "NO" in the reply means the score did not place; every other reply counts as
				// placing.
				if(strResponse.indexOf("NO")==-1)
					statusMessage = "You are among the top 10 Scoreres.";
				else
					statusMessage = "You are not among the top 10 Scoreres.";
			}
			else
			{
				debugLog = "Response Not ok";
				statusMessage = "Connection failed, Please try again later.";
			}

			connection.close();			
		}       
		catch(IOException ioe)
		{
			statusMessage = "Connection failed. Please try again later.";
		}
		finally
		{
			// The finally block closes and nulls the stream and connection so the next call starts
			// with empty fields.
			try 
			{
				if(inputStream != null)
				{
					inputStream.close();
					inputStream = null;
				}
			} 
			catch (IOException e)
			{
				debugLog = e.getMessage();
			}
			try 
			{
				if(connection != null)
				{
					connection.close();
					connection = null;
				}
			} 
			catch (IOException e) 
			{
			}
		}
	}
	
	/*
	 * reads the response of midnURL and sets playerId for the client
	 */
	public void fetchPlayerId()
	{
		
		String url = new String();
		url = KitesMIDlet.instance.getAppProperty("midnURL");

		try{
			if (!(url.startsWith("http://")||url.startsWith("https://")))
				url = "http://" + url;

			connection = (HttpConnection)Connector.open(url,Connector.READ_WRITE);
			debugLog = "conn created";
		}
		catch(Exception e){
			statusMessage = "Connection Error.";
			// The early return means closeConnection runs only after a successful open.
			return;
		}

		try{
			connection.getResponseCode();
				
			inputStream = connection.openInputStream();
			int cntr=0;
			byte byteBuff[] = new byte[128];
			int ch= inputStream.read();
			byteBuff[0] = (byte)ch;
			// The reply is read one byte at a time, up to 128 bytes; an empty reply leaves cntr at
			// 0, and playerId becomes "".
			while(ch!=-1 && cntr < byteBuff.length)
			{
				byteBuff[cntr++] = (byte)ch;
				ch= inputStream.read();
				debugLog+=(byte)ch;
			}

			inputStream.close();
			String resultStr = new String(byteBuff,0,cntr);
						
			if(!resultStr.equals("") && resultStr.length() > 0)			
			{
				playerId = resultStr;
				//the player id is the text after the first space
				playerId = playerId.substring(resultStr.indexOf((int)' ')+1,resultStr.length());
				playerId = playerId.trim();
			}
			else
			{
				playerId = "";
			}

		}
		catch(IOException ioe)
		{
			statusMessage = "Connection Error.";
		}
		catch(Exception e)
		{
			statusMessage = "Connection Error.";
		}
		finally
		{
			closeConnection();
		}
	}

	//closes the stream and the connection that a fetch opened
	private void closeConnection()
	{
		try
		{
			if(inputStream != null)
			{
				inputStream.close();
				inputStream = null;
			}
			// This is reached only after an open succeeded, and only IOException is caught.
			connection.close();
			connection = null;
		}
		catch (IOException e)
		{
		}
	}

	//fetches the online score board and fills scores
	public void fetchScoreBoard()
	{
		action = "ScoreBoard";
		String gameid = new String();
		debugLog = "getting midn n gameid";
		KitesMIDlet.instance.getAppProperty("midn");
		gameid = KitesMIDlet.instance.getAppProperty("gameid");
		debugLog = "midn n gameid set";
		String url = new String();
		url = KitesMIDlet.instance.getAppProperty("leaderboardURL");
		// The URL uses the playerId from fetchPlayerId.
		url += "?"+"ac="+action+"&midn="+playerId+"&gameid="+gameid;
		System.out.println("url..."+url);
		try
		{
			if (!(url.startsWith("http://")||url.startsWith("https://")))
				url = "http://" + url;

			connection = (HttpConnection)Connector.open(url,Connector.READ_WRITE);
			debugLog = "conn created";
		}
		catch(Exception e)
		{
			statusMessage = "Connection Error.";
			return;
		}

		try
		{
			connection.getResponseCode();

			inputStream = connection.openInputStream();

			int b = 0;

			byte byteBuff[] = new byte[256];
			int ch = inputStream.read();
			byteBuff[0] = (byte)ch;
			while (ch!=-1 && b < byteBuff.length)
			{
				byteBuff[b++] = (byte)ch;
				ch = inputStream.read();                             
				debugLog += (byte)ch;
			}

			inputStream.close();

			// Up to 256 bytes of the reply are parsed, and result mirrors the final statusMessage.
			String strArrayofBuff = new String(byteBuff,0,b);

			statusMessage = ""; 
			try{
				statusMessage = parseEntries(strArrayofBuff);
			}catch(Exception e)
			{
				statusMessage = "Connection Error.";
			}
			finally{
				result = statusMessage;
			}
		}  
		catch(IOException ioe)
		{
			statusMessage = "Connection Error.";
		}
		catch(Exception e)
		{
			statusMessage = "Connection Error.";
		}
		finally
		{
			closeConnection();
		}

		// Rows are copied only after a "YES" parse, capped at maxEntries, and the loop stops at
		// the first null entry.
		if(entries != null)	     
		{
			if(result.equals("YES"))
			{
				int length = entries.length;
				if(length >= HighScoreScreen.maxEntries)
					length = HighScoreScreen.maxEntries;

				for(int i=0;i<length;i++)
				{
					String strScores = entries[i];

					if (strScores != null)
					{
						//each entry is "name,score"
						scores[i].name = strScores.substring(0,strScores.indexOf(",")).trim();
						// The score is the text after the name plus its comma: "Ann,450" gives
						// name "Ann" and score 450.
						scores[i].score = Integer.parseInt(strScores.substring(scores[i].name.length()+1,strScores.length()).trim());
					}
					else
						break;
				}
			}
		}
	}

	//splits the '#' separated response into entries
	public String parseEntries(String strArrayofBuff)
	{
		// Text before the first '#' is skipped, and each segment between consecutive '#' becomes a
		// trimmed entry, with text after the last '#' ignored. For example, "X#Ann,450#Bob,300#"
		// gives two entries, scoreCount 2, and "YES". Empty input returns "NO".
		String parseResult;
		int i = 0;
		result = null;
		entries = null;

		String item = strArrayofBuff;
		int fromIndex = item.indexOf("#") + 1;   
		int len = item.length();
		scoreCount = 0;
		if(len>0)
		{
			try
			{
				// There is room for ten entries, matching the ten rows displayed.
				entries = new String[10];
				for(i = 0; i < len && item.indexOf((int)'#', fromIndex) != -1; i++)
				{
					int toIndex = item.indexOf((int)'#', fromIndex);
					entries[i] = item.substring(fromIndex, toIndex).trim();
					item += entries[i];
					fromIndex = toIndex+1;
					scoreCount++;
				}
				return "YES";
			}
			catch(Exception e)
			{
				entries[i] = item.substring(fromIndex).trim();
				parseResult = "YES";
			}
		}
		else
			parseResult = "NO";
		return parseResult;
	}
}
