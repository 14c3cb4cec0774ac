/*
 * Robolectric tests that drive MainActivity through the FlutterEngine messenger. call encodes a
 * ChannelCall, delivers it on a named channel and collects the decoded answers in order.
 * sentToDart decodes every message the activity sent to the Dart side. The tests cover imports
 * from VIEW intents, sound font picking and listing, sharing through a FileProvider, and audio
 * focus and noisy broadcasts. Each test starts its own activity, and answers keeps accumulating
 * within a test, so assertions compare whole lists.
 */
package com.almelio.tradmate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChannelCall;
import unnamed.Codec;
import unnamed.MapUtil;
import unnamed.KeyValuePair;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Codec codec = new Codec();
    /**
     * Decoded replies in arrival order. A success is a one-item list, an error is a three-item
     * list, and not implemented appears as null.
     */
    private final List<Object> answers = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * channel is appended to the app's channel prefix. The reply callback decodes the bytes unless
     * the handler answered with null.
     */
    private void call(String channel, String method, Object arguments) {
        ((FlutterEngine) activity.messenger).deliver("com.almelio.tradmate/" + channel,
                codec.encode(new ChannelCall(method, arguments)),
                bytes -> answers.add(bytes == null ? null : codec.decode((byte[]) bytes)));
    }

    /**
     * Formats each sent message as channel, method and arguments, so tests can compare readable
     * strings.
     */
    private List<String> sentToDart() {
        List<String> calls = new ArrayList<>();
        for (KeyValuePair message : ((FlutterEngine) activity.messenger).sent) {
            ChannelCall call = (ChannelCall) codec.decode((byte[]) message.second);
            calls.add(message.first + " " + call.method + " " + call.arguments);
        }
        return calls;
    }

    /**
     * Writes the file into the app's cache directory, replacing any earlier file of that name, and
     * returns a file Uri for it.
     */
    private Uri file(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return Uri.fromFile(file);
    }

    private Intent view(String name, byte[] content) throws Exception {
        return new Intent(Intent.ACTION_VIEW, file(name, content));
    }

    @Test
    public void importsTradmateFilesAtStartAndLater() throws Exception {
        // A .tradmate file opened at launch produces exactly one event carrying its name and its
        // text content.
        start(view("song.tradmate", "{\"tune\":1}".getBytes("UTF-8")));
        String imported = "com.almelio.tradmate/events tradmateImportAvailable {name=song.tradmate, content={\"tune\":1}}";
        assertEquals(Arrays.asList(imported), sentToDart());
        // getPendingImport answers with the same map the event carried, wrapped as a success.
        call("events", "getPendingImport", null);
        assertEquals(Arrays.asList(Arrays.asList(activity.lastImportArgs)), answers);
        assertEquals("song.tradmate", activity.lastImportArgs.get("name"));

        // A .txt name and a .tradmate file one byte over 5 MiB (5,242,881 bytes) are both ignored,
        // so still only one event has been sent.
        controller.newIntent(view("notes.txt", new byte[1]));
        controller.newIntent(view("big.tradmate", new byte[5 * 1024 * 1024 + 1]));
        assertEquals(1, sentToDart().size());
        // The extension check ignores case, so .TRADMATE is accepted.
        controller.newIntent(view("second.TRADMATE", "b".getBytes("UTF-8")));
        assertEquals("com.almelio.tradmate/events tradmateImportAvailable {name=second.TRADMATE, content=b}",
                sentToDart().get(1));
    }

    /**
     * Starts the picker and checks that it uses ACTION_OPEN_DOCUMENT. It then returns name as a
     * two-byte file, or cancels when name is null. Each call adds one answer.
     */
    private void pick(String name) throws Exception {
        call("soundfont", "pickSoundFont", null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Intent picked = name == null ? null : new Intent().setData(file(name, new byte[]{1, 2}));
        shadowOf(activity).receiveResult(picker, name == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
    }

    /**
     * Builds the expected error triple. The message text depends on the code.
     */
    private List<Object> error(String code) {
        return Arrays.asList(code, code.equals("picker_busy") ? "文件选择器已经打开。" : "请选择 SF2 或 SF3 音色库。", null);
    }

    @Test
    public void picksSoundFontsUnderFreeNames() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        call("soundfont", "pickSoundFont", null);
        // The second pick arrives while the first picker is still open, so it is refused at once.
        // The busy error is therefore the only answer before the first result comes back.
        call("soundfont", "pickSoundFont", null);
        assertEquals(Arrays.asList(error("picker_busy")), answers);
        // Completes the first pick with a one-byte Piano.SF2, which is stored under its own name.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(file("Piano.SF2", new byte[]{7})));
        pick("Piano.SF2");
        pick("tradmate.sf2");
        pick("readme.txt");
        pick(null);
        // Expected answers in order: busy error, then Piano.SF2. The second Piano.SF2 is stored as
        // Piano-2.sf2 with a lowercase extension. tradmate.sf2 is stored as tradmate-2.sf2.
        // readme.txt is refused, and the cancel answers null.
        assertEquals(Arrays.asList(error("picker_busy"), Arrays.asList("Piano.SF2"), Arrays.asList("Piano-2.sf2"),
                Arrays.asList("tradmate-2.sf2"), error("invalid_soundfont"), Arrays.asList((Object) null)), answers);
        // The first import keeps its one-byte content, so the later two-byte Piano pick did not
        // overwrite it.
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(new File(activity.soundFontDir(), "Piano.SF2").toPath()));

        Uri broken = Uri.parse("content://media/Broken.sf2");
        // This stream yields three bytes and then fails, to exercise a copy that breaks partway
        // through.
        shadowOf(activity.getContentResolver()).registerInputStream(broken, new InputStream() {
            int read;
            public int read() throws IOException {
                if (read++ < 3) return 1;
                throw new IOException("gone");
            }
        });
        call("soundfont", "pickSoundFont", null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(broken));
        // The IOException's message becomes the error message.
        assertEquals(Arrays.asList("import_failed", "gone", null), answers.get(answers.size() - 1));
        // The partly written file is not left in the sound font folder.
        assertFalse(new File(activity.soundFontDir(), "Broken.sf2").exists());
    }

    @Test
    public void listsSoundFontsSortedIgnoringCase() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // notes.txt is skipped, and the rest sort by name ignoring case, so A comes before b,
        // which comes before c.
        for (String name : new String[]{"b.SF3", "notes.txt", "A.sf2", "c.sf2"}) {
            new File(activity.soundFontDir(), name).createNewFile();
        }
        call("soundfont", "listSoundFonts", null);
        // Success wraps the name list in a list, and answers wraps that again.
        assertEquals(Arrays.asList(Arrays.asList(Arrays.asList("A.sf2", "b.SF3", "c.sf2"))), answers);
    }

    @Test
    public void sharesThroughFileProvider() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // The é content checks that the text is written as UTF-8.
        call("share", "shareTradmateFile", MapUtil.mapOf(new KeyValuePair("filename", "set.tradmate"), new KeyValuePair("content", "é")));
        File shared = new File(activity.getCacheDir(), "tradmate_share/set.tradmate");
        assertEquals("é", new String(Files.readAllBytes(shared.toPath()), "UTF-8"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is exposed through the FileProvider's content Uri under tradmate_share,
        // not as a file Uri.
        assertEquals("content://com.almelio.tradmate.fileprovider/tradmate_share/set.tradmate", uri.toString());

        // A name containing a slash and a name without the .tradmate extension are both refused
        // with bad_share.
        call("share", "shareTradmateFile", MapUtil.mapOf(new KeyValuePair("filename", "a/set.tradmate"), new KeyValuePair("content", "")));
        call("share", "shareTradmateFile", MapUtil.mapOf(new KeyValuePair("filename", "set.txt"), new KeyValuePair("content", "")));
        List<Object> badShare = Arrays.asList("bad_share", "无法生成分享文件。", null);
        assertEquals(Arrays.asList(Arrays.asList((Object) null), badShare, badShare), answers);
    }

    @Test
    public void holdsAudioFocusAndReportsInterruptions() {
        start(new Intent(Intent.ACTION_MAIN));
        AudioManager audioManager = activity.getSystemService(AudioManager.class);
        // During setup, focus was requested with the activity's own request object.
        assertEquals(activity.audioFocusRequest, shadowOf(audioManager).getLastAudioFocusRequest().audioFocusRequest);
        // A transient loss reports interruptionBegan. Regaining focus reports interruptionEnded
        // with shouldResume true.
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The broadcast reaches the receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.almelio.tradmate/events interruptionBegan null",
                "com.almelio.tradmate/events interruptionEnded {shouldResume=true}",
                "com.almelio.tradmate/events becomingNoisy null"), sentToDart());

        // A picker that is still open when the activity is destroyed is answered with null, as if
        // it had been cancelled.
        call("soundfont", "pickSoundFont", null);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList(Arrays.asList((Object) null)), answers);
        // Destroying the activity abandons that same focus request and unregisters the noisy
        // receiver.
        assertEquals(activity.audioFocusRequest, shadowOf(audioManager).getLastAbandonedAudioFocusRequest());
        assertFalse(activity.receiverRegistered);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)).isEmpty());
    }
}
