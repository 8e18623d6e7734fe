/*
 * Interpolates float arrays element by element for animations, writing into a supplied reusable
 * array when one is set.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    public float[] values;

    public FloatArrayEvaluator(float[] values) {
        this.values = values;
    }

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        // 若提供了复用数组则写入该数组，否则新建
        float[] array = this.values;
        if (array == null) {
            array = new float[startValue.length];
        }
        // The loop runs over the output array's length, so both inputs need at least that many
        // elements.
        for (int i = 0; i < array.length; i++) {
            // For example, fraction 0.25, start 2 and end 6 give 2 + 0.25 × 4 = 3.
            array[i] = startValue[i] + fraction * (endValue[i] - startValue[i]);
        }
        return array;
    }

}
