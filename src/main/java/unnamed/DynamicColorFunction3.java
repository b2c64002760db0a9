/*
 * One Function class whose behavior is fixed by the index given to the constructor. Indexes 0 to
 * 11 each map a DynamicScheme to the result of one MaterialDynamicColors accessor. Any other index
 * treats the input as a TopicAliasCache.TopicAliasEntry and returns its key. The input's type must
 * match the index, or the cast throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction3 implements Function {
    /**
     * Chooses the branch in apply. For example, index 1 calls MaterialDynamicColors.z, while index
     * 12 or -1 returns an entry's key.
     */
    public final int index;

    @Override
    public final Object apply(Object obj) {
        switch (this.index) {
            case 0:
                return MaterialDynamicColors.q0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.z((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.X1((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.b((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.g((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.S0((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.M((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.P0((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.y0((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.Q((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.O1((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.r1((DynamicScheme) obj);
            default: {
                TopicAliasCache.TopicAliasEntry entry = (TopicAliasCache.TopicAliasEntry) obj;
                KeyIndex.Extractor<TopicAliasCache.TopicAliasEntry, String> extractor = TopicAliasCache.KEY_EXTRACTOR;
                return entry.key;
            }
        }
    }

    public DynamicColorFunction3(int index) {
        this.index = index;
    }
}
