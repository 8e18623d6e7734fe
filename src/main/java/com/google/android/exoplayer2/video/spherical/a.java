package com.google.android.exoplayer2.video.spherical;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

import unnamed.MatrixUtil;

public final class a implements SensorEventListener {
    public final Display e;
    public boolean g;
    public final a_2[] f;
    // Rotation matrix read from the sensor
    public final float[] a = new float[16];
    // Scratch matrix
    public final float[] b = new float[16];
    // Reference matrix captured from the first reading
    public final float[] c = new float[16];
    // Orientation angles
    public final float[] d = new float[3];

    public interface a_2 {
        void a(float[] rotationMatrix, float roll);
    }

    public a(Display display, a_2... listeners) {
        this.e = display;
        this.f = listeners;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Get rotation matrix from sensor
        SensorManager.getRotationMatrixFromVector(a, event.values);
        
        // Apply rotation based on display orientation
        d(a, e.getRotation());
        
        // Calculate roll angle
        float roll = a(a);
        
        // Apply coordinate system correction
        e(a);
        
        // Apply reference rotation captured on the first reading
        c(a);
        
        // Notify listeners
        b(a, roll);
    }

    public final void d(float[] matrix, int rotation) {
        int worldAxisX, worldAxisY;
        switch (rotation) {
            case android.view.Surface.ROTATION_0:
                return; // Already correct orientation
            case android.view.Surface.ROTATION_90:
                worldAxisX = SensorManager.AXIS_Y;
                worldAxisY = SensorManager.AXIS_MINUS_X;
                break;
            case android.view.Surface.ROTATION_180:
                worldAxisX = SensorManager.AXIS_MINUS_X;
                worldAxisY = SensorManager.AXIS_MINUS_Y;
                break;
            case android.view.Surface.ROTATION_270:
                worldAxisX = SensorManager.AXIS_MINUS_Y;
                worldAxisY = SensorManager.AXIS_X;
                break;
            default:
                throw new IllegalStateException();
        }
        System.arraycopy(matrix, 0, b, 0, b.length);
        SensorManager.remapCoordinateSystem(b, worldAxisX, worldAxisY, matrix);
    }

    public final float a(float[] matrix) {
        SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X,
                SensorManager.AXIS_MINUS_Z, b);
        SensorManager.getOrientation(b, d);
        return d[2];
    }

    public static void e(float[] matrix) {
        // Rotate 90 degrees around X axis
        Matrix.rotateM(matrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

    public final void c(float[] matrix) {
        if (!g) {
            MatrixUtil.invert(c, matrix);
            g = true;
        }
        System.arraycopy(matrix, 0, b, 0, b.length);
        Matrix.multiplyMM(matrix, 0, b, 0, c, 0);
    }

    public final void b(float[] matrix, float roll) {
        a_2[] listeners = this.f;
        for (a_2 listener : listeners) {
            listener.a(matrix, roll);
        }
    }
}
