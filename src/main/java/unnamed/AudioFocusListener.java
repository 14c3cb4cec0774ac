/*
 * Reacts to audio focus changes according to the type fixed at construction, which also decides
 * how target is cast. Type 1 posts interruption events to an Activity, and every other type
 * forwards the change to a FocusHandler.
 */
package unnamed;

import android.app.Activity;
import android.media.AudioManager;

import java.util.Collections;
import java.util.Map;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int type;
    public final Object target;

    public AudioFocusListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAudioFocusChange(final int focusChange) {
        switch (this.type) {
            case 0:
                ((FocusHandler) target).handleFocusChange(focusChange);
                break;
            case 1:
                Activity activity = (Activity) target;
                // The three loss codes post interruptionBegan with no data; AUDIOFOCUS_GAIN posts
                // interruptionEnded with shouldResume true; any other code, such as a transient
                // gain, posts nothing.
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                        && focusChange != AudioManager.AUDIOFOCUS_LOSS
                ) {
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        Map data = Collections.singletonMap("shouldResume", true);
                        // runOnUiThread makes the task run on the activity's UI thread.
                        activity.runOnUiThread(new ActivityTask(activity, "interruptionEnded", data, 7));
                    }
                } else {
                    activity.runOnUiThread(new ActivityTask(activity, "interruptionBegan", null, 7));
                }
                break;
            default:
                ((FocusHandler) target).handleFocusChange(focusChange);
                break;
        }
    }
}
