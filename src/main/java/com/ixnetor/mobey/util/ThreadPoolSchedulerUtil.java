/*
 * Runs delayed tasks on a shared pool of five threads, and each task is keyed by a string id so
 * that it can be replaced or cancelled. queryAfterDelay first ties the id to the owner's
 * lifecycle, then cancels any pending task with the same id, and only then schedules the new one.
 * A later onStop on the owner cancels it again. The two concurrent maps hold the pending futures
 * and the observer registrations.
 */
package com.ixnetor.mobey.util;

import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ThreadPoolSchedulerUtil {

    public final static Logger logger = LoggerFactory.getLogger(ThreadPoolSchedulerUtil.class);
    public static ThreadPoolSchedulerUtil instance;
    public final ConcurrentHashMap<String, ScheduledFuture<?>> futuresByTaskId = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Boolean> observerKeys = new ConcurrentHashMap<>();
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);
    /**
     * Lazy singleton: the synchronized static method creates exactly one instance, even when
     * callers race.
     */
    public synchronized static ThreadPoolSchedulerUtil getInstance() {
        if (instance == null) {
            instance = new ThreadPoolSchedulerUtil();
        }
        return instance;
    }

    /**
     * Removing the entry before cancelling means that a second call with the same id finds nothing
     * and does nothing. An unknown id is also a no-op. cancel(true) interrupts the task if it is
     * already running.
     */
    public final void cancelTask(String taskId) {
        ScheduledFuture<?> future = futuresByTaskId.remove(taskId);
        if (future != null) {
            if (!future.isCancelled()) {
                future.cancel(true);
            }
        }
    }

    /**
     * Cancelling first keeps at most one future per id, so calling this twice with "poll" within
     * the delay runs only the second task.
     */
    public final void queryAfterDelay(LifecycleOwner lifecycleOwner, String taskId, Runnable task, long delay, TimeUnit unit) {
        logger.info("[{}] queryAfterDelay. TaskId: {} Delay: {}, TimeUnit: {}", ThreadPoolSchedulerUtil.class.getSimpleName(), taskId, delay, unit);
        cancelTaskOnStop(lifecycleOwner, taskId);
        cancelTask(taskId);
        ScheduledFuture<?> future = executor.schedule(task, delay, unit);
        futuresByTaskId.put(taskId, future);
    }

    // Registers a lifecycle observer only once per task id and owner; it cancels the task when the owner stops.
    public final void cancelTaskOnStop(LifecycleOwner lifecycleOwner, String taskId) {
        // Below API level N no observer is added, and the task then runs even after the owner
        // stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The key combines the task id with the owner's identity hash, for example
            // "poll@12345", so one id used by two owners gets two observers.
            String observerKey = taskId + "@" + System.identityHashCode(lifecycleOwner);
            if (observerKeys.putIfAbsent(observerKey, true) == null) {
                lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onStop(LifecycleOwner owner) {
                        logger.info("[{}] onStop. TaskId: {}", ThreadPoolSchedulerUtil.class.getSimpleName(), taskId);
                        // Clearing the key and detaching the observer let a later queryAfterDelay
                        // on the same owner register a fresh observer.
                        cancelTask(taskId);
                        observerKeys.remove(observerKey);
                        owner.getLifecycle().removeObserver(this);
                    }
                });
            }
        }
    }

}
