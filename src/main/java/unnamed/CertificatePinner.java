/*
 * Holds a set of Pin values and an optional ReactiveSource, and gives value equality and a hash
 * code over both fields. DEFAULT is built in the static initializer from a freshly created empty
 * list, so it ends up with Kotlin's EmptySet and a null chainCleaner.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CertificatePinner {

    public static final Companion Companion = new Companion();

    public static final class Companion
    {
    }

    public final Set<Pin> pins;

    public final ReactiveSource chainCleaner;

    public static final CertificatePinner DEFAULT;

    public CertificatePinner(Set<Pin> pins, ReactiveSource chainCleaner) {
        // pins must be non-null, or checkNotNullParameter throws. chainCleaner may be null, and
        // hashCode and equals both allow for that.
        Intrinsics.checkNotNullParameter(pins, "pins");
        this.pins = pins;
        this.chainCleaner = chainCleaner;
    }

    public static final class Pin {
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Pin)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) null, null)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) null, null)) {
                return false;
            }
            return Intrinsics.areEqual((Object) null, null);
        }

        @Override
        public int hashCode() {
            throw new NullPointerException();
        }

        @Override
        public String toString() {
            throw new NullPointerException();
        }
    }

    static {

            List<Pin> emptyReturn = new ArrayList<Pin>();
            Set pins = EmptySet.INSTANCE;

            // The set type depends on the list size. Zero keeps EmptySet, one becomes a singleton,
            // and more become a LinkedHashSet sized by mapCapacity that keeps the list order.
            int size = emptyReturn.size();
            if (size != 1) {
                if (size != 0) {
                    LinkedHashSet<Pin> res = new LinkedHashSet<Pin>(MapsKt.mapCapacity(emptyReturn.size()));
                    CollectionsKt.toCollection(emptyReturn, res);
                    pins = res;

                }
            } else {
                Set<Pin> singlePin = Collections.singleton(emptyReturn.get(0));
                Intrinsics.checkNotNullExpressionValue(singlePin, "singleton(element)");
                pins = singlePin;
            }

        DEFAULT = new CertificatePinner(pins,null);
    }

    @Override
    public int hashCode() {
        // An empty pin set hashes to 0 under the Set contract. So DEFAULT gives (0 + 1517) * 41 +
        // 0 = 62197.
        return ((pins.hashCode() + 1517) * 41) + (chainCleaner != null ? chainCleaner.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // areEqual compares null-safely, so two pinners with equal pin sets and null chainCleaners
        // are equal.
        return (other instanceof CertificatePinner) &&
                Intrinsics.areEqual(((CertificatePinner) other).pins, pins) &&
                Intrinsics.areEqual(((CertificatePinner) other).chainCleaner, chainCleaner);
    }
}
