/*
 * Measures frame timing: call update once per frame to refresh the millisecond delta since the
 * previous call and, once per interval, the frame rate.
 */
package unnamed;

public class FpsCounter
{
	private int interval;
	private int frameCount;
	private long lastFpsTime;

	private long lastTime;
	private int msPerSecond = 1000;

	//
	// Properties
	private int delta;
	private int deltaSeconds;
	private int fps;
	private int totalTime;

	public FpsCounter()
	{
		setInterval(1);
		reset();
	}

	public void reset()
	{
		frameCount = 0;
		lastTime = lastFpsTime = System.currentTimeMillis();
		totalTime = 0;
	}

	public void setInterval(int seconds)
	{
		interval = msPerSecond * seconds;
	}

	public int getDelta()
	{
		return delta;
	}

	public void update()
	{
		long time = System.currentTimeMillis();
		frameCount++;
		// Strictly greater, so with the default 1000 ms interval the rate refreshes only after
		// more than a second.
		if (time - lastFpsTime > interval) 
		{
			long epoch = time - lastFpsTime;
			if (epoch > 0)
			{
				// Integer math, e.g. 30 frames over 1200 ms gives 30*1000/1200 = 25.
				fps = (int) (frameCount * msPerSecond / epoch);					
			}

			frameCount = 0;
			lastFpsTime = time;
		}

		delta = (int) (time - lastTime);
		deltaSeconds = delta * FixedPoint.parse("0.001");
		lastTime = time;
		totalTime += deltaSeconds;
	}
}
