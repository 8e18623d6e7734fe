/*
 * Launches MainActivity under Robolectric and inspects the Flutter engine it creates: first the
 * number and names of the registered plugins, then the state four of them hold after attachment.
 * Reading the plugins' fields checks both that each plugin was added and that the engine handed it
 * the activity or the binding.
 */
package com.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BuglyPlugin;
import unnamed.FlutterFilePlugin;
import unnamed.PhotoManagerFlutterPlugin;
import unnamed.SigningPlugin;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRegistersEveryPluginAndAttachesTheTreesOwn() {
        // setup() takes the activity through create, start and resume, so plugin registration and
        // activity attachment have both run before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();

        List<String> names = new ArrayList<>();
        for (FlutterPlugin plugin : engine.getPlugins().getAll()) {
            names.add(plugin.getClass().getName());
            // Each name is printed so that, when the count below is off, the output shows which
            // plugins did register.
            System.out.println("started plugin: " + plugin.getClass().getName());
        }
        // The total the app registers. Adding or removing a plugin changes it.
        assertEquals(48, names.size());
        assertTrue(names.contains("unnamed.PhotoManagerFlutterPlugin"));
        assertTrue(names.contains("unnamed.SigningPlugin"));

        FlutterFilePlugin file = (FlutterFilePlugin) engine.getPlugins().get(FlutterFilePlugin.class);
        assertNotNull(file.channel);
        assertSame(activity, file.activity);
        BuglyPlugin bugly = (BuglyPlugin) engine.getPlugins().get(BuglyPlugin.class);
        assertNotNull(bugly.binding);
        // BuglyPlugin keeps its activity and channel in static members, unlike the instance fields
        // checked on the other plugins.
        assertSame(activity, BuglyPlugin.activity);
        assertNotNull(BuglyPlugin.getChannel());
        PhotoManagerFlutterPlugin photo = (PhotoManagerFlutterPlugin) engine.getPlugins().get(PhotoManagerFlutterPlugin.class);
        assertNotNull(photo.plugin);
        assertSame(activity, photo.activityBinding.getActivity());
        SigningPlugin signing = (SigningPlugin) engine.getPlugins().get(SigningPlugin.class);
        assertNotNull(signing.context);
    }
}
