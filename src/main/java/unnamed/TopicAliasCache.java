package unnamed;

/**
 * Chooses the topics that get one of the server's topic aliases. Every topic sent lately has an
 * entry; the entries form a chain ordered by priority, lowest first, and the highest ones hold the
 * aliases. An entry's priority counts its uses and wears off as other topics are sent.
 */
public final class TopicAliasCache {
    public static final KeyIndex.Extractor<TopicAliasEntry, String> KEY_EXTRACTOR = entry -> entry.key;

    public final int maxAliases;
    public final KeyIndex<TopicAliasEntry, String> entries = new KeyIndex<>(KEY_EXTRACTOR);
    /** Counts the topics sent; the clock of the priorities. */
    public long accessCounter;
    public TopicAliasEntry lowest;
    /** Passes or misses in a row needed before an alias moves to another topic. */
    public byte swapThreshold = 2;
    public byte replaceThreshold = 2;
    public byte swapCounter;
    public byte replaceCounter;

    public TopicAliasCache(int maxAliases) {
        this.maxAliases = maxAliases;
    }

    /**
     * Moves the entry up the chain past entries whose priority is now lower. An entry without an
     * alias that passes one with an alias takes over that alias after swapThreshold such passes in
     * a row; the taken alias is marked (0x10000) as newly mapped.
     */
    public void updatePosition(TopicAliasEntry entry, long accessCount) {
        long priority = entry.priorityAt(accessCount);
        TopicAliasEntry higher = entry.higher;
        while (higher != null && higher.priorityAt(accessCount) < priority) {
            if (entry.topicAlias == 0 && higher.topicAlias != 0) {
                if (++swapCounter < swapThreshold) {
                    return;
                }
                swapCounter = 0;
                if (swapThreshold < 126) {
                    swapThreshold = (byte) (swapThreshold + Math.min(2, 126 - swapThreshold));
                }
                entry.topicAlias = (higher.topicAlias & 0xffff) | 0x10000;
                higher.topicAlias = 0;
            }
            TopicAliasEntry lower = entry.lower;
            TopicAliasEntry next = higher.higher;
            if (lower != null) {
                lower.higher = higher;
            } else {
                lowest = higher;
            }
            higher.lower = lower;
            higher.higher = entry;
            entry.lower = higher;
            entry.higher = next;
            if (next != null) {
                next.lower = entry;
            }
            higher = next;
        }
    }

    public static final class TopicAliasEntry {
        public final String key;
        /** The alias (0: none), with 0x10000 set while the mapping is new. */
        public int topicAlias;
        public long priority;
        public long lastAccess;
        public TopicAliasEntry lower;
        public TopicAliasEntry higher;

        public TopicAliasEntry(String key, long accessCount) {
            this.key = key;
            this.priority = 1;
            this.lastAccess = accessCount;
        }

        /**
         * The priority at the given access count: every 16 topics sent since this one was last
         * used take one use away.
         */
        public long priorityAt(long accessCount) {
            return Math.max(0, priority - (accessCount - lastAccess) / 16);
        }
    }
}
