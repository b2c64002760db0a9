/*
 * Declares an accessor that returns the Netty Attribute stored under a given key.
 */
package unnamed;

import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

public interface AttrProvider { <T> Attribute<T> attr(AttributeKey<T> attr); }
