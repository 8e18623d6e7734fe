/*
 * Checks how ProfileTask turns HMS Core's reply into the task's outcome. doExecute gets the
 * reply's error code, its JSON body and a TaskCompleter. It then either completes the task or
 * fails it with an ApiException built from the code and message.
 */
package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskCompleter;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    @Test
    public void profileTaskCompletesWithHmsCoresReply() {
        PushClient client = new PushClient(RuntimeEnvironment.getApplication());
        ProfileTask task = new ProfileTask("push.profile", "add", "p1");

        TaskCompleter<Void> ok = new TaskCompleter<>();
        // Code 0 completes the task with no exception.
        task.doExecute(client, new ResponseErrorCode(0, null), "{}", ok);
        assertTrue(ok.complete);
        assertNull(ok.exception);

        TaskCompleter<Void> failed = new TaskCompleter<>();
        // Code 907 fails the task, and the ApiException's status keeps both the code and the
        // message; the empty body plays no part.
        task.doExecute(client, new ResponseErrorCode(907, "not allowed"), "", failed);
        ApiException error = (ApiException) failed.exception;
        assertEquals(907, error.status.statusCode);
        assertEquals("not allowed", error.status.statusMessage);
    }
}
