/*
 * A scheduler task type for timers that adds nothing to PushTask.
 */
package com.igexin.push.timer;

import com.igexin.push.task.PushTask;

public abstract class PushTimerTask extends PushTask {
}
