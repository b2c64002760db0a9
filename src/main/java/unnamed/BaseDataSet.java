package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * base class of data sets
 *
 */
public abstract class BaseDataSet<T extends Dimension>  implements ChartDataSet<T> {

	/**
	 * the label string that describes the DataSet
	 */
	public String mLabel = "DataSet";

	/**
	 * the index of this DataSet
	 */
	public final int index = 1;

	/**
	 * the colors returned by getColor
	 */
	public List<Integer> mValueColors = null;

	/**
	 * the colors returned by getHighlightColor
	 */
	public ArrayList<Integer> mHighLightColors = null;

	/**
	 * flag that indicates if this DataSet should be drawn or not
	 */
	public final boolean mVisible = true;

	/**
	 * custom formatter that is used instead of the default formatter if set
	 */
	public transient ValueFormatter formatter;

	/**
	 * the font size for the value-text labels
	 */
	public float mValueTextSize = 17f;

	/**
	 * flag indicating whether to draw the values or not
	 */
	public final boolean mDrawValues = true;

	/**
	 * the line width of the drawn lines
	 */
	public final int mLineWidth = 3;

	/**
	 * the size of the form, NaN if not set
	 */
	public final float mFormSize = Float.NaN;

	/**
	 * the line-width of the form, NaN if not set
	 */
	public final float mFormLineWidth = Float.NaN;

	/**
	 * flag indicating whether the highlight lines are enabled
	 */
	public final boolean mHighlightEnabled = true;

	/**
	 * flag that indicates if this DataSet is dirty
	 */
	public boolean dirty = true;

	public final PoolablePoint shadow = new PoolablePoint();

	public BaseDataSet() {

		// Each list gets one entry so the modulo in getColor and getHighlightColor never divides
		// by zero while the lists stay unchanged.
		mValueColors = new ArrayList<Integer>();
		mHighLightColors = new ArrayList<Integer>();

		mValueColors.add(Color.rgb(140, 234, 255));
		mHighLightColors.add(Color.BLACK);

		mLabel = "";
	}

	/**
	 * Use this method to tell the data set that the underlying data has changed.
	 */
	@Override
	public final void markDirty() {
		// The flag already starts true.
		dirty = true;
	}

	/**
	 * Returns true if this DataSet is dirty, false if not.
	 */
	@Override
	public final boolean isDirty() {
		return dirty;
	}

	@Override
	public final ValueFormatter getValueFormatter() {
		if (hasNoFormatter()) {
			return Utils.defaultValueFormatter;
		}
		return formatter;
	}

	@Override
	public final boolean hasNoFormatter() {
		return formatter == null;
	}

	@Override
	public final boolean isHighlightEnabled() {
		return mHighlightEnabled;
	}

	@Override
	public final void setValueFormatter(ValueFormatter f) {
		// A null is ignored, so this setter cannot clear a formatter; with none set,
		// getValueFormatter returns the shared default.
		if (f == null)
			return;
		else
			formatter = f;
	}

	@Override
	public final void calcMinMax() {

	}

	@Override
	public final void calcMinMaxY() {

	}

	@Override
	public final int getColor(int index) {
		// Wraps around: with 3 colors, index 4 returns color 1. An emptied list throws
		// ArithmeticException.
		return mValueColors.get(index % mValueColors.size());
	}

	@Override
	public final List<Integer> getColors() {
		// Returns the live list, so changes through it affect getColor.
		return mValueColors;
	}

	/**
	 * Returns the highlight color at the given index, wrapping around the list.
	 */
	@Override
	public final int getHighlightColor(int index) {
		return mHighLightColors.get(index % mHighLightColors.size());
	}

	@Override
	public final String getLabel() {
		return mLabel;
	}

	@Override
	public final int getIndex() {
		return index;
	}

	@Override
	public final boolean isVisible() {
		return mVisible;
	}

	@Override
	public final boolean isDrawValuesEnabled() {
		return mDrawValues;
	}

	@Override
	public final float getTextSize() {
		return mValueTextSize;
	}

	@Override
	public final int getLineWidth() {
		return mLineWidth;
	}

	@Override
	public final float getFormSize() {
		return mFormSize;
	}

	@Override
	public final float getFormLineWidth() {
		return mFormLineWidth;
	}

	@Override
	public final PoolablePoint getShadow() {
		// The same instance is returned on every call, so all callers share it.
		return shadow;
	}
}
