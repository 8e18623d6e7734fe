/*
 * Carries a list of tags with a request id, and moves both through a PushBundle. Base fields go
 * through BaseCommand before the list is handled.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;

import java.util.ArrayList;

public final class TagsMessage extends BaseCommand {
    private ArrayList<String> tags;

    public TagsMessage(boolean result, String requestId, ArrayList<String> arrayList) {
        // A true result selects command code 2004 and false selects 2005, so the outcome travels
        // as the command type itself.
        super(result ? 2004 : 2005, requestId);
        this.tags = arrayList;
    }

    @Override
    public final void writeToBundle(PushBundle pushBundle) {
        // The superclass writes its own fields first; skipping this call would drop the request id
        // from the bundle.
        super.writeToBundle(pushBundle);
        pushBundle.putSerializable(XorStringDecoder.decodeString("")
                .intern(), this.tags);
    }

    @Override
    public final void readFromBundle(PushBundle pushBundle) {
        super.readFromBundle(pushBundle);
        // The list is stored as a Serializable but read back as a string ArrayList, so the key
        // must match the one used when writing.
        this.tags = pushBundle.getStringArrayList(XorStringDecoder.decodeString("")
                .intern());
    }

    @Override
    public final String toString() {
        return XorStringDecoder.decodeString("").intern();
    }
}
