/*
 * Packs three unrelated two-argument callbacks into one BiConsumer class, and the type code given
 * at construction selects which one runs. Cases 0 and 1 receive a Throwable as the second
 * argument; any other value queues a message id together with its topic list. target is cast to
 * the class the chosen case expects, so a target that doesn't match its type throws
 * ClassCastException on the first accept.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;

public final class TypedBiConsumer implements BiConsumer {
    public final Object target;
    public final int type;

    @Override
    public final void accept(Object first, Object second) {
        switch (type) {
            case 0: {
                p41 context = (p41) target;
                uj connection = (uj) first;
                Throwable cause = (Throwable) second;
                // The connection is closed before z51.w is called with the cause wrapped in a new
                // jo and with the connection's event loop.
                connection.close();
                z51.w(context.a, c71.CLIENT, new jo(cause), context.b, context.c, connection.eventLoop());
                break;
            }
            case 1: {
                i41 authHandler = (i41) target;
                ek authentication = (ek) first;
                Throwable throwable = (Throwable) second;
                ck0 logger = e1.e;
                // Whatever the failure, d71.b receives the authentication's channel,
                // NOT_AUTHORIZED and a fixed message.
                d71.b(authentication.channel(), c21.NOT_AUTHORIZED, new l11(authHandler, "Server auth not accepted.", 0));
                break;
            }
            default: {
                r91 queueHandler = (r91) target;
                Integer messageId = (Integer) first;
                Collection topics = (List) second;
                ck0 logger = r91.l;
                u9.R0(topics, "Immutable list");
                // immutable copy of the topics, reusing an existing immutable list when possible
                si0 immutableList;
                // There are four paths: an existing si0 is converted by its m method, and an empty
                // collection reuses the shared oi0.a_4. A single element goes into an mi0, and
                // larger collections are copied to an array and wrapped in an li0. For example,
                // three topics pass through toArray and three u9.h0 checks first.
                if (topics instanceof si0) {
                    immutableList = ((si0) topics).m();
                } else {
                    int size = topics.size();
                    if (size == 0) {
                        immutableList = oi0.a_4;
                    } else if (size != 1) {
                        Object[] array = topics.toArray();
                        u9.R0(array, "Immutable list");
                        int length = array.length;
                        for (int index = 0; index < length; index++) {
                            u9.h0(index, array[index]);
                        }
                        immutableList = new li0<>(array);
                    } else {
                        Object onlyElement;
                        if (topics instanceof List) {
                            List<?> list = (List<?>) topics;
                            onlyElement = list.get(0);
                        } else {
                            onlyElement = topics.iterator().next();
                        }
                        u9.h0(0, onlyElement);
                        immutableList = new mi0<>(onlyElement);
                    }
                }
                da1 unusedDefault = da1.c;
                k91 listHolder = new k91(immutableList);
                fc1 linkedQueue = queueHandler.e;
                int intValue = messageId;
                fc1.a linkedQueueNode = new l91(listHolder, intValue, null);
                // append the node at the tail of the queue
                fc1.a last = linkedQueue.a;
                if (last == null) {
                    linkedQueue.b = linkedQueueNode;
                    linkedQueue.a = linkedQueueNode;
                    break;
                }
                last.a = linkedQueueNode;
                linkedQueueNode.b = last;
                linkedQueue.a = linkedQueueNode;
                break;
            }
        }
    }

    public TypedBiConsumer(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }
}
