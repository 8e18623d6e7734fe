/*
 * Base for the per-channel routing managers: its strategy takes probe results and keeps only the
 * addresses that answered, scheduling a save after each one.
 */
package com.igexin.push.connect;

/** A channel's routing: a probed address that answered takes its place by latency; the addresses are saved soon after. */
abstract class ProbedRoutingManager extends RoutingManager {
    ProbedRoutingManager(String entriesJson, String stats) {
        super(entriesJson, stats);
    }

    @Override
    public final XfrStrategy createStrategy() {
        // Failed probes leave the stored entries untouched; each success adds its entry and
        // triggers a save.
        return (result, entry) -> {
            if (result == ConnectConfig.ProbeResult.SUCCESS) {
                addItem(entry);
                scheduleSave();
            }
        };
    }
}
