/*
 * Feeds two simulated rotation-vector readings to an OrientationListener registered with
 * Robolectric's sensor manager and checks the matrices it reports. The first reading is taken as
 * the reference, so each later matrix is the turn since that reading.
 */
package com.google.android.exoplayer2.video.spherical;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationListenerTest {

    /**
     * A unit quaternion for a turn about the z axis, in x, y, z, w order: x and y are 0, z is
     * sin(θ/2), w is cos(θ/2); 90 degrees gives about 0.7071 for both.
     */
    private static float[] aboutZ(double degrees) {
        double half = Math.toRadians(degrees) / 2;
        return new float[] {0, 0, (float) Math.sin(half), (float) Math.cos(half)};
    }

    @Test
    public void rotationMatrixIsRecentredOnTheFirstReading() {
        Context context = RuntimeEnvironment.getApplication();
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        List<float[]> matrices = new ArrayList<>();
        // Each matrix is cloned so the stored entry keeps the values of its own call even if the
        // listener reuses one array.
        sensors.registerListener(new OrientationListener(windows.getDefaultDisplay(), (matrix, roll) -> matrices.add(matrix.clone())),
                rotation, SensorManager.SENSOR_DELAY_GAME);

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setValues(aboutZ(90)).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setValues(aboutZ(180)).build());

        float[] identity = new float[16];
        android.opengl.Matrix.setIdentityM(identity, 0);
        // The 90-degree reading comes out as identity and the 180-degree one as a 90-degree turn,
        // the difference between the two readings.
        assertArrayEquals(identity, matrices.get(0), 1e-5f);
        float[] turnedBy90 = new float[16];
        SensorManager.getRotationMatrixFromVector(turnedBy90, aboutZ(90));
        assertArrayEquals(turnedBy90, matrices.get(1), 1e-5f);
    }
}
