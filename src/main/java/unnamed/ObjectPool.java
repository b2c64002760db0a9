/*
 * Stack-based pool: slots 0 to objectsPointer hold the free instances, obtain pops the top one and
 * release pushes onto the top, doubling the array when it is full. Every method that touches the
 * stack is synchronized. New instances come from the model object's newInstance.
 */
package unnamed;

/**
 * A pool of reusable objects: obtain takes one (making more when empty), release gives it back.
 */
public final class ObjectPool<T extends ObjectPool.Poolable> {
    public final T modelObject;
    public Object[] objects;
    public int objectsPointer;
    public float refillRatio = 1.0f;

    private ObjectPool(int capacity, T modelObject) {
        this.modelObject = modelObject;
        this.objects = new Object[capacity];
        this.objectsPointer = -1;
        refill(1.0f);
    }

    public static synchronized <T extends Poolable> ObjectPool<T> create(int capacity, T modelObject) {
        return new ObjectPool<>(capacity, modelObject);
    }

    private void refill(float percentage) {
        // Clamped between 1 and the capacity; capacity 10 at ratio 0.25 makes 2 objects, and ratio
        // 0 still makes 1.
        int count = Math.max(1, Math.min(objects.length, (int) (objects.length * percentage)));
        for (int i = 0; i < count; i++) {
            objects[i] = modelObject.newInstance();
        }
        // Refill writes from slot 0 upward, so it is only called when the pool is empty.
        objectsPointer = count - 1;
    }

    @SuppressWarnings("unchecked")
    public synchronized T obtain() {
        // With refillRatio at 0 or below, an empty pool is not refilled and reading index -1
        // throws ArrayIndexOutOfBoundsException.
        if (objectsPointer == -1 && refillRatio > 0.0f) {
            refill(refillRatio);
        }
        T result = (T) objects[objectsPointer];
        // Clearing the slot stops the pool from still referencing an object it has handed out.
        objects[objectsPointer] = null;
        objectsPointer--;
        return result;
    }

    public synchronized void release(T object) {
        if (objectsPointer + 1 >= objects.length) {
            Object[] grown = new Object[objects.length * 2];
            System.arraycopy(objects, 0, grown, 0, objects.length);
            objects = grown;
        }
        objects[++objectsPointer] = object;
    }

    public abstract static class Poolable {
        public abstract Poolable newInstance();
    }
}
