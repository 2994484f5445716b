package unnamed;

/**
 * Item state with hidden and highlighted flags, a slot index and an
 * animation.
 */
public class SelectableItem {
	public Rect animation = new Rect();
	public boolean hidden;
	public boolean highlighted;
	public byte slot;

	public void reset() {
		hidden = false;
		highlighted = false;
		animation.reset();
		slot = -1;
	}

	public void release() {
		if (animation != null) {
			animation = null;
		}
	}
}
