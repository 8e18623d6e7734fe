package unnamed;

import androidx.lifecycle.LifecycleOwner;

/** Another name of AndroidX's LifecycleOwner, as the barcode view is one. */
public interface LifecycleEventDispatch extends LifecycleOwner {
}
