/*
 * Empty default hooks, so a caller overrides only what it needs. On success onSuccess gets the raw
 * text before onComplete gets the two maps; a failure calls onFailure.
 */
package com.getui.gtc.net;

import java.util.Map;

/** Told how a config fetch went: the raw answer, then the config kept before and the config fetched. */
public abstract class ConfigCallback {

    public void onFailure(Exception e) {
    }

    public void onSuccess(String message) {
    }

    public void onComplete(Map<String, String> cached, Map<String, String> fetched) {
    }
}
