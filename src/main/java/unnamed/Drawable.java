package unnamed;

public interface Drawable {
    void setBounds(int x, int y, int width, int height);

    void setPosition(int x, int y);

    void setIndex(int i);

    boolean isVisible(int x);

    boolean isPressed(int x);

    void setEnabled(boolean x);
}
