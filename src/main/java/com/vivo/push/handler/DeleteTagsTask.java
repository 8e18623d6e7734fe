/*
 * Reuses the tag task's fields and only changes where they go: run reports them to the callback's
 * delete method instead of the set method.
 */
package com.vivo.push.handler;

import java.util.List;

/** Tells the app which tags and aliases were deleted. */
final class DeleteTagsTask extends SetTagsTask {
    DeleteTagsTask(TagsCommandHandler handler, int code, List<String> tags, List<String> aliases, String label) {
        super(handler, code, tags, aliases, label);
    }

    @Override
    public void run() {
        this.handler.callback.onDelTags(this.handler.context, this.code, this.tags, this.aliases, this.label);
    }
}
