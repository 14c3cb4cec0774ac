/*
 * Hosts the app's three message channels, keeps audio focus for the activity's lifetime and moves
 * .tradmate and sound font files in and out of app storage. All three channels share one codec and
 * are answered by onMessage, which dispatches on the call's method name. A .tradmate document
 * opened through an ACTION_VIEW intent, at launch or through onNewIntent, is read into
 * lastImportArgs and pushed on the events channel. Sound font picking spans two callbacks, with
 * pendingPick carrying the reply from pickSoundFont to onActivityResult. Sharing writes the text
 * to the cache folder and hands a FileProvider URI to a chooser.
 */
package com.almelio.tradmate;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityReceiver;
import unnamed.AudioFocusListener;
import unnamed.BaseActivity;
import unnamed.ChannelCall;
import unnamed.ChannelResult;
import unnamed.Codec;
import unnamed.CollectionUtil;
import unnamed.CommonUtil;
import unnamed.Encodings;
import unnamed.IoUtil;
import unnamed.KeyValuePair;
import unnamed.ListUtil;
import unnamed.MapUtil;
import unnamed.MessageChannel;
import unnamed.MessageHandler;
import unnamed.PlatformCompat;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public final class MainActivity extends BaseActivity implements MessageHandler {
    public static final int defaultMode = 0;
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores any result that
     * carries a different code.
     */
    private static final int PICK_SOUND_FONT = 4107;
    public MessageChannel eventChannel;
    public MessageChannel shareChannel;
    public MessageChannel soundfontChannel;
    /**
     * Reply of the pickSoundFont call still waiting for the picker; non-null means a picker is
     * open, and it is cleared in onActivityResult or onDestroy.
     */
    public ChannelResult pendingPick;
    /**
     * Name and content map of the most recently accepted import; it stays until a later import
     * replaces it, so getPendingImport can fetch it on demand, and it is null before the first
     * one.
     */
    public Map lastImportArgs;
    public AudioManager audioManager;
    public AudioFocusRequest audioFocusRequest;
    /**
     * Type 1 makes focus changes post interruptionBegan and interruptionEnded events to this
     * activity.
     */
    public final AudioFocusListener audioFocusListener = new AudioFocusListener(1, this);

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Codec codec = new Codec();
        eventChannel = new MessageChannel(messenger, "com.almelio.tradmate/events", codec, null);
        shareChannel = new MessageChannel(messenger, "com.almelio.tradmate/share", codec, null);
        soundfontChannel = new MessageChannel(messenger, "com.almelio.tradmate/soundfont", codec, null);
        // Every channel routes to the same onMessage, so any of the four method names is answered
        // whichever channel the call arrives on.
        eventChannel.setMessageHandler(this);
        shareChannel.setMessageHandler(this);
        soundfontChannel.setMessageHandler(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // From API 26 the request object is kept in audioFocusRequest because onDestroy needs that
        // same object to abandon focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusListener).build();
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Lets onDestroy unregister the receiver only once.
        receiverRegistered = true;
        // Only the launching intent is handled here; later ones arrive through onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * Answers the method calls of all three channels.
     */
    @Override
    public final void onMessage(Object message, ChannelResult reply) {
        ChannelCall call = (ChannelCall) message;
        switch (call.method) {
            case "getPendingImport":
                // Replies null when no import has been accepted yet.
                reply.success(lastImportArgs);
                break;
            case "pickSoundFont":
                pickSoundFont(reply);
                break;
            case "listSoundFonts":
                reply.success(listSoundFonts());
                break;
            case "shareTradmateFile":
                shareTradmateFile(call, reply);
                break;
            default:
                reply.notImplemented();
                break;
        }
    }

    @Override
    public final void onDestroy() {
        if (this.receiverRegistered) {
            this.unregisterReceiver(this.noisyReceiver);
            this.receiverRegistered = false;
        }
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            // Mirrors the branch in onCreate, so focus is abandoned with the same request object
            // or listener that acquired it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest audioFocusRequest = this.audioFocusRequest;
                if (audioFocusRequest != null) {
                    PlatformCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest);
                }
            } else {
                audioManager.abandonAudioFocus(this.audioFocusListener);
            }
        }
        // A picker still open at teardown gets a null reply so the waiting call is answered;
        // clearing pendingPick makes any late onActivityResult do nothing.
        ChannelResult outcome = this.pendingPick;
        if (outcome != null) {
            outcome.success(null);
        }
        this.pendingPick = null;
        super.onDestroy();
    }

    public final void handleIntent(Intent intent) {
        // A null intent yields a null action, which does not equal ACTION_VIEW, so it returns
        // early too.
        if (!CommonUtil.areEqual(intent == null ? null : intent.getAction(), Intent.ACTION_VIEW)) return;
        Uri uri = intent.getData();
        if (uri != null) {
            // Name comes from the provider's display name, then the URI's last path segment, then
            // a fallback that ends in .tradmate so it passes the extension check.
            String name = queryDisplayName(uri);
            if (name == null) {
                name = uri.getLastPathSegment();
                if (name == null) {
                    name = "TradMate.tradmate";
                }
            }
            // The check ignores case, so "Song.TRADMATE" is accepted.
            if (name.toLowerCase(Locale.ROOT).endsWith(".tradmate")) {
                // Any exception or OutOfMemoryError while reading ends the import silently, with
                // lastImportArgs left as it was.
                try {
                    InputStream inputStream = this.getContentResolver().openInputStream(uri);
                    if (inputStream == null) {
                        return;
                    }
                    byte[] byteArray;
                    try {
                        // Starts the buffer at 8 KiB or the stream's available() estimate,
                        // whichever is larger.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8 * 1024, inputStream.available()));
                        StreamUtil.copy(inputStream, buffer);
                        byteArray = buffer.toByteArray();
                    } catch (Throwable throwable) {
                        // Closes the stream with the read failure attached, then rethrows it to
                        // the catch below.
                        IoUtil.closeFinally(inputStream, throwable);
                        throw throwable;
                    }
                    inputStream.close();

                    // Content over 5 MiB (5,242,880 bytes) is read but dropped without notice.
                    if (byteArray.length <= 5 * 1024 * 1024) {
                        // getName keeps only the last path element, e.g. "a/b.tradmate" becomes
                        // "b.tradmate".
                        String fileName = new File(name).getName();
                        String content = new String(byteArray, Encodings.DEFAULT);
                        this.lastImportArgs = MapUtil.mapOf(
                                new KeyValuePair("name", fileName),
                                new KeyValuePair("content", content)
                        );
                        MessageChannel eventChannel = this.eventChannel;
                        if (eventChannel != null) {
                            // Pushed without a reply callback; the same map stays available
                            // through getPendingImport.
                            eventChannel.invokeMethod("tradmateImportAvailable", this.lastImportArgs, null);
                        }
                    }
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        }
    }

    public final void pickSoundFont(ChannelResult result) {
        // Only one pick may be open; a second call gets picker_busy while the first reply is
        // pending.
        if (this.pendingPick != null) {
            result.error("picker_busy", "文件选择器已经打开。", null);
            return;
        }
        pendingPick = result;
        // The MIME filter only narrows the picker; acceptance is decided by the extension check in
        // onActivityResult.
        Intent picker = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/octet-stream").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/octet-stream", "audio/sf2", "audio/sf3"
        });
        startActivityForResult(picker, PICK_SOUND_FONT);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_SOUND_FONT) return;
        ChannelResult callback = pendingPick;
        if (callback == null) return;
        // Cleared before any reply is sent, so each pending reply is answered once and a new pick
        // can start.
        pendingPick = null;
        // Cancelling the picker or returning no URI is answered with success(null), not an error.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            callback.success(null);
            return;
        }
        Uri uri = data.getData();
        try {
            String original = queryDisplayName(uri);
            if (original == null) {
                String segment = uri.getLastPathSegment();
                if (segment != null) {
                    // Without a display name, the text after the last '/' of the last path segment
                    // is used.
                    original = StringUtil.substringAfterLast(segment, '/', segment);
                }
            }
            String filename;
            if (original != null) {
                filename = new File(original).getName();
            } else filename = null;
            // A missing name becomes "", which the blank check below rejects.
            if (filename == null) {
                filename = "";
            }
            // Extension is lowercased, so "Piano.SF2" gives "sf2" and a name with no dot gives "".
            String extension = StringUtil.substringAfterLast(filename, '.', "").toLowerCase(Locale.ROOT);
            if (StringUtil.isBlank(filename) || !CommonUtil.setOf("sf2", "sf3").contains(extension)) {
                callback.error("invalid_soundfont", "请选择 SF2 或 SF3 音色库。", null);
                return;
            }
            // Base is cut at the last dot, e.g. "my.piano.sf2" gives "my.piano".
            int index = StringUtil.lastIndexOf(filename, '.');
            String base = index == -1 ? filename : filename.substring(0, index);
            File destination = new File(soundFontDir(), filename);
            int suffix = 2;
            // "tradmate.sf2" is reserved even when absent, and taken names get a counter, e.g.
            // "Piano.sf2" becomes "Piano-2.sf2", then "Piano-3.sf2"; the renamed file uses the
            // lowercased extension.
            while (CommonUtil.areEqual(destination.getName(), "tradmate.sf2") || destination.exists()) {
                destination = new File(soundFontDir(), base + "-" + suffix + "." + extension);
                suffix++;
            }
            InputStream input = this.getContentResolver().openInputStream(uri);
            if (input == null) {
                throw new IllegalStateException("无法读取所选文件。");
            }
            // A failed copy closes both streams and deletes the partial file before rethrowing.
            // Exceptions reach the caller as import_failed.
            try {
                FileOutputStream output = new FileOutputStream(destination);
                try {
                    StreamUtil.copy(input, output);
                } catch (Throwable throwable) {
                    IoUtil.closeFinally(output, throwable);
                    destination.delete();
                    throw throwable;
                }
                output.close();
            } catch (Throwable throwable) {
                IoUtil.closeFinally(input, throwable);
                throw throwable;
            }
            input.close();
            // Replies with the stored name, which may differ from the picked one after renaming.
            callback.success(destination.getName());
        } catch (Exception ex) {
            callback.error("import_failed", ex.getLocalizedMessage(), null);
        }
    }

    /**
     * Returns the names, not paths, of regular files whose extension is sf2 or sf3 in any case,
     * sorted case-insensitively; an unreadable folder, where listFiles gives null, yields an empty
     * list.
     */
    public final List listSoundFonts() {
        File directory = soundFontDir();
        File[] listFiles = directory.listFiles();
        File[] folder = listFiles == null ? new File[0] : listFiles;
        ArrayList file = new ArrayList();
        for (File fileInFolder : folder) {
            if (!fileInFolder.isFile()) continue;
            Set formats = CommonUtil.setOf("sf2", "sf3");
            String name = fileInFolder.getName();
            String extension = StringUtil.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT);
            if (!formats.contains(extension)) continue;
            file.add(fileInFolder);
        }
        ArrayList fontName = new ArrayList(CollectionUtil.capacityOf(file));
        int temp = 0;
        int size = file.size();
        while (temp < size) {
            File element = (File) file.get(temp++);
            fontName.add(element.getName());
        }
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        List sorted;
        // Lists of zero or one name are copied without sorting.
        if (fontName.size() <= 1) {
            sorted = ListUtil.toList(fontName);
        } else {
            Object[] array = fontName.toArray(new Object[0]);
            Arrays.sort(array, comparator);
            sorted = Arrays.asList(array);
        }
        return sorted;
    }

    public final File soundFontDir() {
        File folder = new File(getFilesDir(), "TradMate/soundfonts");
        // Called on every access so the folder exists before listing or writing; on an existing
        // folder it does nothing.
        folder.mkdirs();
        return folder;
    }

    public final String queryDisplayName(Uri uri) {
        // Asks only for DISPLAY_NAME; a null cursor or an empty result gives null, otherwise the
        // first row's value.
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            String name;
            try {
                name = cursor.moveToFirst() ? cursor.getString(0) : null;
            } catch (Throwable throwable) {
                // Closes the cursor with the failure attached, then rethrows it.
                IoUtil.closeFinally(cursor, throwable);
                throw throwable;
            }
            cursor.close();
            return name;
        }
        return null;
    }

    public final void shareTradmateFile(ChannelCall call, ChannelResult result) {
        try {
            String original = (String) call.argument("filename");
            String content = (String) call.argument("content");
            // Filename must be non-blank, a bare name with no directory part ("dir/x.tradmate"
            // fails because getName returns "x.tradmate") and end in .tradmate in any case;
            // content must be non-null and at most 5 MiB once encoded. Any failure replies
            // bad_share.
            if (original == null || StringUtil.isBlank(original) || !CommonUtil.areEqual(new File(original).getName(), original) || !original.toLowerCase(Locale.ROOT).endsWith(".tradmate") || content == null || content.getBytes(Encodings.DEFAULT).length > 5 * 1024 * 1024) {
                result.error("bad_share", "无法生成分享文件。", null);
                return;
            }
            File shareDir = new File(getCacheDir(), "tradmate_share");
            shareDir.mkdirs();
            // FileOutputStream truncates, so an earlier share with the same name is overwritten.
            File destination = new File(shareDir, original);
            FileOutputStream output = new FileOutputStream(destination);
            try {
                IoUtil.writeText(output, content, Encodings.DEFAULT);
            } catch (Throwable throwable) {
                IoUtil.closeFinally(output, throwable);
                throw throwable;
            }
            output.close();
            // Authority is the package name plus ".fileprovider"; FileProvider throws when the
            // file is not under a path configured for that authority.
            Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", destination);
            // Read grant lets the receiving app open the content URI.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("application/vnd.tradmate+json").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "分享"));
            // Success means the chooser was started, not that anything was shared.
            result.success(null);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, propagates to the caller unchanged instead of
            // becoming an error reply.
            throw rethrow(throwable);
        }
    }

    public boolean receiverRegistered;

    /**
     * Registered for ACTION_AUDIO_BECOMING_NOISY in onCreate.
     */
    public final ActivityReceiver noisyReceiver = new ActivityReceiver(this, 0);

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, which is then imported exactly as at
        // launch.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The cast to T has no effect at runtime after erasure, so any Throwable leaves without being
     * declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
