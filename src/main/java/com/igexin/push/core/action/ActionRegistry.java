/*
 * Holds the handlers for each push action type. handle checks a push message, reads it into a task
 * with all its actions, stores the task in PushConfig.tasks and runs the first action. execute
 * then runs any later action by looking up the stored task by task id and message id and calling
 * the handler for that action's type, first prepare and then execute.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action.handler.IntentUriAction;
import com.igexin.push.core.action.handler.NotifyActionHandler;
import com.igexin.push.core.action.handler.PackageLaunchAction;
import com.igexin.push.core.action.handler.UrlOpenAction;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.message.BaseHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.util.PushCheck;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push message actions by type. A push message from the server is read into its task, which waits under its
 * task and message id; the dispatcher runs its actions by action id, each action naming the one that follows it.
 */
public final class ActionRegistry extends BaseHandler {
    private static final ActionRegistry INSTANCE = new ActionRegistry();
    /**
     * Filled only in the constructor and read afterwards, keyed by the action type string.
     */
    private final Map<String, PushMessageInterface> actions = new HashMap<>();

    private ActionRegistry() {
        actions.put(XorStringDecoder._se_v1("").intern(), new NotifyActionHandler());
        actions.put(XorStringDecoder._se_v1("").intern(), new PackageLaunchAction());
        actions.put(XorStringDecoder._se_v1("").intern(), new UrlOpenAction());
        actions.put(XorStringDecoder._se_v1("").intern(), new IntentUriAction());
    }

    public static ActionRegistry getInstance() {
        return INSTANCE;
    }

    /** Reads a push message into its task and runs its first action; false if its actions loop or one is unknown. */
    @Override
    public boolean handle(Object transport, JSONObject message) {
        try {
            // Messages whose action chain loops are rejected before anything is parsed or stored.
            if (PushCheck.hasCyclicDependency(message)) {
                return false;
            }
            PushTaskBean task = new PushTaskBean();
            // The task id, message id and action list use getString and getJSONArray, so a missing
            // one throws and handle returns false; id and appid are optional.
            task.setId(message.optString(XorStringDecoder._se_v1("").intern()));
            task.setTaskId(message.getString(XorStringDecoder._se_v1("").intern()));
            task.setMessageId(message.getString(XorStringDecoder._se_v1("").intern()));
            task.setAppid(message.optString(XorStringDecoder._se_v1("").intern()));
            JSONArray list = message.getJSONArray(XorStringDecoder._se_v1("").intern());
            String firstActionId = null;
            // Every action must have a known type and parse; a single failure rejects the whole
            // message, and nothing is stored.
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                PushMessageInterface handler = actions.get(item.optString(XorStringDecoder._se_v1("").intern()));
                BaseActionBean action = handler == null ? null : handler.parseAction(item);
                if (action == null) {
                    return false;
                }
                task.addBaseAction(action);
                // The first action in the list is the one that starts the chain.
                if (firstActionId == null) {
                    firstActionId = action.getActionId();
                }
            }
            // Stored before running so that execute and later actions can find the task; a task
            // with the same key replaces the earlier one.
            PushConfig.tasks.put(PushCommandDispatcher.joinWithSeparator(task.getTaskId(), task.getMessageId()), task);
            // An empty action list is stored and reported as handled without running anything.
            return firstActionId == null || execute(task.getTaskId(), task.getMessageId(), firstActionId);
        } catch (JSONException e) {
            return false;
        }
    }

    /** Runs an action of a waiting task by its id, if the task goes on and the action is ready. */
    public boolean execute(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushConfig.tasks.get(PushCommandDispatcher.joinWithSeparator(taskId, messageId));
        // A missing task, a stopped task or an unknown action id all end with false.
        BaseActionBean action = task == null || task.isStop() ? null : task.getBaseAction(actionId);
        PushMessageInterface handler = action == null ? null : actions.get(action.getType());
        if (handler == null
                || handler.prepareExecuteAction(task, action) != PushMessageInterface.ActionPrepareState.success) {
            return false;
        }
        return handler.executeAction(task, action);
    }
}
