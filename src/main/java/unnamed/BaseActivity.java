package unnamed;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Starts the engine that draws the screens and keeps it as the messenger for the channels.
 */
public class BaseActivity extends Activity {
    public Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new FlutterEngine();
    }
}
