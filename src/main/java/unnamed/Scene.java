/*
 * Records the current scene of a view group in a view tag; exit runs the exit action only while
 * this scene is still current for its root.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.R;

public class Scene {
    public ViewGroup sceneRoot;
    public Runnable exitAction;

    public static Scene getCurrentScene(ViewGroup view) {
        return (Scene) view.getTag(R.id.transition_current_scene);
    }

    public static void setCurrentScene(ViewGroup view, Scene scene) {
        view.setTag(R.id.transition_current_scene, scene);
    }

    public void exit() {
        if (getCurrentScene(sceneRoot) == this && exitAction != null) {
            exitAction.run();
        }
    }
}
