/*
 * Tests push message actions through their handlers: parsing an action from JSON, checking it
 * before it runs, and running it, as the app's activity start and broadcasts show. The dispatcher
 * tests put a PushTaskBean into the static PushConfig.tasks map under the key built by
 * joinWithSeparator, then follow the chain of action ids. Each test starts with a created
 * PushService and an empty task map, so tasks from earlier tests cannot be picked up.
 */
package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.TaskManager;
import com.igexin.push.core.action.handler.IntentUriAction;
import com.igexin.push.core.action.handler.NotifyActionHandler;
import com.igexin.push.core.action.handler.PackageLaunchAction;
import com.igexin.push.core.action.handler.UrlOpenAction;
import com.igexin.push.core.bean.NotifyActionBean;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.feedback.FeedbackHandler;
import com.igexin.push.extension.mod.PushMessageInterface.ActionPrepareState;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.PushService;
import com.pushsdk.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push message actions. Every hidden key is "", so an action's JSON holds one value for all its fields. */
@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {
    /**
     * Intent URI for MainActivity in the com.pushsdk package; used as the action that starts the
     * app.
     */
    private static final String MAIN_URI = "intent:#Intent;component=com.pushsdk/.MainActivity;end";
    private Application app;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class).create();
        // PushConfig.tasks is static, so it is emptied before each test.
        PushConfig.tasks.clear();
    }

    private static JSONObject action(Object value) throws Exception {
        // JSONObject.put replaces the value of an existing key, so the object always holds exactly
        // one entry.
        return new JSONObject().put("", value);
    }

    private static PushTaskBean task(String taskId, String messageId) {
        PushTaskBean task = new PushTaskBean();
        task.setTaskId(taskId);
        task.setMessageId(messageId);
        return task;
    }

    @Test
    public void intentUriActionStartsItsActivityInThisPackage() throws Exception {
        IntentUriAction handler = new IntentUriAction();
        IntentUriBean bean = (IntentUriBean) handler.parseAction(action(MAIN_URI));
        PushTaskBean task = task("t", "m");

        assertEquals(ActionPrepareState.success, handler.prepareExecuteAction(task, bean));
        assertTrue(handler.executeAction(task, bean));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is limited to the app's own package.
        assertEquals(app.getPackageName(), started.getPackage());
    }

    @Test
    public void intentUriThatNothingTakesStopsTheTask() throws Exception {
        IntentUriAction handler = new IntentUriAction();
        // The component names a class that does not exist, so no activity can handle the intent.
        IntentUriBean bean = (IntentUriBean) handler.parseAction(action("intent:#Intent;component=com.pushsdk/.None;end"));

        assertEquals(ActionPrepareState.stop, handler.prepareExecuteAction(task("t", "m"), bean));
        // An empty URI cannot be parsed, so no bean is returned.
        assertNull(handler.parseAction(action("")));
    }

    /** The dispatcher runs a waiting task's actions by id, each one naming the next; a stopped task runs none. */
    @Test
    public void dispatcherRunsTheTasksActionChain() throws Exception {
        IntentUriAction handler = new IntentUriAction();
        PushTaskBean task = task("t", "m");
        // Chain 1 to 2 to 3; no action has id 3, so the chain ends after the second.
        IntentUriBean first = (IntentUriBean) handler.parseAction(action(MAIN_URI));
        first.setActionId("1");
        first.setDoActionId("2");
        IntentUriBean second = (IntentUriBean) handler.parseAction(action(MAIN_URI + "x"));
        // Overwrites the parsed URI so that its action, a2, tells the two started intents apart.
        second.intentUri = "intent:#Intent;action=a2;component=com.pushsdk/.MainActivity;end";
        second.setActionId("2");
        second.setDoActionId("3");
        task.addBaseAction(first);
        task.addBaseAction(second);
        // The same key builder the dispatcher uses, so dispatch("t", "m", ...) finds this task.
        PushConfig.tasks.put(PushCommandDispatcher.joinWithSeparator("t", "m"), task);

        PushCommandDispatcher.dispatch("t", "m", "1");
        assertEquals("a2", shadowOf(app).getNextStartedActivity().getAction()); // the last started comes first
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // The same task and chain as before, now marked stopped.
        task.setStop(true);
        PushCommandDispatcher.dispatch("t", "m", "1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A push message as the server's message handler hands it on. With every key "", each of its actions names itself
     * as its next: the loop check drops the message. (The handler's actions are all named "" as well, so the
     * connection's messages go to the one it registers last, the server config.)
     */
    @Test
    public void pushMessageWhoseActionsLoopIsDropped() throws Exception {
        // The action array sits under the single key "", the key the handler reads the list from.
        JSONObject message = new JSONObject().put("", new JSONArray().put(action(MAIN_URI)));

        assertFalse(ActionRegistry.getInstance().handle(null, message));
        // The message was dropped before a task was stored.
        assertTrue(PushConfig.tasks.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The notification service is looked up by its hidden name (none): the posted notification stays, and the
     * tagged message's task is not stopped (the push database's name is hidden too). The next action runs.
     */
    @Test
    public void notifyActionRunsTheNextAction() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posted first, so the count check below can show that it was not cancelled.
        notifications.notify(7, new Notification());
        NotifyActionHandler handler = new NotifyActionHandler();
        NotifyActionBean bean = (NotifyActionBean) handler.parseAction(action(true));
        assertTrue(bean.cancelAll);
        PushTaskBean task = task("t", "m");
        IntentUriBean next = (IntentUriBean) new IntentUriAction().parseAction(action(MAIN_URI));
        // The next action's id is the one the notify action names, which links it into the chain.
        next.setActionId(bean.getDoActionId());
        // An empty next id ends the chain after this action.
        next.setDoActionId("");
        task.addBaseAction(next);
        PushConfig.tasks.put(PushCommandDispatcher.joinWithSeparator("t", "m"), task);

        assertTrue(handler.executeAction(task, bean));
        // The notification posted with id 7 is still shown.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * After the app's start, a notification click for this app, as the push service's start hands it on, is not
     * handed to the app: the service's filter value is a hidden name (""), and the click's app id and task are read
     * from one hidden extra (""), which cannot be both the app's package name and "".
     */
    @Test
    public void clickStopsAtTheHiddenFilterValue() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
        // Counts the broadcasts the start already sent, so only new ones would change the number.
        int sent = shadowOf(app).getBroadcastIntents().size();
        Intent click = new Intent(app, PushService.class).putExtra("", app.getPackageName());

        FeedbackHandler.handleFeedback(click);
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    /**
     * The service's start takes the app id from the manifest's meta-data (under a hidden name, ""); a message for
     * this app id is reported to the app; the launcher's action and category names are hidden, so nothing starts.
     */
    @Test
    public void packageLaunchActionReportsTheTask() throws Exception {
        Bundle manifest = new Bundle();
        manifest.putString("", app.getPackageName());
        // Meta-data is set on the package's ApplicationInfo before a second service is created, so
        // that service reads it; the one from the setup method saw none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData =
                manifest;
        Robolectric.buildService(PushService.class).create();
        PackageLaunchAction handler = new PackageLaunchAction();
        // The action value is itself a one-entry object holding the package name.
        ActionMessageBean bean = (ActionMessageBean) handler.parseAction(action(action(app.getPackageName())));
        bean.launchType = "";

        assertTrue(handler.executeAction(task("t", "m"), bean));
        // The first broadcast recorded, with the action of TaskManager's broadcast intent, is the
        // report.
        Intent report = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(TaskManager.createBroadcastIntent().getAction(), report.getAction());
        assertTrue(report.hasExtra(""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The URL's own parameter is looked for under its hidden name "", found at index 0: the URL is not opened. */
    @Test(expected = StringIndexOutOfBoundsException.class)
    public void urlActionStopsAtItsHiddenParameterName() throws Exception {
        UrlOpenAction handler = new UrlOpenAction();
        ActionUrl bean = (ActionUrl) handler.parseAction(action("https://example.org/p?a=1"));
        handler.executeAction(task("t", "m"), bean);
    }
}
