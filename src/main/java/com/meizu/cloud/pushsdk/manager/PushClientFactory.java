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

    private static PushClient instance;
    private static BroadcastReceiver receiver;

    public static PushClient initInstance(Context context, Listener listener, ClientCallback clientcallback)
    {
        if(instance == null)
        {
            synchronized(PushClientFactory.class)
            {
                if(instance == null)
                {
                    instance = buildClient(buildInternalClient(context, listener, clientcallback), null, context);
                    registerReceiver(context, instance);
                }
            }
        }
        return instance;
    }

    public static PushClient getInstance(Context context, boolean flag)
    {
        if(instance == null)
        {
            synchronized(PushClientFactory.class)
            {
                if(instance == null)
                    instance = buildClient(buildInternalClient(context, null, null), null, context);
            }
        }
        DebugLogger.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + flag);
        if(flag)
        {
            PushSettings pushsettings = createSettings(context);
            instance.updateSettings(pushsettings);
        }
        return instance;
    }

    private static PushClient buildClient(PushConfig pushconfig, PushSettings pushsettings, Context context)
    {
        String s = context.getPackageCodePath();
        String s1 = XorStringDecoder.decodeString("").intern();
        PushClient.PushClientBuilder pushclientbuilder1 = new PushClient.PushClientBuilder(pushconfig, s1, s, context, PushClientImpl.class);
        PushClient.PushClientBuilder pushclientbuilder = pushclientbuilder1.setMode(Mode.DEFAULT).setFlag(Boolean.valueOf(false)).setSettings(pushsettings).setPoolSize(4);
        return new PushClientImpl(pushclientbuilder);
    }

    private static PushSettings createSettings(Context context)
    {
        PushSettings.PushSettingsBuilder pushsettingsbuilder = new PushSettings.PushSettingsBuilder();
        return pushsettingsbuilder.setContext(context).build();
    }

    private static String resolveEnvironmentName()
    {
        String s;
        if(MzSystemUtils.isOverseas())
        {
            s = XorStringDecoder.decodeString("").intern();
        } else
        {
            s = XorStringDecoder.decodeString("").intern();
        }
        DebugLogger.e(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern() + s);
        return s;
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
                    if(NetworkUtils.isNetworkAvailable(context))
                    {
                        Object aobj[] = new Object[1];
                        aobj[0] = XorStringDecoder.decodeString("").intern();
                        PushLogger.log(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern(), aobj);
                        pushClient.reconnect();
                        return;
                    } else
                    {
                        return;
                    }
                }
            };
            IntentFilter intentfilter = new IntentFilter(XorStringDecoder.decodeString("").intern());
            context.registerReceiver(receiver, intentfilter);
            return;
        }
    }

    private static PushConfig buildInternalClient(Context context, Listener listener, ClientCallback clientcallback)
    {
        String s = resolveEnvironmentName();
        PushConfig.PushConfigBuilder pushconfigbuilder = new PushConfig.PushConfigBuilder(s, context, PushConfigImpl.class);
        PushConfig.PushConfigBuilder pushconfigbuilder1 = pushconfigbuilder.setCallback(clientcallback).setListener(listener).setType(1);
        PushEnvironment environment = PushEnvironment.DEFAULT;
        PushConfig.PushConfigBuilder pushconfigbuilder2 = pushconfigbuilder1.setEnvironment(environment);
        String s1 = environment.getValue();
        PushConfig.PushConfigBuilder pushconfigbuilder3 = pushconfigbuilder2.setAppId(s1).setVersion(2);
        return new PushConfigImpl(pushconfigbuilder3);
    }
}
