/*
 * Creates delivery handles for pending messages of one publish and counts deliveries unless the
 * publish uses QoS 0. Each handle is dispatched as soon as it is made.
 */
package unnamed;

public final class CountingHandler extends AbstractHandler<PendingMessage> {
    public final PublishContext parent;
    /**
     * Number of counted deliveries made through this handler.
     */
    public int count;
    public boolean exclusive = false;
    public long lastTime;

    public CountingHandler(PublishContext parent) {
        this.parent = parent;
    }

    /**
     * Both this handler's count and the message's deliveryCount go up only when the QoS is above 0
     * and the message is flagged as counted.
     */
    public final AbstractHandler.Handle<PendingMessage> createHandle(PendingMessage pendingMessage) {
        if(!(((PublishMessage) parent.message).qos == QosLevel.AT_MOST_ONCE)//qos==0, no counter;
                && pendingMessage.counted){
            count++;
            pendingMessage.deliveryCount++;
        }
        AbstractHandler.Handle<PendingMessage> handle = new AbstractHandler.Handle<>(pendingMessage);
        dispatch(handle);
        return handle;
    }
}
