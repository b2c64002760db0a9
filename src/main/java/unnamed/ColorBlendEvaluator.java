/*
 * Blends two packed ARGB colours channel by channel. Each channel is start + (int)((end - start) *
 * fraction), so red going from 0 to 255 at fraction 0.5 gives 127. Addition binds before << and <<
 * before |, so each channel is shifted into place before the channels are merged.
 */
package unnamed;

public final class ColorBlendEvaluator implements Combiner {
	public ColorBlendEvaluator() {
	}

	@Override
	public final Object combine(float fraction, Number startValue, Number endValue) {
		int color = (Integer) startValue;
		int startA = color >> 24;
		int startR = color >> 16 & 255;
		int startG = color >> 8 & 255;
		int startB = color & 255;
		color = (Integer) endValue;
		return startA + (int) ((float) ((color >> 24) - startA) * fraction) << 24 | startR + (int) ((float) (
				(color >> 16 & 255) - startR) * fraction) << 16 | startG + (int) ((float) (
				(color >> 8 & 255) - startG) * fraction) << 8 | startB + (int) ((float) ((color & 255) - startB) * fraction);
	}
}
