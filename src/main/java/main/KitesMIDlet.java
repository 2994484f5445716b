/*
 * Boots the game: the first start builds the game canvas, reads the catalog property that toggles
 * the more-games option, and shows the canvas; later starts, pauses and destroy requests go to
 * that same canvas.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseScreen;
import unnamed.GameCanvas;

public class KitesMIDlet extends MIDlet 
{    
	private BaseScreen canvas;	
	/**
	 * Set by the constructor so other code can reach the running MIDlet through getInstance.
	 */
	public static KitesMIDlet instance = null;
	
	public static boolean showMoreGames;
	public static String moreGameUrl; 
	
	public KitesMIDlet()
	{
		instance	= this;		
	}
	public void startApp() 
	{
		if (canvas == null) 
		{
			canvas = new GameCanvas(this);
			moreGameUrl = getAppProperty("UNITYGAMECATALOG");
			if(moreGameUrl != null && !moreGameUrl.equals(""))
				showMoreGames = true;
			else
				showMoreGames = false;
		    System.out.println("moreGameURL :  " +  moreGameUrl + "  showGetMoreGames  : " + showMoreGames + "  Build.PLATFORM_REQUEST_SUPPORTED : " + true);
		    
			Display.getDisplay(this).setCurrent(canvas);
		}
		else
			canvas.showNotify();
	}
	
	public void destroyApp(boolean arg0) 
	{	
		canvas.requestState(3);
	}
	
	public void pauseApp() 
	{
		canvas.hideNotify();
	}
	
	public static KitesMIDlet getInstance()
	{
		return instance;
	}
}
