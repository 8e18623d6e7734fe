/*
 * Applies the outcome of a tag and alias command. Each entry in the tag and alias lists is sorted
 * by prefix into a set group or a delete group with the prefix removed, and entries with neither
 * prefix are ignored. Set tags are added to PushClient and delete tags are removed from it. Each
 * non-empty group reports a result under the command's label and posts a SetTagsTask or
 * DeleteTagsTask to TaskManager with the code and both lists.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskManager;
import com.vivo.push.command.StringListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagsCommandHandler extends BasePushTask {
    public TagsCommandHandler(PushCommand pushCommand) {
		super(pushCommand);
	}

	@Override
    public final void handle(PushCommand pushCommand) {
        StringListCommand stringListCommand = (StringListCommand) pushCommand;
        List<String> tags = stringListCommand.getTags();
        List<String> aliases = stringListCommand.getAliases();
        List<String> tempTags = new ArrayList<String>();
        List<String> tempDeleteTags = new ArrayList<String>();
        List<String> tempAliases = new ArrayList<String>();
        List<String> tempDeleteAliases = new ArrayList<String>();
        int code = stringListCommand.getCode();
        String label = stringListCommand.getLabel();
        String setPrefix = XorStringDecoder.decodeString("").intern();
        String deletePrefix = XorStringDecoder.decodeString("").intern();
        // Split entries by prefix into "set" and "delete" lists, stripping the prefix
        if (tags != null) {
            for (String tag : tags) {
                // The delete prefix is tested first, so it wins when an entry matches both;
                // replace strips every occurrence of the prefix in the entry, not only the leading
                // one.
                if (tag.startsWith(deletePrefix)) {
                    tempDeleteTags.add(tag.replace(deletePrefix, ""));
                } else if (tag.startsWith(setPrefix)) {
                    tempTags.add(tag.replace(setPrefix, ""));
                }
            }
        }
        if (aliases != null) {
            for (String alias : aliases) {
                if (alias.startsWith(deletePrefix)) {
                    tempDeleteAliases.add(alias.replace(deletePrefix, ""));
                } else if (alias.startsWith(setPrefix)) {
                    tempAliases.add(alias.replace(setPrefix, ""));
                }
            }
        }
        if (tempTags.size() > 0 || tempAliases.size() > 0) {
            if (tempTags.size() > 0) {
                PushClient.getInstance().addTags(tempTags);
            }
            // The result is 10000 when any alias is being set, otherwise the command's code; for
            // example, one tag and no alias reports the code.
            PushClient.getInstance().notifyResult(stringListCommand.getLabel(), tempAliases.size() > 0 ? 10000 : code);
            TaskManager.post(new SetTagsTask(this, code, tempTags, tempAliases, label));
        }
        // The set and delete blocks are independent, so a command with both kinds reports twice
        // and posts two tasks.
        if (tempDeleteTags.size() > 0 || tempDeleteAliases.size() > 0) {
            // Only tags are deleted locally here; delete aliases are handed to the task alone.
            for (String tag : tempDeleteTags) {
                PushClient.getInstance().deleteTag(tag);
            }
            PushClient.getInstance().notifyResult(stringListCommand.getLabel(), code);
            TaskManager.post(new DeleteTagsTask(this, code, tempDeleteTags, tempDeleteAliases, label));
        }
    }

}
