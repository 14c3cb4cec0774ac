/*
 * Runnable that forwards one method call, with its arguments, to the Dart side through
 * MainActivity's event channel. ActivityReceiver runs it directly to report a becomingNoisy event.
 */
package unnamed;

import android.app.Activity;

import com.almelio.tradmate.MainActivity;

import java.util.Map;

/**
 * Kind 7 sends method and arguments on the activity's event channel, if it is set.
 */
public final class ActivityTask implements Runnable {
    public final Activity activity;
    public final String method;
    public final Map arguments;
    public final int kind;

    public ActivityTask(Activity activity, String method, Map arguments, int kind) {
        this.activity = activity;
        this.method = method;
        this.arguments = arguments;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException for any other Activity. kind is stored but never
        // read.
        MessageChannel eventChannel = ((MainActivity) activity).eventChannel;
        // While the channel is still null, the call is dropped and nothing is kept for later.
        if (eventChannel != null) {
            eventChannel.invokeMethod(method, arguments, null);
        }
    }
}
