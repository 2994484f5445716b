/*
 * Keeps two local high-score tables of up to ten name/score entries and stores them in record 1
 * with the current level and score; it also draws the name-entry screen and the local or online
 * score tables. The constructor loads the tables. beginEntry starts editing, and tick, called
 * repeatedly, pulls the edited text and blinks the cursor. When editing ends with a non-blank
 * name, tick passes it to insertScore, which places it, sorts the table highest-first and saves.
 * drawHighScores reads either the local tables or the game's ScoreClient scores, depending on
 * mode, screen id and ScoreClient.statusMessage. Static Game fields (gameType, level, score, mode)
 * are shared state that this class both reads and writes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HighScoreScreen extends TextInput
{
	public Game game;
	/**
	 * Rows per table; it also sizes ScoreClient.scores and caps how many online entries are
	 * copied, and arrays are sized from it only at construction.
	 */
	public static int maxEntries = 10;
	public int tableCount = 2;
	/**
	 * First index is the table (Game.gameType), second the rank; a null slot is empty, and filled
	 * slots stay contiguous from index 0 because insertScore always fills the first null.
	 */
	private TextState[][] entryTables;
	public int score = 0;
	private GameCanvas canvas;
	public String name;
	/**
	 * Start time in milliseconds of the current cursor blink cycle.
	 */
	private long blinkTime;


	//for entry
	public  int overflowLength = 0;
	public static int lengthLimit = 5;

	public HighScoreScreen(GameCanvas canvas,Game game)
	{
		super(canvas);

		this.canvas = canvas;
		// The outer size of 2 matches the fixed i < 2 loops in loadScores, saveScores, hasScores
		// and clearScores.
		entryTables = new TextState[2][maxEntries];
		this.game=game;
		// Must follow the canvas assignment because loadScores reads the record through canvas.
		loadScores();
	}

	public void beginEntry(int score)
	{
		blinkTime = System.currentTimeMillis();
		cursorVisible = true;
		this.score = score;
		name = "";
		beginEditing("");
	}

	public void tick()
	{
		// The whole body, including the cursor blink, runs only on ticks where processEdit returns
		// true.
		if (processEdit())
		{
			name = getBuffer();

			// With lengthLimit 5, typing a sixth character sets overflowLength to 6; deleting back
			// to five makes 6 > 5, so it resets to 0 and editing restarts with the current text.
			if (name.length() > lengthLimit)
				overflowLength = name.length();
			else if (overflowLength > name.length())
			{
				overflowLength = 0;
				beginEditing(name);
			}

			if (!isEditing())
			{//editing finished: insert the entered name in the score table
				name=getText();
				System.out.println(name);
				// An empty name, or one starting with a space, restarts editing instead of being
				// stored; the empty check comes first so charAt(0) only runs on a non-empty name.
				if((name.equals("")) ||((" ").equals(new StringBuffer().append(name.charAt(0)).toString())))
				{
					beginEditing("");
				}
				else
				{
					// The name goes into the table for the current game type, trimmed of
					// surrounding spaces.
					insertScore(name.trim(),score,Game.gameType);
				}
			}

			//cursor blinking
			if ((System.currentTimeMillis() - blinkTime > 500L) && cursorVisible)
				cursorVisible = false;
			else if ((System.currentTimeMillis() - blinkTime > 1000L))
			{
				blinkTime = System.currentTimeMillis();
				cursorVisible = true;
			}
		}
	}

	public void render(Graphics g)
	{
		drawEntryScreen(g);
	}

	//true if the table has a free slot or the score beats the last entry
	public boolean canInsert(int score,int table)
	{
		// The last slot holds the lowest score only because tables are kept sorted highest-first,
		// and a tie does not qualify: with a full table ending at 120, a score of 120 returns
		// false.
		boolean breakOut = false;
		for(int i=0;i<maxEntries;i++)
		{
			if(entryTables[table][i] == null)
			{
				breakOut = true;
				break;
			}
		}

		if(!breakOut)
		{
			if(score > entryTables[table][entryTables[table].length-1].score)
			{
				breakOut = true;
			}
		}
		return breakOut;
	}


	//fills a free slot or replaces the last entry if its score is lower, then sorts and saves
	public void insertScore(String name,int score,int table)
	{
		// The loop stops at the first null slot and fills it; on a full table only the last index
		// is compared, and the bottom entry is overwritten when the new score is strictly higher.
		// Both paths set Game.mode to 7 and lead to a save.
		boolean noSaveRecord = true;

		for(int i=0;i<entryTables[table].length;i++)
		{
			if(entryTables[table][i] != null)
			{
				if(i == entryTables[table].length -1)
				{
					if(entryTables[table][i].score < score)
					{
						entryTables[table][i].name = name;
						entryTables[table][i].score = score;
					}

					Game.mode=7;
					noSaveRecord = false;
				}
			}
			else
			{
				entryTables[table][i] = new TextState();
				entryTables[table][i].name = name;
				entryTables[table][i].score = score;
				Game.mode=7;
				noSaveRecord = false;
				break;
			}
		}


		// Sorting moves the new entry up to its rank: slots 300, 200, 100 plus a new 250 in slot 3
		// become 300, 250, 200, 100.
		sortTable(false,table);
		if(noSaveRecord == false)
			saveScores();

	}

	public void drawHighScores(Graphics g,int mode)
	{
		int midX = Game.screenWidth>>1;
		int midY = Game.screenHeight>>1;

		g.setColor(0xfff6f7f7);
		g.setClip(0,0,Game.screenWidth,Game.screenHeight);
		g.fillRect(0,0,Game.screenWidth,Game.screenHeight);


		canvas.font.setFrames(GameCanvas.largeFontFrames);
		int titleHeight = canvas.font.getHeight();
		canvas.font.setFrames(GameCanvas.fontFrames);
		int rowHeight = canvas.font.getHeight();

		// Ten rows plus a header row, the title and two spacer rows; for example, rowHeight 16,
		// titleHeight 24 and a 320-pixel screen give 232 and a top y of 44.
		int tableHeight = maxEntries*rowHeight + rowHeight + titleHeight + (rowHeight<<1);
		// Column widths come from the rendered widths of these sample strings, not from the table
		// data.
		String string1 = "               ";
		int column1Width = canvas.font.stringWidth(string1);
		String string2 = "names";
		int column2Width = canvas.font.stringWidth(string2);
		String string3 = "99999";
		int column3Width = canvas.font.stringWidth(string3);
		int tableWidth = column1Width + column2Width + column3Width;

		int valDispY = ((Game.screenHeight-tableHeight)>>1);
		int labelYPos = valDispY + titleHeight + rowHeight + (rowHeight<<1);
		int tableXPos = ((Game.screenWidth - tableWidth)>>1);

		String entryText = null;

		//titles
		if (mode == 5 && canvas.game.getScreenId() == 1 || mode == 7 && canvas.game.getScreenId() == 2)
		{
			int titleId;
			if (Game.gameType == 0)
				titleId = 21;
			else
				titleId = 22;
			if (mode == 5 && canvas.game.getScreenId() == 1)
				entryText = "< " + canvas.getString(titleId) + " >";
			else
				entryText = canvas.getString(titleId);
		}
		else if (mode == 6 && canvas.game.getScreenId() == 1 || mode == 8 && canvas.game.getScreenId() == 2)
		{
			entryText = canvas.getString(53);
		}

		canvas.font.setFrames(GameCanvas.largeFontFrames);
		canvas.font.drawString(g, entryText, Game.screenWidth>>1, valDispY, Graphics.TOP|Graphics.HCENTER);
		//underlining title
		g.setColor(0xff000000);
		g.drawRect(tableXPos,valDispY+titleHeight,tableWidth,1);

		canvas.font.setFrames(GameCanvas.fontFrames);

		//column headers
		String nameLabel = canvas.getString(39);
		int nameLabelWidth = canvas.font.stringWidth(nameLabel);
		String scoreLabel = canvas.getString(46);
		int scoreLabelWidth = canvas.font.stringWidth(scoreLabel);
		int column1X = tableXPos + ((column2Width - nameLabelWidth)>>1);
		int column3X = tableXPos + column2Width + column1Width + ((column3Width - scoreLabelWidth)>>1);
		canvas.font.drawString(g, nameLabel, column1X, valDispY+titleHeight+rowHeight , Graphics.TOP|Graphics.LEFT);
		canvas.font.drawString(g, scoreLabel, column3X, valDispY+titleHeight+rowHeight , Graphics.TOP|Graphics.LEFT);

		// Rows are drawn unless a local mode finds an empty first slot for the current game type,
		// or an online mode has scoreCount 0.
		if((mode != 5 && mode != 7 || entryTables[Game.gameType][0] != null) && (mode != 6 && mode != 8 || game.scoreClient.scoreCount != 0))
		{
			int rowY = labelYPos;
			//local scores
			if (mode == 5 && canvas.game.getScreenId() == 1 || mode == 7 && canvas.game.getScreenId() == 2)
			{
				for(int i=0;i<entryTables[Game.gameType].length;i++)
				{
					if(entryTables[Game.gameType][i] != null)
					{
						canvas.font.setFrames(GameCanvas.fontFrames);
						// Names are centred under the name header, while scores are right-aligned
						// to the table's right edge by subtracting their rendered width.
						canvas.font.drawString(g, entryTables[Game.gameType][i].name, column1X + (nameLabelWidth>>1), rowY+rowHeight*i, Graphics.TOP|Graphics.HCENTER);
						int scoreX = tableXPos + tableWidth - canvas.font.stringWidth(""+entryTables[Game.gameType][i].score);
						canvas.font.drawString(g, ""+entryTables[Game.gameType][i].score, scoreX, rowY+rowHeight*i, Graphics.TOP|Graphics.LEFT);
					}
				}

				if(mode == 7)
				{
					if(Game.gameType == 0)
					{
						game.drawLabels(6,7,g,false);
						return;
					}
					game.drawLabels(-1,7,g,false);
					return;
				}
				if(mode == 5)
					game.drawLabels(-1,1,g,false);
				return;
			}
			//online scores
			if (mode == 6 && canvas.game.getScreenId() == 1 || mode == 8 && canvas.game.getScreenId() == 2)
			{
				// Online rows are drawn only when statusMessage is exactly "YES", which
				// fetchScoreBoard sets after a successful parse; otherwise the message itself
				// fills the screen.
				if(ScoreClient.statusMessage.equals("YES"))
				{
					for(int i=0;i<game.scoreClient.scores.length;i++)
					{
						// The i < scoreCount check keeps earlier rows left in the reused scores
						// array from being shown.
						if(game.scoreClient.scores[i] != null && i < game.scoreClient.scoreCount)
						{
							canvas.font.setFrames(GameCanvas.fontFrames);
							canvas.font.drawString(g, game.scoreClient.scores[i].name, tableXPos, rowY+rowHeight*i, Graphics.TOP|Graphics.LEFT);
							int scoreX = tableXPos + tableWidth - canvas.font.stringWidth(""+game.scoreClient.scores[i].score);
							canvas.font.drawString(g, ""+game.scoreClient.scores[i].score, scoreX, rowY+rowHeight*i, Graphics.TOP|Graphics.LEFT);
						}
					}
					if(mode == 8)
					{
						game.drawLabels(7,-1,g,false);
						return;
					}
					if(mode == 6)
						game.drawLabels(-1,1,g,false);
					return;
				}
				g.setColor(0xfff7dbb6);
				g.fillRect(0,0,Game.screenWidth,Game.screenHeight);
				canvas.font.setFrames(GameCanvas.fontFrames);
				canvas.font.drawString(g, ScoreClient.statusMessage, Game.screenWidth>>1, Game.screenHeight>>1, Graphics.TOP|Graphics.HCENTER);
				game.drawLabels(52,7,g,false);
			}
		}
		else if((ScoreClient.statusMessage.equals("YES") && (mode==6 || mode==8)) || mode==5 || mode==7)
		{
			//no scores to show
			canvas.font.setFrames(GameCanvas.fontFrames);
			int height = canvas.font.getHeight();
			canvas.font.drawString(g, GameCanvas.strings.getString(44), midX, midY-height, Graphics.TOP|Graphics.HCENTER);

			if(mode != 5 && mode != 6)
				game.drawLabels(-1,7,g,false);
			else
				game.drawLabels(-1,1,g,false);
		}
		else
		{
			//show the connection status
			g.setColor(0xfff7dbb6);
			g.fillRect(0,0,Game.screenWidth,Game.screenHeight);
			canvas.font.setFrames(GameCanvas.fontFrames);
			canvas.font.drawString(g, ScoreClient.statusMessage, Game.screenWidth>>1, Game.screenHeight>>1, Graphics.TOP|Graphics.HCENTER);
			if(mode != 5 && mode != 6)
				game.drawLabels(52,7,g,false);
			else
				game.drawLabels(-1,1,g,false);
		}
	}



	/**
	 * Fills first and then draws a black outline over the same bounds, with corner arcs of 25 when
	 * rounded.
	 */
	public void drawButton(Graphics g, int x, int y, int width, int height, int color, boolean rounded)
	{
		g.setColor(color);
		if (rounded){  BaseScreen.fillRoundRect(g, x, y, width, height, 25, 25);  }
		else{  BaseScreen.fillRect(g, x, y, width, height);  }
		g.setColor(0xff000000);
		if (rounded){  BaseScreen.drawRoundRect(g, x, y, width, height, 25, 25);  }
		else{  BaseScreen.drawRect(g, x, y, width, height);  }
	}

	/**
	 * The stacked layout is title, score, prompt, entered name and confirm query inside three
	 * boxes. The name starts where a centred five-X string would begin, so it grows rightward from
	 * a fixed x, and the cursor bar sits just past its rendered width. The label passed as 5
	 * appears only once the name is non-empty.
	 */
	public void drawEntryScreen(Graphics g)
	{
		g.setColor(Game.frameColor);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		int boxHeight = (Game.fontHeight<<1) + Game.rowHeight + Game.rowHeight + (Game.rowHeight<<1)
							+ (ListPanel.margin * 6);
		int boxY = ((Game.screenHeight - boxHeight) >> 1);

		String title = GameCanvas.strings.getString(40);
		String scoreText = ""+score;
		String dreamMsg = GameCanvas.strings.getString(41);
		String dreamVal = name;
		String confirmQuery = GameCanvas.strings.getString(35);
		String xString = "XXXXX";

		int y = boxY + ListPanel.margin;
		int msgY = y + Game.fontHeight;
		int valY = msgY + Game.rowHeight + (ListPanel.margin<<1);
		int dreamMsgY = valY + Game.fontHeight + (ListPanel.margin<<1);
		int dreamValY = dreamMsgY + (Game.rowHeight<<1) + ListPanel.margin;
		canvas.font.setFrames(GameCanvas.fontFrames);
		int dreamValX = (Game.screenWidth - canvas.font.stringWidth(xString)) >> 1;
		int levelHeight = Game.fontHeight + Game.rowHeight + (ListPanel.margin<<1);

		drawButton(g, ListPanel.margin, boxY - ListPanel.margin - ListPanel.margin, Game.screenWidth - (ListPanel.margin<<1), boxHeight + (ListPanel.margin<<1) + ListPanel.margin, Game.frameColor, true);
		drawButton(g, ListPanel.margin, y - ListPanel.margin, Game.screenWidth - (ListPanel.margin<<1), levelHeight, Game.textColor, false);
		drawButton(g, ListPanel.margin, dreamMsgY - ListPanel.margin, Game.screenWidth - (ListPanel.margin<<1), Game.rowHeight + (ListPanel.margin<<1), Game.textColor, false);

		canvas.font.setFrames(GameCanvas.largeFontFrames);
		canvas.font.drawString(g, title, Game.screenWidth>>1, y, Graphics.TOP|Graphics.HCENTER);

		canvas.font.setFrames(GameCanvas.fontFrames);
		canvas.font.drawString(g, scoreText, Game.screenWidth>>1, msgY, Graphics.TOP|Graphics.HCENTER);

		canvas.font.setFrames(GameCanvas.largeFontFrames);
		canvas.font.drawString(g, dreamMsg, Game.screenWidth>>1, valY, Graphics.TOP|Graphics.HCENTER);

		canvas.font.setFrames(GameCanvas.fontFrames);
		canvas.font.drawString(g, dreamVal, dreamValX, dreamMsgY, Graphics.TOP|Graphics.LEFT);

		canvas.font.drawString(g, confirmQuery, Game.screenWidth>>1, dreamValY, Graphics.TOP|Graphics.HCENTER);

		//text cursor
		if (cursorVisible){
			g.setColor(0xff000000);
			BaseScreen.fillRect(g, dreamValX + canvas.font.stringWidth(name), dreamMsgY, 2, Game.rowHeight);
		}
		if(name.length()>0)
			game.drawLabels(5,7,g,false);
		else
			game.drawLabels(-1,7,g,false);
	}

	//sorts in ascending or descending order according to index
	public void sortTable(boolean Sweep,int table)
	{
		// This exchange sort compares every pair and skips any pair that contains a null, so nulls
		// never move; it relies on filled slots being contiguous from the front. The only call
		// shown passes false, giving highest-first.
		if(!Sweep)
		{	//highest score first
			for(int i=0;i<entryTables[table].length;i++)
			{
				for(int j=i+1;j<entryTables[table].length;j++)
				{
					if(entryTables[table][i] != null && entryTables[table][j] != null)
					{
						if(entryTables[table][i].score < entryTables[table][j].score)
						{
							TextState tempScoreState = entryTables[table][i];
							entryTables[table][i] = entryTables[table][j];
							entryTables[table][j] = tempScoreState;
						}
					}
				}	
			}
		}
		else
		{	//lowest score first
			for(int i=0;i<entryTables[table].length;i++)
			{
				for(int j=i+1;j<entryTables[table].length;j++)
				{
					if(entryTables[table][i] != null && entryTables[table][j] != null)
					{
						if(entryTables[table][i].score > entryTables[table][j].score)
						{							
							TextState tempScoreState = entryTables[table][i];
							entryTables[table][i] = entryTables[table][j];
							entryTables[table][j] = tempScoreState;
						}
					}
				}
			}
		}

	}

	/**
	 * The record layout is a level byte, a score int, then two tables of maxEntries name-string
	 * and score-int pairs, with an empty name marking an empty slot. readPos is reset first
	 * because the static read helpers advance a shared position.
	 */
	public void loadScores()
	{
		BaseScreen.readPos = 0;
		BaseScreen.record = canvas.readRecord(1);

		if(BaseScreen.record != null)
		{
			Game.level = BaseScreen.readByte();
			Game.score = BaseScreen.readInt();

			System.out.println("loadgame.level..."+Game.level); 
			System.out.println("loadgame.score..."+Game.score);
			for(int i = 0;i < 2;i++)
			{
				for(int j = 0;j<entryTables[i].length;j++)
				{
					String name = BaseScreen.readString();
					int score = BaseScreen.readInt();

					// Only slots that are still null are filled, so a second load does not
					// overwrite existing entries.
					if(!((name).equals("")) && entryTables[i][j] == null)
					{
						entryTables[i][j] = new TextState();
						entryTables[i][j].name = name;
						entryTables[i][j].score = score;

						System.out.println("loadgame.level..."+i+" "+j+" "+entryTables[i][j].name+" "+entryTables[i][j].score);
					}
				}
			}
		}
		else
		{			
			System.out.println("Unable to load");
			for(int  i=0; i<2;i++)		
			{
				// Both tables have the same length, so bounding by the current game type's table
				// gives the same count for each.
				for(int j=0;j<entryTables[Game.gameType].length;j++)
				{
					if(entryTables[i][j] != null)
					{
						entryTables[i][j].clear();
					}
				}
			}
		}
	}

	//true if a level was reached or any table has an entry
	public boolean hasScores()
	{
		boolean found = false;
		if(Game.level>0)
			found = true;
		for(int i = 0;i<2;i++)
		{
			// Checking slot 0 is enough because tables fill from the front.
			if(entryTables[i][0] != null)
			{
				found=true;
			}
		}
		return found;
	}

	/**
	 * This clears each entry and then drops it, resetting level and score; nothing is saved here,
	 * so the record keeps its old contents until saveScores runs.
	 */
	public void clearScores()
	{
		Game.level = 0;
		Game.score = 0;

		for(int i = 0;i<2;i++)
		{
			for(int j = 0;j<entryTables[Game.gameType].length;j++)
			{
				if(entryTables[i][j] != null)
				{
					entryTables[i][j].clear();
				}
			}
		}

		for(int i=0;i<2; i++)
		{
			for(int j=0;j<entryTables[i].length;j++)
			{
				if(entryTables[i][j] != null)
				{
					entryTables[i][j] = null;
				}
			}
		}
	}

	/**
	 * Writes the exact layout loadScores reads; null slots are written as "" and 0 so that every
	 * slot keeps a fixed position in the record.
	 */
	public void saveScores()
	{
		BaseScreen.writePos = 0;
		BaseScreen.buffer = new byte[512];

		BaseScreen.writeByte(Game.level);
		BaseScreen.writeInt(Game.score);
		System.out.println("savegame.level..."+Game.level);
		System.out.println("savegame.score..."+Game.score);
		for(int i=0;i<2; i++)
		{
			for(int j=0;j<entryTables[i].length;j++)
			{
				if(entryTables[i][j] != null)
				{
					BaseScreen.writeString(entryTables[i][j].name);
					BaseScreen.writeInt(entryTables[i][j].score);
					System.out.println("loadgame.level..."+i+" "+j+" "+entryTables[i][j].name+" "+entryTables[i][j].score);
				}
				else
				{
					BaseScreen.writeString("");
					BaseScreen.writeInt(0);

				}
			}
		}
		canvas.saveRecord(1,BaseScreen.buffer);
	}
}
