package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Stand-in for a published Flutter plugin that the generated registrant adds and the tree does not hold; it
 * registers the tree's photo-view factory with the engine's platform views.
 */
public class PhotoViewPlugin implements FlutterPlugin {
    /**
     * Only the view factory is registered; detaching below does nothing.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PlatformViewRegistrar.registerFactory(binding.getPlatformViewRegistry(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
