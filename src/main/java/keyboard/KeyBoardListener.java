package keyboard;

/**
 * Told when the soft keyboard shows or hides.
 */
public interface KeyBoardListener {
    /**
     * @param shown  whether the keyboard is showing
     * @param height the keyboard's height in pixels (0 while hidden)
     */
    void onKeyBoardEvent(boolean shown, int height);
}
