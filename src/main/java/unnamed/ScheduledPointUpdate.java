/*
 * Deferred update of one chart point. When the view has no data yet, run re-queues a copy of
 * itself on the view's pending list. Otherwise it passes index and yOffset + 0.99 to the updater,
 * so a yOffset of 3 becomes 3.99.
 */
package unnamed;

public final class ScheduledPointUpdate implements ChartView.UpdateListener {

    public final ChartView owner;
    public final int index;
    public final int yOffset;

    @Override
    public void run() {
        ChartView view = owner;
        if (view.data == null) {
            view.pending.add(new ScheduledPointUpdate(view, index, yOffset));
        } else {
            view.updater.updatePoint(index, (float)yOffset + 0.99F);
        }
    }

    public ScheduledPointUpdate(ChartView owner, int index, int yOffset) {
        this.owner = owner;
        this.index = index;
        this.yOffset = yOffset;
    }
}
