/*
 * Contract for one action type: the three methods take an action from its JSON to a bean, then to
 * a success-or-stop decision, then to a run whose boolean gives the outcome.
 */
package com.igexin.push.extension.mod;

import org.json.JSONObject;

/** An action type of push messages: reads its actions from a message and runs them for the message's task. */
public interface PushMessageInterface {
    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);

    boolean executeAction(PushTaskBean task, BaseActionBean action);

    /** Whether a prepared action may run, or its task stops there. */
    enum ActionPrepareState {
        success, stop
    }
}
