/*
 * Holds delayed tasks in a comparator-sorted TreeSet and hands them out when due, with every
 * access guarded by one reentrant lock. Producers call offer, which numbers each task and wakes
 * waiting consumers when the head changes. Consumers block in take until the head's wake time
 * passes or the head is marked ready or done, sleeping on the available condition and, when the
 * scheduler is awake, also setting an alarm for that time. reschedule and update remove a task and
 * offer it again so it sorts by its new fields; removeByClass and remove drop tasks without
 * handing them out.
 */
package com.igexin.base.core.task;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedTaskQueue<E extends DelayedTask>{
	/**
	 * Always true, so the assertion checks in pollReady and take never throw.
	 */
	private static final boolean assertionsOff;
	private static final String EMPTY = "";
	static {
		assertionsOff = true;
	}
	private long lastSignal;
	public AlarmScheduler scheduler;
	/**
	 * Counter that offer uses to number tasks; take resets it to 0 when it waits on an empty
	 * queue.
	 */
	public int lastSequence;
	public final TreeSet<E> items;
	public final transient  ReentrantLock lock = new ReentrantLock();
	public final transient  Condition available = this.lock.newCondition();
	/**
	 * take sets it to 1 before waiting on an empty queue.
	 */
	public final AtomicInteger waiters = new AtomicInteger(0);
	/**
	 * Wake time of the head that take is waiting for, or -1 when no timed wait is pending.
	 */
	public final AtomicLong nextWakeup  = new AtomicLong(-1L);
	public DelayedTaskQueue(Comparator<? super E> comparator, AlarmScheduler alarmscheduler){
		this.items = new TreeSet<E>(comparator);
		this.scheduler = alarmscheduler ;
	}
	private E peek(){
		// TreeSet.first throws on an empty set; that case is turned into null.
		try
		{ 
			// items = TreeSet
			// return TreeSet.first()
			 return items.first();
		}catch(NoSuchElementException e){
			
		}
		return null;
	};
	private E removeFirst(){
		E e = peek();
		//TreeSet.remove()
		if(e == null)
		{
			return null;
		}else if(items.remove(e) == true){
			return e;
		}else {
			return null;
		}
	};
	/** TreeSet.first()  的getRemaining( ) */
	private E pollReady(){
		// Non-blocking: removes the head without waiting, and returns null only for an empty set
		// or a head whose flags word has bit 31 set.
		ReentrantLock lock = this.lock;
		lock.lock();
		DelayedTask task;
		try{
			 /// TreeSet.first()
			 E first = peek();
			 if(first == null){
				return null;
			 }
			 long l = first.getRemaining(TimeUnit.MILLISECONDS);
			 // Same flag update as DelayedTask.updateFlags; the else branch also clears bit 31, so
			 // an overdue head is always removed here.
			 if(l > 0)
			 {
				first.flags |= 0x8000000;
			 }
			 else{
				first.flags &= 0x40FFFFFE;
			 }
			 int i = first.flags;
			 if (i < 0)
				 return null;
			 task = removeFirst();
			 if ( (!assertionsOff) && (task == null)) 
				 throw new AssertionError();
			 // Wakes threads blocked in take so they re-read the new head.
			 if (!isEmpty())
				 this.available.signalAll();
		}finally{
			lock.unlock();
		}
		return (E) task;
	}
	/**判断items 是不是空的 */
	private boolean isEmpty(){
		ReentrantLock lock = this.lock;
		lock.lock();
		try{
			return this.items.isEmpty();
		}finally{
			lock.unlock();
		}		
	}
	private void onFinish(){
		this.items.clear();
	}
	/** offer  TaskQueue 调度*/
	public final int reschedule(E task, long time, TimeUnit timeunit){
		ReentrantLock lock = this.lock;
		lock.lock();
		try{
			// Tasks not in the set are left alone, and -1 tells waitFor to record the wake time
			// itself.
			if(!items.contains(task))return -1;
			// TreeSet finds elements through the comparator, so the task is taken out before its
			// wakeTime changes and inserted again afterwards; the lock is reentrant, so the nested
			// offer can acquire it again.
			this.items.remove(task);
		   task.wakeTime = (System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(time,timeunit));
		   int i = task.hashCode();
		   long l = task.getRemaining(TimeUnit.SECONDS);
		   // Returns 1 when the task is re-inserted and -2 when offer refuses it.
		   if(offer(task)) return 1;
		   return -2;
		}finally{
			lock.unlock();
		}
	};
	
	/** TreeSet.first() */
	public final E take() throws InterruptedException{
		ReentrantLock lock = this.lock;
		// Interruptible, so a thread interrupted while waiting for the lock or on the condition
		// leaves with InterruptedException.
		lock.lockInterruptibly();
		try{
			do{
				E e = peek();
				if(e == null){
					// Empty queue: wait without a timeout until offer signals a new head.
					this.waiters.set(1);
					this.lastSequence = 0;
					this.available.await();
				}else{
					long l1 = e.getRemaining(TimeUnit.NANOSECONDS);
					// A head flagged ready or done is handed out even if its delay has not
					// elapsed.
					boolean bool = (e.ready) || (e.done);
					if(l1 <= 0 || bool)
					break;
					int i = e.hashCode();
					long l2 = TimeUnit.SECONDS.convert(l1,TimeUnit.NANOSECONDS);
					
					this.nextWakeup.set(e.wakeTime);
					DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(this.scheduler.isAwake).append(XorStringDecoder._se_v1("").intern()).append(e.getClass().getName()).append(XorStringDecoder._se_v1("").intern()).append(e.hashCode()).toString());
					// When the scheduler reports it is awake, an alarm is set for the head's wake
					// time in addition to the timed wait below.
					if(this.scheduler.isAwake){
						this.scheduler.scheduleAlarm(e.wakeTime);
					}
					// Waits for the head's remaining time, e.g. a head 1.5 s ahead waits up to
					// 1,500,000,000 ns; the loop then re-reads the head, which may have changed
					// meanwhile.
					this.available.awaitNanos(l1);
				  }
			}while(true);
		 E e2 = this.removeFirst();
		 if(!assertionsOff && (e2 == null) ) throw new AssertionError();
	    // Other takers are woken to look at the next head.
	    if(!this.isEmpty()){
    		this.available.signalAll();
    	}
	    if(this.lastSignal > 0L)
	       System.currentTimeMillis();
	     // Back to -1: no timed wait is pending.
	     this.nextWakeup.set(-1L);
		 return e2;
		}finally{
			lock.unlock();
		}
	};
	/** 插入DelayedTaskQueue */
	public final boolean offer(E task)
	{
		if (task == null)
			return false;
		ReentrantLock lock = this.lock;
		lock.lock();
		try
		{
			E first = peek();
			int i = 1 + this.lastSequence;
			this.lastSequence = i;
			task.sequence = i;
			// add fails when the comparator finds an equal element, and the task's sequence is
			// then moved back by one.
			if (!this.items.add(task))
			{
				int j = task.sequence;
				task.sequence = (j - 1);
				return false;
			}
			task.flags = (1 + task.flags & 0x40FFFFFE);
			// Signals only when the set was empty or the task sorts before the old head, because
			// otherwise a waiting take's timeout is still correct.
			if ((first == null) || (this.items.comparator().compare(task, first) < 0))
				this.available.signalAll();
		} catch (Exception e)
		{
			// Any exception from the comparator or the set is logged and reported as false.
			DebugLog.log(XorStringDecoder._se_v1("").intern());
			return false;
		} finally
		{
			lock.unlock();
		}
		return true;
	}
	public final boolean removeByClass(Class type){
			if(type == null){
				return false;
			}
			ReentrantLock lock = this.lock;
			lock.lock();
			try{
				// Matches are gathered first and removed after the loop, since removing while
				// iterating the TreeSet would throw ConcurrentModificationException; only the
				// exact class matches, not subclasses.
				ArrayList<E> matches = new ArrayList<E>();
				for(E task : this.items){
			     if(task.getClass() == type){
					 matches.add(task);
					 }
			}
			int i = matches.size();
			this.items.removeAll(matches);
		}finally{
			lock.unlock();;
		}
			// Returns true for any non-null class, even when nothing matched.
			return true;
	}
	/** DelayedTaskQueue 更新*/
	public final boolean update(E task)
	{
		boolean bool;
		ReentrantLock lock = this.lock;
		lock.lock();
		try
		{
			// Returns false when the task is absent; otherwise it is re-inserted so its sorted
			// position is recomputed.
			if ((!this.items.contains(task)) || (!this.items.remove(task)))
				return false;
			bool = offer(task);
		} finally
		{
			lock.unlock();
		}
		return bool;
	}
	/** TreeSet.remove() **/
	public final boolean remove(E task)
	{
		if (task == null)
			return false;
		ReentrantLock lock = this.lock;
		lock.lock();
		try
		{
			if ((!this.items.contains(task)) || (!this.items.remove(task)))
				return false;
			int i = task.hashCode();

		} finally
		{
			lock.unlock();
		}
		
		return true;
	}
}
