/*
 * Abstract base whose subclasses set and read transition properties of a view, namely bounds,
 * transition alpha, transition visibility and animation matrix, and map a matrix between a view's
 * local and global coordinates with whatever calls the platform offers.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

/** The view properties that transitions set, in the calls the running platform offers. */
public abstract class ViewPropertyBase {
    public abstract void setBounds(View view, int left, int top, int right, int bottom);

    public abstract void setTransitionAlpha(View view, float alpha);

    public abstract void setTransitionVisibility(View view, int visibility);

    public abstract void setAnimationMatrix(View view, Matrix matrix);

    public abstract void transformMatrixToGlobal(View view, Matrix matrix);

    public abstract void transformMatrixToLocal(View view, Matrix matrix);

    public abstract float getTransitionAlpha(View view);
}
