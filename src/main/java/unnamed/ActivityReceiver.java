/*
 * On every broadcast, whatever its intent, casts target to an Activity and runs an ActivityTask on
 * the spot. That task sends becomingNoisy with no arguments on the activity's event channel.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
        // The intent and kind are not read. target must be a MainActivity, because ActivityTask
        // casts the activity to that type.
        new ActivityTask((Activity) target, "becomingNoisy", null, 7).run();
    }
}
