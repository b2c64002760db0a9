/*
 * Function that picks one color lookup by index and applies it to a DynamicScheme using a fixed
 * MaterialDynamicColors instance. The index is set at construction; apply casts its argument to
 * DynamicScheme and returns whatever the selected lookup produces.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/** @noinspection unchecked*/
public final class DynamicColorFunction implements Function {

    /**
     * Chooses the branch in apply; values outside 0 to 18 reach the default branch.
     */
    public final int index;

    public final MaterialDynamicColors colors;

    public DynamicColorFunction(MaterialDynamicColors colors, int i) {
        index = i;
        this.colors = colors;
    }

    /**
     * Applies this function to the given argument.
     *
     * @param o the function argument
     * @return the function result
     */
    @Override
    public Object apply(Object o) {
        // An argument that is not a DynamicScheme throws ClassCastException here.
        DynamicScheme dynamicScheme = (DynamicScheme) o;
        // Indices 0, 1, 4, 9, 10, 12, 14, 15 and 18 all call highestSurface; every other listed
        // index calls one static MaterialDynamicColors helper, passing the colors instance and the
        // scheme.
        switch (index){
            case 0:
                return colors.highestSurface(dynamicScheme);
            case 1:
                return colors.highestSurface(dynamicScheme);
            case 2:
                return MaterialDynamicColors.B0(colors, dynamicScheme);
            case 3:
                return MaterialDynamicColors.i1(colors, dynamicScheme);
            case 4:
                return colors.highestSurface(dynamicScheme);
            case 5:
                return MaterialDynamicColors.h(colors, dynamicScheme);
            case 6:
                return MaterialDynamicColors.j1(colors, dynamicScheme);
            case 7:
                return MaterialDynamicColors.k1(colors, dynamicScheme);
            case 8:
                return MaterialDynamicColors.z0(colors, dynamicScheme);
            case 9:
                return colors.highestSurface(dynamicScheme);
            case 10:
                return colors.highestSurface(dynamicScheme);
            case 11:
                return MaterialDynamicColors.m(colors, dynamicScheme);
            case 12:
                return colors.highestSurface(dynamicScheme);
            case 13:
                return MaterialDynamicColors.y(colors, dynamicScheme);
            case 14:
                return colors.highestSurface(dynamicScheme);
            case 15:
                return colors.highestSurface(dynamicScheme);
            case 16:
                return MaterialDynamicColors.v1(colors, dynamicScheme);
            case 17:
                return MaterialDynamicColors.H1(colors, dynamicScheme);
            case 18:
                return colors.highestSurface(dynamicScheme);
            // Any unlisted index, such as -1 or 19, calls N0.
            default:
                return MaterialDynamicColors.N0(colors, dynamicScheme);
        }
    }
}
