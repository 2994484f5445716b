/*
 * Holds one enemy's mutable state: counters, byte indices, flags, a target rectangle, two Config
 * buffers and two Vectors. reset returns the counters and indices to their starting values, and
 * release drops the held objects. Because release nulls targetRect and reset dereferences it,
 * reset must not run after release.
 */
package unnamed;

import java.util.Vector;

public class Enemy {
  public int turn;

  public int phase;

  public byte previousSlot;

  public int hitCount;

  public int moveCount;

  public byte slotCount;

  public int selectedSlot;

  public byte focusIndex;

  public byte hoverIndex;

  public boolean paused;

  public int elapsedTicks;

  public boolean active;

  public boolean dirty;

  public Rect targetRect = new Rect();

  public byte dirX;

  public byte dirY;

  public byte flags;

  public byte frameCounter;

  public byte lastIndex;

  public Vector objects;

  public Vector events;

  public Config bufferA = new Config();

  public Config bufferB = new Config();

  /**
   * Sets counters to 0 and index fields to -1. It leaves dirX, dirY, slotCount, both Config
   * buffers and both Vectors untouched.
   */
  public void reset() {
    targetRect.reset();
    focusIndex = -1;
    hoverIndex = -1;
    paused = false;
    active = false;
    dirty = false;
    previousSlot = -1;
    selectedSlot = -1;
    lastIndex = -1;
    turn = 0;
    phase = 0;
    hitCount = 0;
    moveCount = 0;
    elapsedTicks = 0;
    frameCounter = 0;
    flags = 0;
    return;
  }

  public void release() {
    /* Drops the references so they can be collected. */
    if (targetRect != null)
      targetRect = null;
    if (bufferB != null)
      bufferB = null;
    if (bufferA != null)
      bufferA = null;
    // The Vector is emptied before the field is nulled, so any other code holding the same Vector
    // also sees it empty.
    if (events != null) {
      events.removeAllElements();
      events = null;
    }
    if (objects != null) {
      objects.removeAllElements();
      objects = null;
    }
  }
}
