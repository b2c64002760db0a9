/*
 * Mutable float x/y pair served from one static ObjectPool. obtain takes an instance and
 * overwrites both coordinates, recycle hands the point back, and newInstance supplies fresh zeroed
 * points when the pool creates one.
 */
package unnamed;

public final class PoolablePoint extends ObjectPool.Poolable {
    public static final ObjectPool<PoolablePoint> POOL;
    public float x;
    public float y;

    public PoolablePoint() {
    }

    public static PoolablePoint obtain(float x, float y) {
        PoolablePoint point = POOL.obtain();
        point.x = x;
        point.y = y;
        return point;
    }

    public static void recycle(PoolablePoint point) {
        POOL.release(point);
    }

    @Override
    public final ObjectPool.Poolable newInstance() {
        return new PoolablePoint(0);
    }

    static {
        ObjectPool<PoolablePoint> pool = ObjectPool.create(32, new PoolablePoint(0));
        POOL = pool;
        pool.refillRatio = 0.5f;
    }

    public PoolablePoint(int i) {
        this.x = 0.0f;
        this.y = 0.0f;
    }
}
