/*
 * Holds one tag result, that is code, tags, aliases and label, for later delivery; the fields are
 * package-visible and final so the delete subclass reuses them and only changes run, and the lists
 * are kept as passed, not copied.
 */
package com.vivo.push.handler;

import java.util.List;

/** Tells the app which tags and aliases were set. */
class SetTagsTask implements Runnable {
    final TagsCommandHandler handler;
    final int code;
    final List<String> tags;
    final List<String> aliases;
    final String label;

    SetTagsTask(TagsCommandHandler handler, int code, List<String> tags, List<String> aliases, String label) {
        this.handler = handler;
        this.code = code;
        this.tags = tags;
        this.aliases = aliases;
        this.label = label;
    }

    @Override
    public void run() {
        this.handler.callback.onSetTags(this.handler.context, this.code, this.tags, this.aliases, this.label);
    }
}
