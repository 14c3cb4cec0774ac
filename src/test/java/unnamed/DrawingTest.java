package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;

import io.flutter.embedding.engine.FlutterJNI;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    /**
     * Encodes a real 3 by 2 PNG with ImageIO, so the decoder sees a header with a known width and
     * height.
     */
    private static ImageDecoder.Source png() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return ImageDecoder.createSource(ByteBuffer.wrap(bytes.toByteArray()));
    }

    @Test
    public void headerListenerReportsSizeWhileAGeneratorIsHeld() throws Exception {
        ValueHolder holder = new ValueHolder(new NativeImageGenerator(42L));
        Bitmap bitmap = ImageDecoder.decodeBitmap(png(), new HeaderDecodedListener(holder));
        assertEquals(3, bitmap.getWidth());
        // The size is stored under the generator's handle 42, width first, matching the image's 3
        // by 2.
        assertArrayEquals(new int[]{3, 2}, FlutterJNI.sizes.get(42L));

        // The static map is shared, so it is cleared first. With an empty holder decoding still
        // succeeds, but nothing is reported.
        FlutterJNI.sizes.clear();
        assertNotNull(ImageDecoder.decodeBitmap(png(), new HeaderDecodedListener(new ValueHolder(null))));
        assertEquals(0, FlutterJNI.sizes.size());
    }

    @Test
    public void tintManagerLoadsAndTintsDrawables() {
        TintResourceManager.initialize();
        TintResourceManager manager = TintResourceManager.instance;
        assertNotNull(manager.getDrawable(RuntimeEnvironment.getApplication(), android.R.drawable.ic_delete));
        // After initialize and one load, the manager's delegate has its hooks set.
        assertNotNull(manager.delegate.hooks);

        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        int[] pressed = {android.R.attr.state_pressed};
        TintInfo tint = new TintInfo();
        // A ColorStateList takes the first state set that matches, so pressed gives RED; the empty
        // set matches any other state and gives BLUE.
        tint.tintList = new ColorStateList(new int[][]{pressed, {}}, new int[]{Color.RED, Color.BLUE});
        tint.hasTintList = true;
        TintResourceManager.applyTint(drawable, tint, pressed);
        // With a tint list but no tint mode, the expected filter uses SRC_IN with the colour for
        // the current state.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), drawable.getColorFilter());

        // A TintInfo with neither flag set removes the filter that the previous call applied.
        TintResourceManager.applyTint(drawable, new TintInfo(), pressed);
        assertNull(drawable.getColorFilter());
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        TintInfo modeOnly = new TintInfo();
        modeOnly.tintMode = PorterDuff.Mode.MULTIPLY;
        modeOnly.hasTintMode = true;
        // A tint mode without a tint list also clears an existing filter rather than keeping or
        // altering it.
        TintResourceManager.applyTint(drawable, modeOnly, pressed);
        assertNull(drawable.getColorFilter());
    }
}
