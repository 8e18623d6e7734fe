/*
 * Registers two task completers against a started activity, finishes one, stops the activity and
 * checks that only the unfinished one is cancelled, that a late result is ignored and that both
 * share a single fragment.
 */
package com.huawei.hmf.tasks.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pushsdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.TaskCompleter;

@RunWith(RobolectricTestRunner.class)
public class CancelOnStopFragmentTest {
    @Test
    public void pendingTasksAreCancelledWhenTheActivityStops() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TaskCompleter<String> pending = new TaskCompleter<>();
        TaskCompleter<String> done = new TaskCompleter<>();
        // Both completers are registered on the same activity; the fragment count of 1 at the end
        // shows they share one fragment.
        CancelOnStopFragment.register(controller.get(), pending);
        CancelOnStopFragment.register(controller.get(), done);
        done.setResult("ok");

        // Stopping the activity stops the fragment, which cancels whatever is still pending.
        controller.pause().stop();

        assertTrue(pending.cancelled);
        // A result set after the cancel is ignored, so result stays null.
        pending.setResult("late");
        assertNull(pending.result);
        assertFalse(done.cancelled);
        assertEquals("ok", done.result);
        assertEquals(1, controller.get().getFragmentManager().getFragments().size());
    }
}
