package com.almelio.tradmate;

import android.content.Intent;
import android.net.Uri;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelCall;
import unnamed.Codec;
import unnamed.KeyValuePair;

/**
 * Starts MainActivity, with a VIEW intent for -Dtradmate.file when it is set, and prints each
 * message that it sent to the Dart side.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        String path = System.getProperty("tradmate.file");
        Intent intent = path == null ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path).getAbsoluteFile()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (KeyValuePair message : ((FlutterEngine) activity.messenger).sent) {
            ChannelCall call = (ChannelCall) new Codec().decode((byte[]) message.second);
            System.out.println(message.first + ": " + call.method + " " + call.arguments);
        }
    }
}
