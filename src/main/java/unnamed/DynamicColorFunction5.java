/*
 * Wraps a choice of MaterialDynamicColors method as a java.util.function.Function. The index fixed
 * at construction selects which static method is applied to the DynamicScheme passed in, and that
 * method's result is returned unchanged. One class thus stands in for 30 different functions, one
 * per branch.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction5 implements Function {
    /**
     * Chooses the branch in apply; it never changes, so each instance always calls the same
     * method.
     */
    public final int index;

    public DynamicColorFunction5(int i) {
        this.index = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.index) {
            case 0:
                return MaterialDynamicColors.d((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.K1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.d0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.k0((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.H((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.g0((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.I0((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.e2((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.A1((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.L((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.b0((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.b1((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.e1((DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.a2((DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.u1((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.F((DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.r((DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.G1((DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.D1((DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.C0((DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.c0((DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.F0((DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.i0((DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.S((DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.J1((DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.x((DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.M1((DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.n0((DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.x0((DynamicScheme) obj);
            // Every index outside 0 to 28, negatives included, lands here, so an index such as 29
            // or -1 calls w1 rather than throwing.
            default:
                return MaterialDynamicColors.w1((DynamicScheme) obj);
        }
    }
}
