package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for a published Flutter plugin that the generated registrant adds and the tree does not hold. */
public class AmapFlutterLocationPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
