/*
 * Immutable MQTT 5 PUBLISH message holding the topic, payload, QoS, retain flag and optional
 * publish properties, plus the property list passed to MqttPacket. equals and hashCode cover the
 * same fields, and toString lists only the fields that are set. resolveTopicAlias consults a
 * shared TopicAliasCache to choose an outgoing topic alias, updating the cache on each call. It
 * then wraps the message, packet id and dup flag in a TopicAliasResult.
 */
package unnamed;

import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

import java.nio.ByteBuffer;
import java.util.Objects;

public class MqttPublish extends MqttPacket implements PublishMessage {
    public final EncodedBytesString topic;
    public final ByteBuffer payload;

    public final MqttQos qos;

    public final boolean retain;

    /**
     * Long.MAX_VALUE is treated as no expiry set and is left out of toString.
     */
    public final long messageExpiryInterval;
    public final TextEncoding payloadFormatIndicator;

    public final BaseEncodedString contentType;

    public final EncodedBytesString responseTopic;

    public final ByteBuffer correlationData;

    public MqttPublish(EncodedBytesString topic, ByteBuffer payload, MqttQos qos, boolean retain, long messageExpiryInterval,
                       TextEncoding payloadFormatIndicator, BaseEncodedString contentType, EncodedBytesString responseTopic,
                       ByteBuffer correlationData, ItemList properties) {
        super(properties);
        this.topic = topic;
        this.payload = payload;
        this.qos = qos;
        this.retain = retain;
        this.messageExpiryInterval = messageExpiryInterval;
        this.payloadFormatIndicator = payloadFormatIndicator;
        this.contentType = contentType;
        this.responseTopic = responseTopic;
        this.correlationData = correlationData;
    }

