/*
 * Holds a FilterTree of subscription entries and removes those matching the current state.
 * computeChanges walks each entry of the given ListHolder down the tree by its topic bytes,
 * removes matches from the node it reaches, releases that node and then prunes the tree.
 * dispatchChanges separately hands every TrackedFlow in a ValueChain to a CountingHandler, in
 * chain order.
 */
package unnamed;

public final class ChangeDispatcher
{
    public final FilterTree dirtyTracker;
    public final ValueChain<TrackedItem>[] subscriberSlots;

    public ChangeDispatcher(){
        super();
        this.dirtyTracker = new FilterTree();
        this.subscriberSlots = new ValueChain[StringUtil2.enumValues(4).length];
    }

    public static void dispatchChanges(final CountingHandler handler, final ValueChain<TrackedItem> listeners)
    {
        if(listeners!=null){
            for(ValueChain.Entry entry = (ValueChain.Entry) listeners.head; entry!=null; entry=(ValueChain.Entry) entry.next)
            {
                final TrackedFlow value=(TrackedFlow) entry.value;
                handler.createHandle(value);
            }
        }
    }

    public final void computeChanges(final ListHolder currentState, final int overscrollEffect, final si0<PreviousState> previousStates)
    {
        final si0<SubscriptionEntry> snapshot = currentState.entries;
        // When the current list has more entries than previousStates, every entry counts as
        // animated and previousStates is never indexed, so no read goes past its end; e.g. 3
        // entries against 2 previous states gives isAnimated true for all three.
        boolean isStateAdded = snapshot.size() > previousStates.size();
        for(int i = 0; i < snapshot.size(); ++i){
            final ByteSource2 snapshot2 = snapshot.get(i).topic;
            boolean isAnimated;
            if (!isStateAdded) {
                final PreviousState previousStates2 = previousStates.get(i);
                isAnimated = StringUtil2.isEnabled(previousStates2);
            } else {
                isAnimated = true;
            }
            final FilterTree dirtyTracker = this.dirtyTracker;
            final ByteSegmentCursor cursor = ByteSegmentCursor.fromSource(snapshot2);
            // Walk down the tree along the cursor, then clear the matching entries of the reached node
            FilterTree.Node node = dirtyTracker.root;
            while (node != null) {
                if (cursor.hasMore()) {
                    node = node.descend(cursor);
                }
                else {
                    // The cursor stopped short of the topic's full length, so removal targets
                    // prefixEntries; reaching the end means the exact entries are cleared instead.
                    if (((ByteSegmentCursor)cursor).end != cursor.bytes.length) {
                        if (FilterTree.Node.removeAndCheckEmpty(node.prefixEntries, snapshot2, overscrollEffect, isAnimated)) {
                            node.prefixEntries = null;
                        }
                    }
                    else if (FilterTree.Node.removeAndCheckEmpty(node.exactEntries, snapshot2, overscrollEffect, isAnimated)) {
                        node.exactEntries = null;
                    }
                    node.release();
                    node = null;
                }
            }
            dirtyTracker.cleanUp();
        }
    }
}
