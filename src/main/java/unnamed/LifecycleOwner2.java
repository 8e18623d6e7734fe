package unnamed;

import androidx.lifecycle.LifecycleOwner;

/** Another name of AndroidX's LifecycleOwner, as the saved-state controller knows it. */
public interface LifecycleOwner2 extends LifecycleOwner {
}
