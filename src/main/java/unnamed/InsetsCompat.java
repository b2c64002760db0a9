/*
 * Immutable four-sided inset values with value-based equals and hashCode. They convert to and from
 * android.graphics.Insets. The factory returns the shared NONE instance for all-zero sides, so
 * callers get that one object instead of a new zero instance. max combines two insets side by side
 * through the same factory.
 */
package unnamed;

import android.graphics.Insets;

public final class InsetsCompat {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    /**
     * Shared instance returned by the factory for all-zero input; the public constructor can still
     * create separate zero instances, which compare equal to it.
     */
    public static final InsetsCompat NONE = new InsetsCompat(0, 0, 0, 0);

    public InsetsCompat(int l, int t, int r, int b) {
        this.left = l;
        this.top = t;
        this.right = r;
        this.bottom = b;
    }

    public static InsetsCompat of(int l, int t, int r, int b) {
        if (l == 0 && t == 0 && r == 0 && b == 0) {
            // Reuses the constant to avoid allocating a new zero instance.
            return NONE;
        }
        return new InsetsCompat(l, t, r, b);
    }

    /**
     * Takes the larger value on each side: (1,5,0,0) and (3,2,0,0) give (3,5,0,0), and two zero
     * insets give NONE.
     */
    public static InsetsCompat max(InsetsCompat a, InsetsCompat b) {
        return InsetsCompat.of(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom)
        );
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Insets{left=").append(this.left).append(", top=").append(this.top);
        builder.append(", right=").append(this.right).append(", bottom=");
        return MiscUtils.appendTwoStrings(builder, this.bottom, '}');
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact class rather than instanceof, and compares all four sides.
        if (other != null && InsetsCompat.class == other.getClass()) {
            InsetsCompat that = (InsetsCompat) other;
            if (this.bottom == that.bottom && this.left == that.left && this.right == that.right) {
                return this.top == that.top;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int l = this.left;
        int t = this.top;
        int r = this.right;
        int b = this.bottom;
        // Polynomial hash with 31 in side order: (1,2,3,4) hashes to ((1*31+2)*31+3)*31+4 = 31810.
        return (((((l * 31) + t) * 31) + r) * 31) + b;
    }

    public static InsetsCompat fromPlatform(Insets insets) {
        // Goes through of, so zero platform insets map to NONE.
        return InsetsCompat.of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatform() {
        int l = this.left;
        int t = this.top;
        int r = this.right;
        int b = this.bottom;
        return InsetsHelper.createInsets(l, t, r, b);
    }

    public static final class InsetsHelper {
        public static Insets createInsets(int l, int t, int r, int b) {
            // Insets.of is a platform API that needs API level 29 or higher.
            return Insets.of(l, t, r, b);
        }
    }
}
