package com.getui.gtc.dyc.config;

/** A host SDK's listener on the dynamic config; the config keeps it while it is registered. */
public interface SdkListener {
}
