package unnamed;

/**
 * Marker type that adds no members to BasePacket.
 */
public interface Packet extends BasePacket {}
