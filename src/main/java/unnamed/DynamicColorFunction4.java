/*
 * Maps one input to one output, with the behaviour fixed by the option given at construction.
 * Options 0 through 9 treat the input as a dynamic scheme and return the color from the matching
 * accessor. Any other value reads the stored value field of a mapping entry.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

// Function that picks a MaterialDynamicColors accessor by option; other options read an entry's value.
public final class DynamicColorFunction4
    implements Function {
  public final int option;

  @Override
  public final Object apply(Object arg0) {
    // The input's expected type depends on the option. A scheme passed with an option outside 0 to
    // 9, or an entry passed with an option from 0 to 9, throws ClassCastException. Negative
    // options also take the default branch.
    switch(this.option) {
      case 0:
        return MaterialDynamicColors.Z((DynamicScheme)arg0);
      case 1:
        return MaterialDynamicColors.k((DynamicScheme)arg0);
      case 2:
        return MaterialDynamicColors.s((DynamicScheme)arg0);
      case 3:
        return MaterialDynamicColors.X((DynamicScheme)arg0);
      case 4:
        return MaterialDynamicColors.D0((DynamicScheme)arg0);
      case 5:
        return MaterialDynamicColors.W1((DynamicScheme)arg0);
      case 6:
        return MaterialDynamicColors.v0((DynamicScheme)arg0);
      case 7:
        return MaterialDynamicColors.l((DynamicScheme)arg0);
      case 8:
        return MaterialDynamicColors.S1((DynamicScheme)arg0);
      case 9:
        return MaterialDynamicColors.F1((DynamicScheme)arg0);
      default:
        return ((ColorMapping.Entry) arg0).value;
    }
  }

  public DynamicColorFunction4(int option) {
    this.option = option;
  }
}
