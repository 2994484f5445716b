package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The sound player: one MIDI player a slot, playing one slot at a time.
 */
public class ButtonSet implements Drawable
{
	private Player[] players;
	private int playing = -1;
	private boolean enabled = true;

	public ButtonSet(BaseScreen owner, int count)
	{
		players = new Player[count];
	}

	/** Loads sound resource {@code resourceId} into {@code slot}; -1 loops forever. */
	public void load(int slot, int resourceId, int loopCount, int n)
	{
		try
		{
			// The player is realized at load time. If loading fails, the slot stays null and play
			// skips it.
			Player player = Manager.createPlayer(SpriteLoader.getStream(resourceId), "audio/midi");
			player.realize();
			player.setLoopCount(loopCount);
			players[slot] = player;
		}
		catch (Exception e)
		{
			System.out.println("sound " + resourceId + ": " + e);
		}
	}

	/** Plays {@code slot}. */
	public void play(int channel, int slot)
	{
		// Only one slot sounds at a time. Anything playing is stopped first, even when the sound
		// is disabled or the slot is empty. The channel is not used.
		stop(-1);
		if (enabled && players[slot] != null)
		{
			try
			{
				players[slot].start();
				playing = slot;
			}
			catch (Exception e)
			{
				System.out.println("sound: " + e);
			}
		}
	}

	/** Stops what plays. */
	public void stop(int channel)
	{
		if (playing != -1)
		{
			try
			{
				players[playing].stop();
			}
			catch (Exception e)
			{
			}
			playing = -1;
		}
	}

	/** @return whether something plays. */
	public boolean isPlaying(int channel)
	{
		// A non-looping player that has finished is no longer STARTED, so it stops counting as
		// playing.
		return playing != -1 && players[playing].getState() == Player.STARTED;
	}

	/** @return whether {@code slot} is loaded. */
	public boolean isLoaded(int slot)
	{
		return players[slot] != null;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
