/*
 * Robolectric tests of the helpers the tunnel and gyroscope code rely on: the index buffer that
 * joins tunnel rings, the texel arrays of SwingedShapeOpt, RandomLibrary.Intervall's range and
 * SensorHandlerGL2's mapping of gyroscope axes to screen rotation. Each test builds its inputs
 * itself and checks exact values.
 */
package lanrito.tunneltothementalplane.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Random;

import lanrito.tunneltothementalplane.Device;
import lanrito.tunneltothementalplane.graphics.SwingedShapeOpt;

/** The rules that the tunnel and the gyroscope rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void tunnelIndicesJoinEachRingToTheNextAndWrapAroundTheRing() {
        // 6000 vertices in rings of 20 give 300 rings and 299 joins; each join has 20 quads of 6
        // indices, so 299 * 120 = 35880.
        short[] indices = TheLibrary.createIndicesTunnel(6000, 20);
        assertEquals(35880, indices.length);
        // The first quad splits into triangles (0, 1, 20) and (1, 21, 20).
        assertArrayEquals(new short[]{0, 1, 20, 1, 21, 20}, Arrays.copyOfRange(indices, 0, 6));
        // the last point of the first ring closes the ring with point 0
        assertArrayEquals(new short[]{19, 0, 39, 0, 20, 39}, Arrays.copyOfRange(indices, 19 * 6, 20 * 6));
        // The largest index must be 5999, the last vertex, so no index points past the vertex
        // array.
        int max = 0;
        for (short index : indices)
            max = Math.max(max, index);
        assertEquals(5999, max);
    }

    @Test
    public void texelBlocksStayInsideTheirArray() {
        // 1010 vertices leave 100 floats after the last block of 160, 1024 leave 128 after 320
        float[] rows = new SwingedShapeOpt(1010, 10, 1f, 1, 1f, 7).createTexels20RowsWith3();
        // At two floats per vertex, 1010 vertices give 2020 floats; twelve blocks of 160 fill
        // indices 0 to 1919, and 1920 to 2019 stay 0.
        assertEquals(.5f, rows[1919], 0f);
        assertEquals(0f, rows[2019], 0f);
        float[] smoothest = new SwingedShapeOpt(1024, 10, 1f, 1, 1f, 7).createTexelsSmoothest();
        // 1024 vertices give 2048 floats; six blocks of 320 end at 1919, leaving 1920 to 2047 at
        // 0.
        assertEquals(.25f, smoothest[1919], 0f);
        assertEquals(0f, smoothest[2047], 0f);
    }

    @Test
    public void intervallExcludesItsUpperBound() {
        // A fixed seed makes the 2000 draws the same on each run.
        Random rand = new Random(1);
        boolean[] seen = new boolean[7];
        for (int i = 0; i < 2000; i++) {
            int value = RandomLibrary.Intervall(rand, 0, 70);
            assertTrue(value >= 0 && value < 70);
            // Values are grouped by tens, so seeing all seven groups shows the draws reach every
            // part of 0 to 69.
            seen[value / 10] = true;
        }
        assertArrayEquals(new boolean[]{true, true, true, true, true, true, true}, seen);
    }

    @Test
    public void gyroscopeAxesFollowTheScreenRotation() {
        Sensor gyroscope = Device.gyroscope();
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        SensorHandlerGL2 handler = new SensorHandlerGL2(app.getPackageManager(), sensors);
        // Listeners are registered before the turn so the reading reaches the handler.
        handler.registerSensorListeners();
        Device.turnAboutX(gyroscope, 1f);

        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        // Under ROTATION_90 the turn of 1 rad about the device's x axis must come out as 1 rad
        // (≈57.3°) about the model's y axis, with no scaling.
        handler.handleGyroscopeRotation(Surface.ROTATION_90, 0, 1f, null, model);
        // in landscape the device's x axis is the screen's y axis
        float[] expected = new float[16];
        Matrix.setIdentityM(expected, 0);
        Matrix.rotateM(expected, 0, (float) Math.toDegrees(1), 0, 1, 0);
        for (int i = 0; i < 16; i++)
            assertEquals(expected[i], model[i], 1e-4f);

        handler.unRegisterSensorListeners();
        // Unregistering must leave no listener on the sensor manager.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
