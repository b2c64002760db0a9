/*
 * Turns a choice among static MaterialDynamicColors lookups into a java.util.function.Function.
 * The constructor stores an integer selector once. Each apply call casts its argument to
 * DynamicScheme, picks the static method tied to that selector and returns that method's result
 * unchanged. Instances differ only by selector, so a caller can build many scheme-to-color
 * callbacks from this single class.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
    /**
     * Fixed at construction and never changed. Values 0 through 28 each select a different static
     * method, and every other value, negatives included, selects the default branch.
     */
    public final int index;

    @Override
    public final Object apply(Object obj) {
        // Every branch casts the argument to DynamicScheme, so passing any other type fails with
        // ClassCastException before a color method runs.
        switch (this.index) {
            case 0:
                return MaterialDynamicColors.O0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.y1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.p((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.s0((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.T1((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.s1((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.A((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.K0((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.n((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.N((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.a1((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.p1((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.N1((DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.q1((DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.n1((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.C1((DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.Z0((DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.B((DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.Q0((DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.G0((DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.Q1((DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.o0((DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.T((DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.E0((DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.u0((DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.i((DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.V((DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.g1((DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.Y0((DynamicScheme) obj);
            // Reached for any selector outside 0 to 28; for example, selectors 29, 100 and -1 all
            // return the result of the same default method.
            default:
                return MaterialDynamicColors.d2((DynamicScheme) obj);
        }
    }

    /**
     * No range check happens here, so an out-of-range selector is accepted and is only resolved by
     * the default branch of apply.
     */
    public DynamicColorFunction2(int i) {
        this.index = i;
    }
}
