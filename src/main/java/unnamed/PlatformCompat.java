/*
 * Static adapters that each forward to one platform or java.util call, for locale lists, pointer
 * icons, spliterators, drag permissions, futures and consumers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.LocaleList;
import android.view.DragEvent;
import android.view.PointerIcon;

import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

public final class PlatformCompat {
    public static boolean isEqualLocaleList(Object a, LocaleList b) {
        // Equality is decided by b, so b must be non-null while a may be any object or null.
        return b.equals(a);
    }

    public static PointerIcon getSystemPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
    }

    public static Spliterator spliteratorOf(Object[] array, int startInclusive, int endExclusive) {
        // Besides the fixed characteristics bitmask, Spliterators.spliterator reports SIZED and
        // SUBSIZED. A range outside the array throws ArrayIndexOutOfBoundsException.
        return Spliterators.spliterator(array, startInclusive, endExclusive, 1296);
    }

    public static void requestDragPermissions(Activity activity, DragEvent dragEvent) {
        // The returned permissions object is discarded.
        activity.requestDragAndDropPermissions(dragEvent);
    }

    public static void whenCompleteWith(CompletableFuture future, BiConsumerAction action) {
        // The dependent stage returned by whenComplete is discarded; action runs when future
        // completes.
        future.whenComplete(action);
    }

    public static void completeWithException(CompletableFuture future, NoSuchElementException exception) {
        // Has no effect if future has already completed.
        future.completeExceptionally(exception);
    }

    public static void acceptWithNull(BiConsumer consumer, Authentication authentication) {
        // The second argument passed to the consumer is always null.
        consumer.accept(authentication, null);
    }
}