    @Override
    public final Mqtt5MessageType getType() {
        return Mqtt5MessageType.PUBLISH;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MqttPublish)) return false;
        MqttPublish other = (MqttPublish) o;
        // Returns true only when every field matches, including the inherited properties. Nullable
        // fields go through Objects.equals, and ByteBuffer equality compares the remaining bytes,
        // not position or capacity.
        return !properties.equals(other.properties) || !topic.equals(other.topic) || !Objects.equals(payload, other.payload) || qos != other.qos || retain != other.retain || messageExpiryInterval != other.messageExpiryInterval || payloadFormatIndicator != other.payloadFormatIndicator || !Objects.equals(contentType, other.contentType) || !Objects.equals(responseTopic, other.responseTopic) || !Objects.equals(correlationData, other.correlationData) ? false : true;
    }

    @Override
    public final int hashCode() {
        // Combines the same fields as equals with the usual multiply-by-31 chain. 1231 and 1237
        // match Boolean.hashCode, and the xor-shift folds the long as Long.hashCode does.
        int i = properties.hashCode() * 31;
        int i2 = (topic.hashCode() + i) * 31;
        int i3 = (Objects.hashCode(payload) + i2) * 31;
        int hashCode = ((qos.hashCode() + i3) * 31 + (retain ? 1231 : 1237)) * 31;
        int i24 = (Objects.hashCode(payloadFormatIndicator) + (hashCode + (int) (messageExpiryInterval ^ (messageExpiryInterval >>> 32))) * 31) * 31;
        return Objects.hashCode(correlationData) + ((Objects.hashCode(responseTopic) + ((Objects.hashCode(contentType) + i24) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MqttPublish{");
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append("topic=");
        stringBuilder1.append(topic);
        // Buffers are shown as their remaining byte count, for example "payload=5byte", never as
        // their contents.
        stringBuilder1.append(payload == null ? "" : ", payload=" + payload.remaining() + "byte");
        stringBuilder1.append(", qos=");
        stringBuilder1.append(qos);
        stringBuilder1.append(", retain=");
        stringBuilder1.append(retain);
        // Optional fields that are unset are omitted rather than printed as null.
        stringBuilder1.append((messageExpiryInterval == Long.MAX_VALUE) ? "" : StringUtils.concat(", messageExpiryInterval=", messageExpiryInterval));
        stringBuilder1.append(payloadFormatIndicator == null ? "" : ", payloadFormatIndicator=" + payloadFormatIndicator);
        stringBuilder1.append(contentType == null ? "" : ", contentType=" + contentType);
        stringBuilder1.append(responseTopic == null ? "" : ", responseTopic=" + responseTopic);
        stringBuilder1.append(correlationData == null ? "" : ", correlationData=" + correlationData.remaining() + "byte");
        stringBuilder1.append(ToStringUtil.prefixComma(super.toAttributeString()));
        stringBuilder.append(stringBuilder1.toString());
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Returns alias 0 when no alias is given; packetId and dup pass through to the result unchanged.
     */
    public final TopicAliasResult resolveTopicAlias(int packetId, boolean dup, TopicAliasCache cache) {
        int topicAlias;
        if (cache != null) {
            // accessCounter works as a logical clock: it rises by one on every call that has a
            // cache, and it stamps priority and lastAccess.
            long accessCount = cache.accessCounter + 1L;
            cache.accessCounter = accessCount;
            String topicName = this.topic.toString();
            KeyIndex<TopicAliasCache.TopicAliasEntry, String> entries = cache.entries;
            TopicAliasCache.TopicAliasEntry entry = (TopicAliasCache.TopicAliasEntry) entries.get(topicName);
            if (entry != null) {
                // Bit 0x10000 marks an alias just assigned and is cleared on the next hit, so only
                // the first result for that topic carries it: alias 3 is returned once as 0x10003,
                // then as 3.
                entry.topicAlias &= 0xffff;
                // Each hit raises the entry's priority to one above its current value, as computed
                // by priorityAt for this tick.
                entry.priority = entry.priorityAt(accessCount) + 1L;
                entry.lastAccess = accessCount;
                if (entry.topicAlias != 0) {
                    // Hits on entries holding an alias lower both thresholds by one, never below
                    // 2, so later swaps and replacements trigger more easily.
                    int swapThreshold = cache.swapThreshold;
                    if (swapThreshold > 2) {
                        swapThreshold--;
                        cache.swapThreshold = (byte) swapThreshold;
                    }
                    int replaceThreshold = cache.replaceThreshold;
                    if (replaceThreshold > 2) {
                        replaceThreshold--;
                        cache.replaceThreshold = (byte) replaceThreshold;
                    }
                    TopicAliasCache.TopicAliasEntry lower = entry.lower;
                    // If the entry sits just above one without an alias, the swap count restarts;
                    // if it is the lowest entry, the replace count restarts.
                    if (lower != null) {
                        if (lower.topicAlias == 0) {
                            cache.swapCounter = 0;
                        }
                    } else {
                        cache.replaceCounter = 0;
                    }
                }
                // Moves the entry to its place in the priority-ordered list that starts at
                // cache.lowest.
                cache.updatePosition(entry, accessCount);
                topicAlias = entry.topicAlias;
            } else {
                TopicAliasCache.TopicAliasEntry newEntry = new TopicAliasCache.TopicAliasEntry(topicName, accessCount);
                int size = entries.size;
                int maxAliases = cache.maxAliases;
                // The cache tracks up to maxAliases + 4 topics, but only the first maxAliases
                // receive an alias, numbered size + 1. With maxAliases 10, topics 1 to 10 get
                // aliases 1 to 10 and topics 11 to 14 are tracked with alias 0. The 15th new topic
                // takes the replacement path.
                if (size < maxAliases + 4) {
                    if (size < maxAliases) {
                        size++;
                        newEntry.topicAlias = size | 0x10000;
                    }
                    entries.put(newEntry);
                    TopicAliasCache.TopicAliasEntry lowest = cache.lowest;
                    // A new entry starts at the bottom of the list, linked below the old lowest,
                    // before updatePosition moves it up.
                    if (lowest != null) {
                        newEntry.higher = lowest;
                        lowest.lower = newEntry;
                    }
                    cache.lowest = newEntry;
                    cache.updatePosition(newEntry, accessCount);
                    topicAlias = newEntry.topicAlias;
                } else {
                    TopicAliasCache.TopicAliasEntry lowest = cache.lowest;
                    // A newcomer that does not outrank the lowest entry gets no alias and is not
                    // stored.
                    if (newEntry.priorityAt(accessCount) <= lowest.priorityAt(accessCount)) {
                        topicAlias = 0;
                    } else {
                        byte replaceCount = ++cache.replaceCounter;
                        byte replaceThreshold = cache.replaceThreshold;
                        // Even an outranking newcomer must first push replaceCounter up to
                        // replaceThreshold; until then it returns 0 and is dropped.
                        if (replaceCount < replaceThreshold) {
                            topicAlias = 0;
                        } else {
                            cache.replaceCounter = 0;
                            if (replaceThreshold < 126) {
                                // After each replacement the threshold rises by up to 2, capped at
                                // 126 to stay within a byte: 10 becomes 12, and 125 becomes 126.
                                cache.replaceThreshold = (byte) (replaceThreshold + (byte) Math.min(2, 126 - replaceThreshold));
                            }
                            int lowestAlias = lowest.topicAlias;
                            if (lowestAlias != 0) {
                                // The newcomer inherits the evicted entry's alias, flagged as new,
                                // so the number of aliases in use does not grow.
                                newEntry.topicAlias = lowestAlias | 0x10000;
                            }
                            entries.remove(lowest.key);
                            entries.put(newEntry);
                            // The newcomer takes the evicted entry's place at the bottom of the
                            // list before being repositioned.
                            TopicAliasCache.TopicAliasEntry higher = lowest.higher;
                            newEntry.higher = higher;
                            if (higher != null) {
                                higher.lower = newEntry;
                            }
                            cache.lowest = newEntry;
                            cache.updatePosition(newEntry, accessCount);
                            topicAlias = newEntry.topicAlias;
                        }
                    }
                }
            }
        } else {
            // Without a cache, no alias is used.
            topicAlias = 0;
        }
        return new TopicAliasResult(this, packetId, dup, topicAlias, EmptyIntList.INSTANCE);
    }
}
