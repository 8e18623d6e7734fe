/*
 * Starts update-check tasks and keeps a shared list of AsyncTasks. newTask builds a
 * CheckUpdateTask, logs the fixed pool's counts and runs the task on TaskExecutors.fixedExecutor.
 * Tracking is a separate step: callers pass tasks to trackTask, which first clears out finished or
 * cancelled entries.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.bean.factory.CheckUpdateTask;
import com.huawei.updatesdk.base.bean.factory.model.UpdateListener;
import com.huawei.updatesdk.info.AppInfo;
import com.huawei.updatesdk.log.ErrorLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskManager {
    /**
     * A copy-on-write list gives each iterator a snapshot, so trackTask can remove entries while
     * looping without a ConcurrentModificationException.
     */
    private static List<AsyncTask> runningTasks = new CopyOnWriteArrayList();

    public static CheckUpdateTask newTask(AppInfo appInfo, UpdateListener listener) {
        // The new task is not added to runningTasks here; callers must call trackTask themselves.
        CheckUpdateTask task = new CheckUpdateTask(appInfo, listener);
        executeTask(task, appInfo);
        return task;
    }

    public static List<AsyncTask> getRunningTasks() {
        return runningTasks;
    }

    // Drops finished or cancelled tasks, then tracks the given one.
    public static void trackTask(AsyncTask task) {
        if (task != null) {
            for (AsyncTask task2 : runningTasks) {
                // An entry is removed only when it is non-null and either FINISHED or cancelled;
                // pending and running tasks stay.
                if (!(task2 == null || (task2.getStatus() != AsyncTask.Status.FINISHED && !task2.isCancelled()))) {
                    runningTasks.remove(task2);
                }
            }
            runningTasks.add(task);
        }
    }

    private static void executeTask(CheckUpdateTask task, AppInfo appInfo) {
        String str = XorStringDecoder._se_v1("").intern();
        // getActiveCount and getTaskCount are approximate snapshots, so the logged numbers are for
        // diagnostics only.
        ErrorLogger.info(XorStringDecoder._se_v1("").intern(), str + TaskExecutors.fixedExecutor.getActiveCount() + XorStringDecoder._se_v1("").intern() + TaskExecutors.fixedExecutor.getTaskCount());
        task.executeOn(TaskExecutors.fixedExecutor);
    }
}
