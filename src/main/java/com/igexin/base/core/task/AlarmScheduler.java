/*
 * Runs delayed and queued tasks for a background service on a single scheduler thread, with a
 * small thread pool for tasks that report themselves async. Tasks wait in taskQueue, ordered by
 * wake time, then state, then sequence. The scheduler thread takes them one at a time and either
 * runs them itself or hands them to the pool. Results and events go into dispatchQueue;
 * processQueue drains it and passes each Schedulable to a Job registered in taskMap. As a
 * broadcast receiver, registered in initialize, it sets isAwake, wakes the scheduler thread and
 * restarts the connection. initialize must run before the alarm methods, because it creates the
 * AlarmManager reference and both PendingIntents.
 */
package com.igexin.base.core.task;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.api.Dispatcher;
import com.igexin.base.core.scheduler.api.Job;
import com.igexin.base.core.scheduler.api.Schedulable;
import com.igexin.base.core.scheduler.api.TaskCallback;
import com.igexin.base.core.socket.PacketTask;
import com.igexin.socket.connection.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.protocol.command.PauseEvent;
import com.igexin.push.protocol.command.SuspendEvent;
import com.igexin.push.protocol.packet.DataPacket;
import com.igexin.push.protocol.packet.PriorityPacket;
import com.igexin.push.protocol.packet.ResumePacket;
import com.igexin.push.util.PackageScanner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the Comparator that orders taskQueue, as the broadcast receiver for its own alarms, and
 * as the task manager that callers submit work to.
 */
public class AlarmScheduler extends BroadcastReceiver implements Comparator, com.igexin.engine.TaskManager {
    public static final String emptyTagE = "";
    public static final String emptyTagF = "";
    public static final String emptyTagG = "";
    public static final String emptyTagH = "";
    public static final byte STATE_CANCELLED = -1;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_READY = 1;
    public static final byte STATE_RUNNING = 2;
    public static final byte STATE_MIN = Byte.MIN_VALUE;
    public static final byte PRIORITY_DEFAULT = 7;
    public static final String LOG_TAG = AlarmScheduler.class.getName();
    /**
     * Replacement wake time when a negative time is passed to either alarm method: the current
     * time plus 2000 ms.
     */
    public static final long ALARM_DELAY_MS = TimeUnit.SECONDS.toMillis(2);
    public Intent wakeIntent;
    public PendingIntent wakePendingIntent;
    public Intent checkIntent;
    public PendingIntent checkPendingIntent;
    /**
     * Priority queue consumed only by SchedulerThread; this scheduler is passed both as its
     * comparator and as its second constructor argument.
     */
    public final DelayedTaskQueue<DelayedTask> taskQueue;
    /**
     * Holds Schedulables waiting to be handed to registered Jobs; processQueue drains it.
     */
    public final DispatchQueue dispatchQueue;
    public final SchedulerThread schedulerThread;
    public AlarmManager manager;
    public PowerManager pm;
    /**
     * Written by onReceive on the receiver thread and read by scheduleAlarm, hence volatile; while
     * false, wake alarms are not set.
     */
    public volatile boolean isAwake;
    public String alarmAction;
    public volatile long nextTriggerTime;
    /**
     * Guards taskMap: addTaskToMap only tries it, while processQueue blocks on it.
     */
    public final ReentrantLock queueLock = new ReentrantLock();
    public boolean initialized = false;
    /**
     * Registered jobs keyed by their id; processQueue looks tasks up here by target id.
     */
    public final HashMap<Long, Job> taskMap = new HashMap<>(7);

    /** The scheduler: the last one made, which every delayed task uses; one is made if there is none. */
    public static synchronized AlarmScheduler getInstance() {
        // Because the constructor stores itself in DelayedTask.scheduler, the first call creates
        // the instance and later calls return it; constructing another scheduler directly replaces
        // the shared one.
        return DelayedTask.scheduler != null ? DelayedTask.scheduler : new AlarmScheduler();
    }

    public AlarmScheduler() {
        this.taskQueue = new DelayedTaskQueue<>(this, this);
        this.dispatchQueue = new DispatchQueue();
        this.schedulerThread = new SchedulerThread();
        // Every DelayedTask reaches the scheduler through this static field.
        DelayedTask.scheduler = this;
    }

