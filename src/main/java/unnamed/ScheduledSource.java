/*
 * doSubscribe returns as soon as the task is handed to scheduleDirect. The same observer is then
 * subscribed to the source inside that task.
 */
package unnamed;

import io.reactivex.Observer;

/**
 * Subscribes to its source on a scheduler's thread.
 */
public final class ScheduledSource extends ReactiveSource {
    public final ReactiveSource source;
    public final Scheduler scheduler;

    public ScheduledSource(ReactiveSource source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void doSubscribe(Observer observer) {
        scheduler.scheduleDirect(() -> source.subscribe(observer));
    }
}
