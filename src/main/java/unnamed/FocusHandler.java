/*
 * Callback for audio focus changes that receives the platform's focus change code.
 */
package unnamed;

public interface FocusHandler {
    void handleFocusChange(int focusChange);
}
