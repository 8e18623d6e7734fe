/*
 * Models a single schedulable task whose due time, priority and lifecycle flags are read by a
 * shared delay queue. The static scheduler's taskQueue holds these tasks: waitFor and
 * resetWithDelay move a task to a new wake time through reschedule, and setState re-sorts it
 * through update. A run is bracketed by beforeRun, which records the worker thread, and afterRun,
 * which drops references once the task is ready or done; subclasses supply execute and onFinish.
 * State is spread over volatile booleans, a packed status byte and a flags word that the queue
 * also modifies.
 */
package com.igexin.base.core.task;

import android.os.PowerManager;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.core.task.api.Completable;
import com.igexin.base.core.task.api.Dispatcher;
import com.igexin.base.core.task.Expirable;
import com.igexin.base.core.task.api.TaskCallback;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DelayedTask extends AbstractTimed implements Expirable, Completable {
	/**
	 * Shared by every task; waitFor and setState go through its taskQueue, so it must be assigned
	 * before either is called.
	 */
	public static AlarmScheduler scheduler ;
	public int attempts;
	public volatile boolean cancelled;
	public final ReentrantLock lock;
	public Exception error;
	public final Condition condition;
	public int flags;
	public long ownerId;
	public TaskCallback owner;
	public Object result;
	public volatile boolean canceled;
	/**
	 * Packs two 4-bit values: the high nibble is the priority written by setPriority, the low
	 * nibble is a counter that reset and resetWithDelay raise by one and stop at 15.
	 */
	private byte status;
	public int state;
	public Dispatcher listener;
	public volatile boolean stopped;
	public volatile boolean suspended;
	public volatile boolean ready;
	public volatile boolean running;
	public volatile boolean signalled;
	public Thread worker;
	public volatile boolean finished;
	public int type;
	public volatile boolean done;
	public volatile boolean paused;
	public PowerManager.WakeLock wakeLock;
	/**
	 * Absolute wall-clock time in milliseconds at which the task is due; at 0 getRemaining is
	 * negative, so the task counts as due at once.
	 */
	public volatile long wakeTime;
	/**
	 * Assigned by the queue's offer from its running counter, and stepped back by one when the
	 * insert is rejected.
	 */
	public volatile int sequence;
	public long timeStamp;
	public volatile boolean timedOut;
	
	public DelayedTask(int paramInt){
		this(paramInt,(byte)0);
	}
	private DelayedTask(int paramInt,byte paramByte){
		this.type = paramInt;
		this.listener = null;
		this.lock =  new ReentrantLock();
		// Each task gets its own lock and condition rather than sharing the queue's.
		this.condition = this.lock.newCondition();
	}
	
	public int getPriority(){
		return this.status >> 4;
	}
	private int getStatus(){
		return 0xF & this.status;
	}
	private boolean hasHigherLevel(){
		int i = this.status >> 4;
		return i > (0xF & this.status);
	}
	private Thread getWorker(){
		return this.worker;
	}
	private static void noop(){
		
	}
	private void markDone(){
		this.done = true;
	}
	private Object getResult(){
		return this.result;
	}
	private Dispatcher getListener(){
		return this.listener;
	}
	/**
	 * Does the same clearing as reset, then re-queues through waitFor, so the counter nibble has
	 * already moved when the new delay is applied.
	 */
	private void resetWithDelay(int time,TimeUnit timeunit){
		this.timedOut = false;
		this.error = null;
		this.wakeTime = 0L;
		int i = 0xF & this.status;
		int j = this.status;
		// The counter saturates: low nibble 14 becomes 15, and at 15 nothing is added, so the
		// increment never carries into the priority nibble.
		if(i < 15)i = 1;
		else i = 0;
		this.status = (byte) (j + i );
		this.ready = false;
		this.running = false;
		this.signalled = false;
		waitFor(time, timeunit);
	}
	
	private void setTimeStamp(long paramLong){
		this.timeStamp = paramLong;
	}
	private void setWakeLock(PowerManager.WakeLock paramWakeLock){
		this.wakeLock = paramWakeLock;
	}
	/**
	 * Stores the result only while ready is set; otherwise returns false and leaves every field
	 * untouched.
	 */
	private boolean markResult(Object paramObject){
		if(!this.ready)return false;
		this.running = false;
		this.done = false;
		this.ready = false;
		this.result = paramObject;
		return true;
	}
	private void setState(int paramInt){
		 // Only a real change calls update, which removes and re-offers the task so its place in
		 // the sorted queue is recomputed.
		 if(paramInt != this.state){
			 this.state = paramInt;
			 scheduler.taskQueue.update(this);
		 }
	}
	private void setResult(Object paramObject){
		this.result = paramObject;
	}
	private ReentrantLock getLock(){
		return Objects.requireNonNull(this.lock);
	}
	private PowerManager.WakeLock getWakeLock(){
		return this.wakeLock;
	};
	private void touch(){
		this.timeStamp = System.currentTimeMillis();
	}
	private boolean isTimedOut(){
		return this.timedOut;
	}
	private int updateFlags(){
		// Remaining time above zero sets bit 27 (0x8000000); otherwise the mask clears bit 0, bits
		// 24 to 29 and bit 31.
		int i = getRemaining(TimeUnit.MILLISECONDS) > 0L ? 1:0;
		if(i != 0)
			 this.flags |= 0x8000000;
		else
			 this.flags &= 0x40FFFFFE;
		return flags;
	}
	private void incrementFlags(){
		// Addition binds before the mask, so this is (flags + 1) & 0x40FFFFFE: flags 1 becomes 2,
		// while flags 0 stays 0 because bit 0 is masked away.
		this.flags = (1 + this.flags & 0x40FFFFFE);
	}
	private long remainingMillis(){
		return this.wakeTime - System.currentTimeMillis();
	}
	private boolean isRunning(){
		return this.running;
	}
	private boolean isFinished(){
		return this.finished;
	}
	private boolean isReady(){
		return this.ready;
	}
	private boolean isCanceled(){
		return this.canceled;
	}
	private boolean isSignalled(){
		return this.signalled;
	}
	private void reset(){
		this.timedOut = false;
		this.error = null;
		this.wakeTime = 0L;
		int i = 0xF & this.status;
		int j = this.status;
		if(i < 15)i = 1;
		else i = 0;
		this.status = (byte) (j + i );
		this.ready = false;
		this.running = false;
		this.signalled = false;
	}
	public final int waitFor(long time, TimeUnit timeunit) {
       int i = 0;
       // A non-positive delay skips the queue and returns 0; reschedule itself only yields 1, -1
       // or -2.
       if(time  > 0L){
      int j = scheduler.taskQueue.reschedule(this, time, timeunit);
       if(j == -2){
    	   i = -2;
       }
       else if(j == -1){
    	   // The task is not queued, so only its wake time is recorded for a later offer; e.g.
    	   // waitFor(2, SECONDS) stores now + 2000 and returns -1.
    	   this.wakeTime = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(time,timeunit);
    	   i = -1;
       }else if(j == 1){
    	   i = 1;
       }
       else i = 0;
       }
       int j = hashCode();
       long l = TimeUnit.SECONDS.convert(time, timeunit); 
       return i;
       
	};
	public final long getRemaining(TimeUnit timeunit){
		return timeunit.convert(remainingMillis(), TimeUnit.MILLISECONDS);
	};
	@Override
	public void release(){
		this.result = null;
		this.error = null;
		this.worker = null;
	};
	public abstract void execute();
	public final void setPriority(int paramInt)
	  {
	    // Only the low 4 bits are kept and moved into the high nibble, and the counter nibble is
	    // preserved: setPriority(3) with counter 2 gives 0x32, and getPriority then returns 3.
	    byte b = (byte)(paramInt & 0xF);
	    this.status = ((byte)(b << 4 | (byte)(0xF & this.status)));
	  }
	 public final void setOwner(int paramInt, TaskCallback paramCallback)
	 {
	   // Negative owner ids are rejected before any field changes.
	   if(paramInt < 0)throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
	   this.ownerId = paramInt;
	   this.owner = paramCallback;
	 }
	 public final boolean isStopped()
	{
	    return this.stopped;
	}
	 public final void markReady()
	 {
	   this.ready = true;
	 }
	 public final void setListener(Dispatcher dispatcher)
	 {
	   this.listener = dispatcher;
	 }
	 public final boolean isDone()
	 {
	   return this.done;
	 }
	 public final void copyFrom(DelayedTask paramD)
	 {
	   this.type = paramD.type;
	   // Copies only the priority nibble, so the counter starts at zero; wake time, flags,
	   // sequence and result are not copied.
	   this.status = ((byte)(0xFFFFFFF0 & paramD.status));
	   this.attempts = paramD.attempts;
	   this.state = paramD.state;
	   this.listener = paramD.listener;
	   this.ownerId = paramD.ownerId;
	   this.owner = paramD.owner;
	 }
	 @Override
	 public void beforeRun()
	 {
	  // Records the executing thread while the task runs; release clears it again.
	  this.worker = Thread.currentThread();
	  this.running = true;
	  int i = hashCode();
	  String str = this.worker.getName();
	 }
	 @Override
	 public void onSignal(){
		 this.signalled = true;
	 }
	 public abstract void onFinish();
	 public final void checkReady(){
		   // Neither suspended, paused nor canceled: the task becomes ready and stops running.
		   if((!this.suspended) && (!this.paused) && (!this.canceled))
		   {
		     this.ready = true;
		     this.running = false;
		     return;
		   }
		   // Paused and not yet ready: only running is cleared, and ready stays false.
		   if ((this.paused) && (!this.ready))
		   {
		     this.running = false;
		     return;
		   }
		   // A suspended task stops running unless it is already stopped or ready, in which case
		   // nothing changes.
		   if(this.suspended){
		    	 if((this.stopped) || (this.ready)){
		    	 }else
		    		 this.running = false;
		    	    
		   }
	 }
	 public final void notifyListener(){
		if(this.listener != null){
			int i = Dispatcher.Event.NOTIFY;
		}
	 }
	 @Override
	 public void afterRun(){
		 // Drops result, error and worker once the task is ready or done, so a finished task holds
		 // no thread or payload.
		 if(this.ready || this.done)
		 release();
	 }
}
