/*
 * Checks that JobDispatcher.scheduleJob returns false for a PushService intent and that no job
 * reaches the system JobScheduler.
 */
package com.igexin.base.job;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobDispatcherTest {

    /** The JobScheduler service and its work-item class are looked up by hidden names (""): no job is enqueued. */
    @Test
    public void scheduleJobStopsAtHiddenJobSchedulerName() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(JobDispatcher.getInstance().scheduleJob(app, new Intent(app, PushService.class)));
        // Robolectric's JobScheduler keeps the jobs scheduled on it, so an empty list shows that
        // none were scheduled.
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }
}
