package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almelio.tradmate.MainActivity;

/**
 * Kind 0 sends becomingNoisy on the target MainActivity's event channel.
 */
public final class ActivityReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public ActivityReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MessageChannel eventChannel = ((MainActivity) target).eventChannel;
        if (eventChannel != null) {
            eventChannel.invokeMethod("becomingNoisy", null, null);
        }
    }
}
