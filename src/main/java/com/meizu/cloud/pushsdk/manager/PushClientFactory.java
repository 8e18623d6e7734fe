/*
 * Builds and holds one process-wide push client from a config whose environment name depends on
 * whether the device is overseas. initInstance builds the client with a listener and callback,
 * then registers a broadcast receiver that asks that client to reconnect. getInstance builds the
 * client lazily without a listener or callback, and it can push fresh settings into the client.
 * Both methods share the static instance and receiver fields and lock on the class while creating
 * them. buildConfig feeds buildClient, and the receiver keeps the client that existed when it was
 * registered.
 */
package com.meizu.cloud.pushsdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.http.Listener;
import com.meizu.cloud.pushsdk.manager.config.ClientCallback;
import com.meizu.cloud.pushsdk.manager.config.PushEnvironment;
import com.meizu.cloud.pushsdk.manager.config.PushConfig;
import com.meizu.cloud.pushsdk.manager.config.impl.PushConfigImpl;
import com.meizu.cloud.pushsdk.manager.client.PushClient;
import com.meizu.cloud.pushsdk.manager.client.PushSettings;
import com.meizu.cloud.pushsdk.manager.client.impl.PushClientImpl;
import com.meizu.cloud.pushsdk.manager.util.Mode;
import com.meizu.cloud.pushsdk.manager.util.NetworkUtils;
import com.meizu.cloud.pushsdk.manager.util.PushLogger;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushClientFactory
{

    /**
     * Shared client returned by both entry points; whichever entry point runs first creates it
     * under the class lock.
     */
    private static PushClient instance;
    /**
     * Stays null until initInstance registers; it is also the guard that makes initInstance build
     * and register only once.
     */
    private static BroadcastReceiver receiver;

    public static PushClient initInstance(Context context, Listener listener, ClientCallback clientcallback)
    {
        // The double check is on receiver, not on instance, so if getInstance built a client
        // earlier, the first initInstance call still builds a new one with the listener and
        // callback and replaces it.
        if(receiver == null)
        {
            synchronized(PushClientFactory.class)
            {
                if(receiver == null)
                {
                    // Settings are null at creation; they are supplied only later, through
                    // getInstance with refreshSettings true.
                    instance = buildClient(buildConfig(context, listener, clientcallback), null, context);
                    registerReceiver(context, instance);
                }
            }
        }
        return instance;
    }

    public static PushClient getInstance(Context context, boolean refreshSettings)
    {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a client.
        if(instance == null)
        {
            synchronized(PushClientFactory.class)
            {
                if(instance == null)
                    instance = buildClient(buildConfig(context, null, null), null, context);
            }
        }
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + refreshSettings);
        // When true, every call builds a new settings object from the context and replaces the
        // client's settings, not only the first call.
        if(refreshSettings)
        {
            instance.updateSettings(createSettings(context));
        }
        return instance;
    }

    private static PushClient buildClient(PushConfig pushconfig, PushSettings pushsettings, Context context)
    {
        String codePath = context.getPackageCodePath();
        String name = XorStringDecoder.decodeString("").intern();
        // The package's code path and a fixed name go into the builder, along with mode DEFAULT,
        // flag false, no settings and a pool size of 4.
        PushClient.PushClientBuilder builder = new PushClient.PushClientBuilder(pushconfig, name, codePath, context, PushClientImpl.class).setMode(Mode.DEFAULT).setFlag(Boolean.valueOf(false)).setSettings(pushsettings).setPoolSize(4);
        return new PushClientImpl(builder);
    }

    private static PushSettings createSettings(Context context)
    {
        return new PushSettings.PushSettingsBuilder().setContext(context).build();
    }

    private static String resolveEnvironmentName()
    {
        String environmentName;
        // One of two names is chosen from the overseas check; it is logged and becomes the
        // config's environment name in buildConfig.
        if(MzSystemUtils.isOverseas())
        {
            environmentName = XorStringDecoder.decodeString("").intern();
        } else
        {
            environmentName = XorStringDecoder.decodeString("").intern();
        }
        DebugLogger.e(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + environmentName);
        return environmentName;
    }

    // Registered once; reconnects the client when a broadcast arrives while the network is available
    private static void registerReceiver(Context context, final PushClient pushClient)
    {
        if(receiver != null)
        {
            return;
        } else
        {
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // Broadcasts that arrive while the network is unavailable are ignored, so
                    // reconnect is attempted only when a connection exists.
                    if(NetworkUtils.isNetworkAvailable(context))
                    {
                        Object args[] = new Object[1];
                        args[0] = XorStringDecoder.decodeString("").intern();
                        PushLogger.log(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern(), args);
                        // Reconnects the client captured at registration; if instance is later
                        // replaced, this receiver still calls the earlier client.
                        pushClient.reconnect();
                        return;
                    } else
                    {
                        return;
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(XorStringDecoder.decodeString("").intern()));
            return;
        }
    }

    private static PushConfig buildConfig(Context context, Listener listener, ClientCallback clientcallback)
    {
        String environmentName = resolveEnvironmentName();
        PushConfig.PushConfigBuilder pushconfigbuilder = new PushConfig.PushConfigBuilder(environmentName, context, PushConfigImpl.class);
        PushConfig.PushConfigBuilder pushconfigbuilder1 = pushconfigbuilder.setCallback(clientcallback).setListener(listener).setType(1);
        // The environment is fixed to DEFAULT and its value also serves as the app id; type 1 and
        // version 2 are fixed too.
        PushEnvironment environment = PushEnvironment.DEFAULT;
        PushConfig.PushConfigBuilder pushconfigbuilder2 = pushconfigbuilder1.setEnvironment(environment);
        String appId = environment.getValue();
        PushConfig.PushConfigBuilder pushconfigbuilder3 = pushconfigbuilder2.setAppId(appId).setVersion(2);
        return new PushConfigImpl(pushconfigbuilder3);
    }
}