    /**
     * Same ordering as compare. Earlier wakeTime first. On equal wake time the larger state goes
     * first, then the lower sequence, and last the hash-code difference. Example: two tasks both
     * due at 5000 with states 3 and 1; the one with state 3 comes first.
     */
    private static int compareTasks(DelayedTask task1, DelayedTask task2) {
        if (task1.wakeTime < task2.wakeTime) {
            return -1;
        }
        if (task1.wakeTime > task2.wakeTime) {
            return 1;
        }
        if (task1.state > task2.state) {
            return -1;
        }
        if (task1.state < task2.state) {
            return 1;
        }
        if (task1.sequence < task2.sequence) {
            return -1;
        }
        if (task1.sequence > task2.sequence) {
            return 1;
        }
        int code1 = task1.hashCode();
        int code2 = task2.hashCode();
        return code1 - code2;
    }

    /**
     * Errors from the AlarmManager are swallowed, so cancelling before initialize, or cancelling
     * twice, has no visible effect.
     */
    private void cancelWakeAlarm() {
        try {
            if (this.wakePendingIntent != null) {
                this.manager.cancel(this.wakePendingIntent);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Converts the timeout to milliseconds: 3 and SECONDS store 3000.
     */
    private void setThreadTimeout(int time, TimeUnit unit) {
        this.schedulerThread.lastRunTime = TimeUnit.MILLISECONDS.convert(time, unit);
    }

    /**
     * Only the first call does any work. When alarms are disabled, no receiver or PendingIntent is
     * created, but the scheduler thread still starts.
     */
    public final void initialize(Context context) {
        if (!this.initialized) {
            if (!PackageScanner.isAlarmDisabled()) {
                this.pm = (PowerManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
                PushConfig.screenOn = this.isAwake = true;
                this.manager = (AlarmManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
                String wakeActionPrefix = XorStringDecoder._se_v1("").intern();
                // The wake action and the check action both end with the package name, so each app
                // gets its own broadcasts.
                context.registerReceiver(this, new IntentFilter(wakeActionPrefix + context.getPackageName()));
                context.registerReceiver(this, new IntentFilter(XorStringDecoder._se_v1("").intern() + context.getPackageName()));
                context.registerReceiver(this, new IntentFilter(XorStringDecoder._se_v1("").intern()));
                context.registerReceiver(this, new IntentFilter(XorStringDecoder._se_v1("").intern()));
                this.alarmAction = XorStringDecoder._se_v1("").intern() + context.getPackageName();
                context.registerReceiver(this, new IntentFilter(this.alarmAction));
                this.wakeIntent = new Intent(wakeActionPrefix + context.getPackageName());
                // The request code is hashCode(), and the check intent below uses hashCode()+2, so
                // the two PendingIntents stay distinct. FLAG_UPDATE_CURRENT reuses an existing one
                // with the same request code.
                this.wakePendingIntent = PendingIntent.getBroadcast(context, hashCode(), this.wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
                this.checkIntent = new Intent(this.alarmAction);
                this.checkPendingIntent = PendingIntent.getBroadcast(context, hashCode() + 2, this.checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
            }
            // Guarded by the initialized flag, because Thread.start throws if called twice on the
            // same thread.
            this.schedulerThread.start();
            try {
                Thread.yield();
            } catch (Throwable th) {
            }
            this.initialized = true;
        }
    }

    /**
     * The task's priority decides how it is handled. A priority from MIN_VALUE+1 to -1 marks a
     * DelayedTask: it is offered to the job only if it has not timed out, and it is finished once
     * a job accepts it. A priority from 0 to MAX_VALUE-1 is passed straight to the job. MIN_VALUE
     * and MAX_VALUE are never handled. Example: priority -3 with timedOut true returns false
     * without calling the job.
     */
    private static boolean runTask(Schedulable task, Job job) {
        int priority = task.getPriority();
        boolean result = false;
        if (priority > Integer.MIN_VALUE && priority < 0) {
            DelayedTask delayed = (DelayedTask) task;
            if (!delayed.timedOut) {
                result = job.handle(task);
            }
            if (result) {
                delayed.finish();
            }
            return result;
        } else if (priority >= 0 && priority < Integer.MAX_VALUE) {
            return job.handle(task);
        } else {
            return false;
        }
    }

    private boolean offerTask(DelayedTask task) {
        DelayedTaskQueue<DelayedTask> queue = this.taskQueue;
        return queue != null && queue.offer(task);
    }

    /**
     * Fills in the task's retry count, priority, result, listener, owner and a wake time read as
     * milliseconds, then queues it through submit.
     */
    private boolean addTask(DelayedTask task, boolean execute, int attempts, long wakeTime, byte priority, Object result, Dispatcher listener, int ownerId, TaskCallback callback) {
        Objects.requireNonNull(task);
        task.attempts = attempts;
        task.setPriority(priority);
        task.result = result;
        task.listener = listener;
        task.waitFor(wakeTime, TimeUnit.MILLISECONDS);
        task.setOwner(ownerId, callback);
        return submit(task, execute);
    }

    private boolean removeTasksByType(Class type) {
        if (this.taskQueue == null) {
            return false;
        }
        return this.taskQueue.removeByClass(type);
    }

    private boolean clearTasks() {
        if (this.taskQueue == null) {
            return false;
        }
        // Empties the backing collection directly, so tasks already taken by the scheduler thread
        // still run.
        this.taskQueue.items.clear();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void scheduleAlarm(long when) {
        // Wake alarms are set only while isAwake is true; onReceive sets the alarm again from
        // taskQueue.nextWakeup when isAwake becomes true.
        if (this.isAwake) {
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            Locale locale = Locale.getDefault();
            String pattern = XorStringDecoder._se_v1("").intern();
            DebugLog.log(sb.append(new SimpleDateFormat(pattern, locale).format(new Date(when))).toString());
            if (when < 0) {
                when = System.currentTimeMillis() + ALARM_DELAY_MS;
            }
            try {
                PendingIntent pendingIntent = this.wakePendingIntent;
                if (pendingIntent != null) {
                    try {
                        // setExact is tried first; if it throws, the inexact set is used with the
                        // same time. A failure of set falls through to the outer catch and is
                        // logged.
                        this.manager.setExact(AlarmManager.RTC_WAKEUP, when, pendingIntent);
                        return;
                    } catch (Throwable e) {
                        this.manager.set(AlarmManager.RTC_WAKEUP, when, this.wakePendingIntent);
                        return;
                    }
                }
            } catch (Throwable t) {
                sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
                DebugLog.log(sb.append(t.toString()).toString());
            }
        }
    }

    public final boolean addTaskToMap(Job task) {
        boolean result = false;
        // tryLock returns at once when processQueue holds the lock. The job is then not registered
        // and false is returned, just as for an id that is already present, so the caller has to
        // retry.
        if (this.queueLock.tryLock()) {
            try {
                Long taskId = task.getId();
                if (!this.taskMap.containsKey(taskId)) {
                    this.taskMap.put(taskId, task);
                    result = true;
                }
            } catch (Throwable th) {
                DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(th.toString()).toString());
            } finally {
                this.queueLock.unlock();
            }
        }
        return result;
    }

    /**
     * Rejects a task that is already running or ready. Otherwise it stores a state value used by
     * the comparator and offers the task to taskQueue.
     */
    public final boolean submit(DelayedTask task, boolean schedule) {
        int waiters;
        Objects.requireNonNull(task);
        if (task.running || task.ready) {
            return false;
        }
        // A PacketTask carrying a PriorityPacket gets state MAX_VALUE when schedule is true, so it
        // sorts ahead of every other task with the same wake time. Other tasks take the next value
        // of the waiters counter. Example: two tasks due at the same time, submitted with schedule
        // true, get states 1 and 2, and the one with state 2 is taken first. With schedule false
        // the state is 0.
        boolean periodic = (task instanceof PacketTask) && (((PacketTask) task).packet instanceof PriorityPacket);
        if (periodic) {
            waiters = schedule ? Integer.MAX_VALUE : 0;
        } else {
            waiters = schedule ? this.taskQueue.waiters.incrementAndGet() : 0;
        }
        task.state = waiters;
        return this.taskQueue.offer(task);
    }

    /**
     * With wait true and schedule false, the task runs at once on the calling thread and the
     * result tells whether it ended without an exception. Every other combination queues it
     * through submit, and schedule is passed on only when wait is also true.
     */
    public final boolean execute(DelayedTask task, boolean wait, boolean schedule) {
        Objects.requireNonNull(task);
        if (task.done) {
            return false;
        }
        if (wait && !schedule) {
            task.prepare();
            try {
                task.perform();
                task.afterPerform();
            } catch (Exception e) {
                task.timedOut = true;
                task.error = e;
                task.markReady();
                task.notifyListener();
                addToDispatchQueue(task);
                interruptWorker();
                return false;
            } finally {
                if (!task.timedOut) {
                    task.finish();
                }
            }
            return true;
        }
        return submit(task, wait && schedule);
    }

    /**
     * Same behaviour as execute(task, wait, schedule); this overload and addTask below are extra
     * entry points to one path.
     */
    public final boolean submit(DelayedTask task, boolean wait, boolean schedule) {
        return execute(task, wait, schedule);
    }

    public final boolean addTask(DelayedTask task, boolean wait, boolean schedule) {
        return execute(task, wait, schedule);
    }

    public final boolean schedule(DelayedTask task, boolean schedule) {
        return submit(task, schedule);
    }

    /**
     * Despite its name, this overload only hands the task to the dispatch queue and does not run
     * it.
     */
    public final boolean execute(DelayedTask task) {
        return addToDispatchQueue(task);
    }

    public final boolean dispatch(Object object) {
        return addToDispatchQueue(object);
    }

    /**
     * Sets the check alarm, whose broadcast restarts the connection, not the wake alarm.
     */
    public final void setAlarm(long when) {
        scheduleCheckAlarm(when);
    }

    public final void cancelAlarm() {
        cancelCheckAlarm();
    }

    /**
     * Wakes the scheduler thread by interrupting it; see interruptWorker.
     */
    public final void wakeUp() {
        interruptWorker();
    }

    /**
     * Returns false for null or for a cancelled Schedulable, and throws ClassCastException for any
     * other object. Accepted tasks are marked unhandled here; processQueue marks them handled when
     * it polls them.
     */
    public final boolean addToDispatchQueue(Object object) {
        if (object == null) {
            return false;
        }
        object.hashCode();
        try {
            if (object instanceof DataPacket) {
                object.hashCode();
            }
        } catch (Exception e) {
        }
        object.hashCode();
        StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
        DebugLog.log(sb.append(object.getClass().getName()).append(XorStringDecoder._se_v1("").intern()).append(object.hashCode()).toString());
        if (object instanceof Schedulable) {
            Schedulable task = (Schedulable) object;
            if (task.isCancelled()) {
                return false;
            }
            task.setHandled(false);
            // A PauseEvent or SuspendEvent pauses the dispatch queue before being added itself.
            // processQueue calls resume after it has handled a ResumePacket.
            if ((object instanceof PauseEvent) || (object instanceof SuspendEvent)) {
                this.dispatchQueue.pause();
                DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
            }
            this.dispatchQueue.add(task);
            return true;
        }
        throw new ClassCastException(XorStringDecoder._se_v1("").intern());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void scheduleCheckAlarm(long when) {
        // Gated only by the alarm-disabled check, unlike scheduleAlarm, which also needs isAwake.
        // Every failure is swallowed without logging.
        if (!PackageScanner.isAlarmDisabled()) {
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            Locale locale = Locale.getDefault();
            String pattern = XorStringDecoder._se_v1("").intern();
            DebugLog.log(sb.append(new SimpleDateFormat(pattern, locale).format(new Date(when))).toString());
            if (when < 0) {
                when = System.currentTimeMillis() + ALARM_DELAY_MS;
            }
            try {
                try {
                    this.manager.setExact(AlarmManager.RTC_WAKEUP, when, this.checkPendingIntent);
                    return;
                } catch (Exception e) {
                    this.manager.set(AlarmManager.RTC_WAKEUP, when, this.checkPendingIntent);
                    return;
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override // java.util.Comparator
    public int compare(Object obj1, Object obj2) {
        DelayedTask task1 = (DelayedTask) obj1;
        DelayedTask task2 = (DelayedTask) obj2;
        if (task1.wakeTime < task2.wakeTime) {
            return -1;
        }
        if (task1.wakeTime > task2.wakeTime) {
            return 1;
        }
        if (task1.state > task2.state) {
            return -1;
        }
        if (task1.state < task2.state) {
            return 1;
        }
        if (task1.sequence < task2.sequence) {
            return -1;
        }
        if (task1.sequence > task2.sequence) {
            return 1;
        }
        int code1 = task1.hashCode();
        int code2 = task2.hashCode();
        return code1 - code2;
    }

    public final void cancelCheckAlarm() {
        try {
            if (this.checkPendingIntent != null) {
                this.manager.cancel(this.checkPendingIntent);
            }
        } catch (Throwable th) {
        }
    }

    public final void interruptWorker() {
        // The interrupt makes taskQueue.take in SchedulerThread.run end with an exception, after
        // which the loop drains the dispatch queue. No second interrupt is sent while one is still
        // pending.
        if (this.schedulerThread != null && !this.schedulerThread.isInterrupted()) {
            this.schedulerThread.interrupt();
        }
    }

    /**
     * Runs on whichever thread calls it. Each polled task is delivered to at most one job. A
     * target id of 0 offers it to each registered job in map order until one accepts. Any other id
     * goes only to the job with that id. With no jobs registered, nothing is delivered.
     */
    public final void processQueue() {
        while (!this.dispatchQueue.isEmpty()) {
            Schedulable task = this.dispatchQueue.poll();
            if (task == null) {
                return;
            }
            task.setHandled(true);
            // A blocking lock, unlike the tryLock in addTaskToMap. Registration therefore fails,
            // rather than waits, while tasks are being delivered.
            this.queueLock.lock();
            boolean dispatched = false;
            try {
                if (!this.taskMap.isEmpty()) {
                    long id = task.getTargetId();
                    if (id == 0) {
                        for (Job taskJob : this.taskMap.values()) {
                            dispatched = runTask(task, taskJob);
                            if (dispatched) {
                                break;
                            }
                        }
                    } else {
                        Job result = this.taskMap.get(id);
                        if (result != null) {
                            dispatched = runTask(task, result);
                        }
                    }
                }
            } catch (Throwable th) {
                // A failing job is only logged. The finally block still finishes the task and
                // unlocks, and the loop goes on to the next task.
                StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
                DebugLog.log(sb.append(th.toString()).toString());
            } finally {
                // A delayed task that no job took is finished here
                if (!dispatched) {
                    int priority = task.getPriority();
                    if (priority > Integer.MIN_VALUE && priority < 0) {
                        ((DelayedTask) task).finish();
                    }
                }
                this.queueLock.unlock();
            }
            // The dispatch queue is resumed only after the ResumePacket itself has been delivered.
            if (task instanceof ResumePacket) {
                this.dispatchQueue.resume();
                DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Marks the scheduler awake. If the task queue has a pending wake time, the wake alarm is
        // set again, because scheduleAlarm ignores requests while isAwake is false.
        if (XorStringDecoder._se_v1("").intern().equals(action)) {
            PushConfig.screenOn = this.isAwake = true;
            DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
            if (this.taskQueue.nextWakeup.get() > 0) {
                scheduleAlarm(this.taskQueue.nextWakeup.get());
            }
        } else if (XorStringDecoder._se_v1("").intern().equals(intent.getAction())) {
            // Once isAwake is false, later scheduleAlarm calls do nothing until the action above
            // arrives.
            PushConfig.screenOn = this.isAwake = false;
            DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
        } else if (intent.getAction().startsWith(XorStringDecoder._se_v1("").intern())
                || intent.getAction().startsWith(XorStringDecoder._se_v1("").intern())) {
            Calendar.getInstance().getTime().toLocaleString();
            DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(this.isAwake).toString());
            // Either of these two action prefixes, which include the wake alarm's action, only
            // wakes the scheduler thread so that it drains the dispatch queue and takes the next
            // due task.
            interruptWorker();
        } else if (this.alarmAction.equals(intent.getAction())) {
            Calendar calendar = Calendar.getInstance();
            Log.i(LOG_TAG, new StringBuilder(XorStringDecoder._se_v1("").intern()).append(calendar.getTime().toLocaleString()).toString());
            DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
            try {
                DebugLog.log(XorStringDecoder._se_v1("").intern());
                // The check alarm asks the connection manager to restart the connection; any
                // exception it throws is ignored.
                ConnectionManager.getInstance().restartConnection();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A thread pool for async tasks. Tasks hand over through a SynchronousQueue, with core size 0,
     * an unbounded maximum and a 60-second keep-alive. Workers are registered in workers under
     * their task type, so later tasks of the same nonzero type queue up on that worker and run one
     * after another. The lock guards workers and the changes to threadCount.
     */
    public final class TaskPool {
        public final ReentrantLock lock = new ReentrantLock();
        public final BlockingQueue<DelayedTask> taskQueue = new SynchronousQueue<>();
        public final HashMap<Integer, Worker> workers = new HashMap<>();
        public volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(60);
        /**
         * With a core size of 0, tryStartWorker never creates a thread. Each new task is therefore
         * handed to a thread already waiting in takeTask, or a new worker is created for it.
         */
        public volatile int corePoolSize = 0;
        public volatile int maxPoolSize = Integer.MAX_VALUE;
        public volatile int threadCount = 0;
        public ThreadFactory threadFactory = new NamedThreadFactory();

        public final class NamedThreadFactory implements ThreadFactory {
            public final AtomicInteger counter = new AtomicInteger(0);

            @Override // java.util.concurrent.ThreadFactory
            public final Thread newThread(Runnable command) {
                // Each thread name is the fixed prefix plus a counter starting at 1, so the first
                // thread ends in 1.
                return new Thread(command, XorStringDecoder._se_v1("").intern() + this.counter.incrementAndGet());
            }
        }

        /**
         * Runs its first task, then its own local queue while it is bound to a type, then tasks
         * taken from the shared queue. threadId is the type it is bound to, or 0 when it is
         * unbound.
         */
        public final class Worker implements Runnable {
            public DelayedTask currentTask;
            public final BlockingQueue<DelayedTask> localQueue;
            public DelayedTask pendingTask;
            public volatile boolean running;
            public volatile int threadId;

            public Worker(DelayedTask task) {
                this.pendingTask = task;
                this.localQueue = new LinkedBlockingQueue<>();
            }

            private void clearQueue() {
                this.localQueue.clear();
                this.currentTask = null;
            }

            /**
             * Waits for same-type tasks only while the worker is bound. The emptiness check is
             * repeated under the pool lock before the worker unregisters. A task offered by
             * dispatch between the timeout and the removal is therefore taken on the next loop
             * instead of being left on a queue nobody reads. Interrupts are ignored and the wait
             * starts again.
             */
            private DelayedTask pollTask() {
                while (this.threadId != 0) {
                    try {
                        DelayedTask task = this.localQueue.poll(TaskPool.this.keepAliveNanos, TimeUnit.NANOSECONDS);
                        if (task != null) {
                            return task;
                        }
                        if (this.localQueue.isEmpty()) {
                            TaskPool.this.lock.lock();
                            try {
                                if (this.localQueue.isEmpty()) {
                                    TaskPool.this.workers.remove(Integer.valueOf(this.threadId));
                                    this.threadId = 0;
                                    return null;
                                }
                            } finally {
                                TaskPool.this.lock.unlock();
                            }
                        }
                    } catch (InterruptedException e) {
                    }
                }
                return null;
            }

            /**
             * Runs one task with the same loop as run: it binds the worker to the task's type if
             * it is still unbound, and logs and dispatches a failure.
             */
            private void executeTask(DelayedTask task) {
                if (this.threadId == 0) {
                    this.threadId = task.type;
                }
                boolean runOnce = true;
                while (runOnce) {
                    try {
                        task.perform();
                        task.afterPerform();
                    } catch (Exception e) {
                        DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
                        task.timedOut = true;
                        task.error = e;
                        task.notifyListener();
                        task.markReady();
                        AlarmScheduler.this.addToDispatchQueue(task);
                        AlarmScheduler.this.interruptWorker();
                    } finally {
                        if (!task.timedOut) {
                            task.finish();
                        }
                        // A suspended task with a wake time runs again on this worker
                        if (!task.ready && task.suspended && task.wakeTime != 0L) {
                            // A continue inside finally goes back to the while check and skips the
                            // lines that end the loop, so perform runs again at once.
                            continue;
                        }
                    }
                    runOnce = false;
                    task = null;
                }
            }

            @Override // java.lang.Runnable
            public final void run() {
                boolean continueRunning = true;
                while (continueRunning) {
                    try {
                        DelayedTask startTask = this.pendingTask;
                        this.pendingTask = null;
                        while (true) {
                            if (startTask == null) {
                                startTask = pollTask();
                                if (startTask == null) {
                                    // Takes from the shared queue only when both the first task
                                    // and the local queue are empty; a null here ends the inner
                                    // loop.
                                    startTask = TaskPool.this.takeTask();
                                    if (startTask == null) {
                                        break;
                                    }
                                }
                            }
                            this.currentTask = null;
                            if (this.threadId == 0) {
                                this.threadId = startTask.type;
                            }
                            boolean runOnce = true;
                            DelayedTask task = startTask;
                            while (runOnce) {
                                try {
                                    task.perform();
                                    task.afterPerform();
                                } catch (Exception e) {
                                    DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
                                    task.timedOut = true;
                                    task.error = e;
                                    task.notifyListener();
                                    task.markReady();
                                    AlarmScheduler.this.addToDispatchQueue(task);
                                    AlarmScheduler.this.interruptWorker();
                                } finally {
                                    if (!task.timedOut) {
                                        task.finish();
                                    }
                                    // A suspended task with a wake time runs again on this worker
                                    if (!task.ready && task.suspended && task.wakeTime != 0L) {
                                        continue;
                                    }
                                }
                                runOnce = false;
                                task = null;
                            }
                            this.currentTask = startTask;
                            startTask = null;
                        }
                    } catch (Exception e2) {
                        DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e2.toString()).toString());
                    } catch (Throwable t) {
                        if (!TaskPool.this.releaseWorker(this)) {
                            clearQueue();
                        }
                        throw t;
                    }
                    continueRunning = TaskPool.this.releaseWorker(this);
                    if (!continueRunning) {
                        clearQueue();
                    }
                }
            }
        }

        /**
         * First tries a core thread, which never happens while corePoolSize is 0. It then hands
         * the task to a thread waiting in takeTask. A SynchronousQueue accepts an offer only when
         * a thread is waiting, so otherwise a new worker is created for the task. Example: the
         * first async task finds threadCount 0, the offer fails, and offerToNewWorker starts a
         * thread, so threadCount becomes 1.
         */
        private void tryDispatch(DelayedTask task) {
            if (this.threadCount >= this.corePoolSize || !tryStartWorker(task)) {
                if (this.taskQueue.offer(task)) {
                    if (this.threadCount == 0) {
                        startIdleWorker();
                        return;
                    }
                    return;
                }
                offerToNewWorker(task);
            }
        }

        /**
         * The thread is created under the lock, so threadCount and workers change together, and it
         * is started after the lock is released.
         */
        public final boolean tryStartWorker(DelayedTask task) {
            Thread thread;
            this.lock.lock();
            try {
                if (this.threadCount < this.corePoolSize) {
                    thread = createWorker(task);
                } else {
                    thread = null;
                }
            } finally {
                this.lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        public final void startIdleWorker() {
            Thread thread = null;
            this.lock.lock();
            try {
                if (this.threadCount < Math.max(this.corePoolSize, 1) && !this.taskQueue.isEmpty()) {
                    thread = createWorker(null);
                }
            } finally {
                this.lock.unlock();
            }
            if (thread != null) {
                thread.start();
            }
        }

        /**
         * Returns false without running the task when threadCount has reached maxPoolSize.
         */
        public final boolean offerToNewWorker(DelayedTask task) {
            Thread thread;
            this.lock.lock();
            try {
                if (this.threadCount < this.maxPoolSize) {
                    thread = createWorker(task);
                } else {
                    thread = null;
                }
            } finally {
                this.lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * Same path as tryDispatch, except that a task with a nonzero type first goes to the local
         * queue of the worker already bound to that type.
         */
        private void dispatch(DelayedTask task) {
            Objects.requireNonNull(task);
            if (task.type != 0) {
                this.lock.lock();
                try {
                    Worker worker = this.workers.get(Integer.valueOf(task.type));
                    if (worker != null) {
                        worker.localQueue.offer(task);
                        return;
                    }
                } finally {
                    this.lock.unlock();
                }
            }
            if (this.threadCount >= this.corePoolSize || !tryStartWorker(task)) {
                if (!this.taskQueue.offer(task)) {
                    offerToNewWorker(task);
                } else if (this.threadCount == 0) {
                    startIdleWorker();
                }
            }
        }

        /**
         * Called when a worker runs out of tasks, and always lowers threadCount. When it was the
         * last thread and the shared queue is not empty, it starts a replacement. Otherwise it
         * returns true when the worker's own queue still has tasks, which keeps the worker
         * running. In every other case the worker is unregistered and false is returned.
         */
        public final boolean releaseWorker(Worker worker) {
            this.lock.lock();
            try {
                if (--this.threadCount == 0 && !this.taskQueue.isEmpty()) {
                    Thread thread = createWorker(null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.localQueue.isEmpty()) {
                    return true;
                }
                this.workers.remove(Integer.valueOf(worker.threadId));
            } finally {
                this.lock.unlock();
            }
            return false;
        }

        /**
         * The caller must hold the lock. threadCount goes up only when the factory returns a
         * thread, and a worker with a nonzero type is registered at once.
         */
        private Thread createWorker(DelayedTask pendingTask) {
            Worker worker = new Worker(pendingTask);
            if (pendingTask != null) {
                int type = pendingTask.type;
                if (type != 0) {
                    this.workers.put(Integer.valueOf(type), worker);
                }
            }
            Thread thread = this.threadFactory.newThread(worker);
            if (thread != null) {
                this.threadCount++;
            }
            return thread;
        }

        /**
         * While more threads exist than corePoolSize, a thread waits at most keepAliveNanos and
         * then gets null, which lets it exit. At or below the core size it blocks until a task
         * arrives. An interrupt starts the wait again.
         */
        public final DelayedTask takeTask() {
            while (true) {
                try {
                    do {
                        DelayedTask task = this.threadCount > this.corePoolSize
                                ? this.taskQueue.poll(this.keepAliveNanos, TimeUnit.NANOSECONDS)
                                : this.taskQueue.take();
                        if (task != null) {
                            return task;
                        }
                    } while (!this.taskQueue.isEmpty());
                    return null;
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * The only consumer of taskQueue. running is volatile so that another thread can stop the
     * loop; when it stops, the remaining queued tasks are cleared.
     */
    public final class SchedulerThread extends Thread {
        public long lastCheckTime;
        public long lastRunTime;
        public TaskPool pool;
        public volatile boolean running = true;

        public SchedulerThread() {
            setName(XorStringDecoder._se_v1("").intern());
        }

        private static void doNothing() {
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public final void run() {
            // Uses the foreground thread priority so that due tasks are taken with little delay.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            DelayedTaskQueue<DelayedTask> queue = AlarmScheduler.this.taskQueue;
            DelayedTask task = null;
            // -1: handle the taken task, 1: take the next task, 2: drain the dispatch queue
            int action = 1;
            while (this.running) {
                if (action == -1 || action == 0) {
                    if (action == -1) {
                        try {
                            // prepare runs once, before the task is either handed to the pool or
                            // run here.
                            task.prepare();
                            task.hashCode();
                            // Async tasks are not awaited. They go to the worker bound to their
                            // type, or else through tryDispatch, and the loop goes straight back
                            // to taking tasks.
                            if (task.isAsync()) {
                                if (this.pool == null) {
                                    this.pool = new TaskPool();
                                }
                                TaskPool taskPool = this.pool;
                                boolean queued = false;
                                if (task.type != 0) {
                                    taskPool.lock.lock();
                                    try {
                                        TaskPool.Worker worker = taskPool.workers.get(task.type);
                                        if (worker != null) {
                                            worker.localQueue.offer(task);
                                            queued = true;
                                        }
                                    } finally {
                                        taskPool.lock.unlock();
                                    }
                                }
                                if (!queued) {
                                    taskPool.tryDispatch(task);
                                }
                                task = null;
                                action = 1;
                                continue;
                            }
                            // A suspended task with no wake time is logged and dropped, without
                            // running and without being offered again.
                            if (task.suspended && task.wakeTime == 0) {
                                StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
                                DebugLog.log(sb.append(task).append(XorStringDecoder._se_v1("").intern()).toString());
                                action = 1;
                                continue;
                            }
                        } catch (Exception e3) {
                            DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e3.toString()).toString());
                            action = 1;
                            continue;
                        }
                    }
                    // Synchronous tasks run on this thread. A failure is added straight to
                    // dispatchQueue, which skips the cancelled check and the pause handling of
                    // addToDispatchQueue.
                    try {
                        task.perform();
                        task.afterPerform();
                    } catch (Exception e2) {
                        DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e2.toString()).toString());
                        task.timedOut = true;
                        task.error = e2;
                        task.notifyListener();
                        task.markReady();
                        AlarmScheduler.this.dispatchQueue.add(task);
                    } finally {
                        // The dispatch queue is drained before finish, so a failed task's result
                        // reaches its job before the task is finished.
                        AlarmScheduler.this.processQueue();
                        if (!task.timedOut) {
                            task.finish();
                        }
                        // A task that is neither ready nor running is put back with state 0 and
                        // sorted again by its current wake time; this is how repeating tasks
                        // return to the queue.
                        if (!task.ready && !task.running) {
                            task.state = 0;
                            queue.offer(task);
                        }
                    }
                    task = null;
                    action = 1;
                } else if (action != 1) {
                    if (action == 2) {
                        AlarmScheduler.this.processQueue();
                        action = 1;
                    }
                    continue;
                }
                try {
                    // Blocks until a task is due. Any exception from take, such as one caused by
                    // an interrupt, leaves task null and leads to the dispatch queue drain below.
                    task = queue.take();
                    Objects.requireNonNull(task);
                } catch (Exception e) {
                    task = null;
                }
                if (task != null) {
                    // Tasks that became ready or done while they were queued are skipped.
                    if (!task.ready && !task.done) {
                        action = -1;
                    } else {
                        task = null;
                    }
                    continue;
                }
                AlarmScheduler.this.processQueue();
                action = 1;
            }
            queue.items.clear();
        }
    }
}
