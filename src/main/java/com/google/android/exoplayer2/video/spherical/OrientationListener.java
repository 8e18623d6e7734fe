/*
 * Sensor callback that turns each rotation-vector event into a 4x4 rotation matrix and a roll
 * angle, corrected for the display's rotation, and passes both to every listener. onSensorChanged
 * fixes the order: display remap, then roll, read before the X rotation and the reference are
 * applied, then rotateAroundX and applyReference. tempMatrix is shared scratch for several steps.
 * rotationMatrix is reused on every event, so listeners get the same array each time and must copy
 * it to keep a value.
 */
package com.google.android.exoplayer2.video.spherical;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

import unnamed.MatrixUtil;

public final class OrientationListener implements SensorEventListener {
    public final Display display;
    /**
     * Set by the first applyReference call; nothing here sets it back to false, so later readings
     * stay relative to that first one.
     */
    public boolean referenceCaptured;
    public final Listener[] listeners;
    // Rotation matrix read from the sensor
    public final float[] rotationMatrix = new float[16];
    // Scratch matrix
    public final float[] tempMatrix = new float[16];
    // Reference matrix captured from the first reading
    public final float[] referenceMatrix = new float[16];
    // Orientation orientationAngles
    public final float[] orientationAngles = new float[3];

    public interface Listener {
        void onOrientationChange(float[] rotationMatrix, float roll);
    }

    public OrientationListener(Display display, Listener... listeners) {
        this.display = display;
        // The varargs array is stored as passed, not copied.
        this.listeners = listeners;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Get rotation matrix from sensor
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        
        // Apply rotation based on display orientation
        rotateForDisplay(rotationMatrix, display.getRotation());
        
        // Calculate roll angle
        float roll = getRoll(rotationMatrix);
        
        // Apply coordinate system correction
        rotateAroundX(rotationMatrix);
        
        // Apply reference rotation captured on the first reading
        applyReference(rotationMatrix);
        
        // Notify listeners
        notifyListeners(rotationMatrix, roll);
    }

    public final void rotateForDisplay(float[] matrix, int rotation) {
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
                // Any value other than the four Surface rotations is rejected.
                throw new IllegalStateException();
        }
        // remapCoordinateSystem needs distinct input and output arrays, so the input is copied to
        // tempMatrix first.
        System.arraycopy(matrix, 0, tempMatrix, 0, tempMatrix.length);
        SensorManager.remapCoordinateSystem(tempMatrix, worldAxisX, worldAxisY, matrix);
    }

    public final float getRoll(float[] matrix) {
        // Works in tempMatrix and leaves matrix unchanged; getOrientation fills azimuth, pitch and
        // roll in radians, and index 2 is roll.
        SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X,
                SensorManager.AXIS_MINUS_Z, tempMatrix);
        SensorManager.getOrientation(tempMatrix, orientationAngles);
        return orientationAngles[2];
    }

    public static void rotateAroundX(float[] matrix) {
        // Rotate 90 degrees around X axis
        Matrix.rotateM(matrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

    public final void applyReference(float[] matrix) {
        if (!referenceCaptured) {
            MatrixUtil.invert(referenceMatrix, matrix);
            referenceCaptured = true;
        }
        // multiplyMM must not write into one of its inputs, so matrix is copied first; the first
        // event is multiplied by the reference captured from itself.
        System.arraycopy(matrix, 0, tempMatrix, 0, tempMatrix.length);
        Matrix.multiplyMM(matrix, 0, tempMatrix, 0, referenceMatrix, 0);
    }

    public final void notifyListeners(float[] matrix, float roll) {
        // Listeners are called in array order, on the same thread as onSensorChanged.
        for (Listener listener : listeners) {
            listener.onOrientationChange(matrix, roll);
        }
    }
}
