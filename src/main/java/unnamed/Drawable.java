/*
 * Declares slot-based loading, per-channel play, stop and status queries, and a global enable
 * switch.
 */
package unnamed;

public interface Drawable {
    void load(int slot, int resourceId, int loopCount, int n);

    void play(int channel, int slot);

    void stop(int channel);

    boolean isPlaying(int channel);

    boolean isLoaded(int slot);

    void setEnabled(boolean enabled);
}
