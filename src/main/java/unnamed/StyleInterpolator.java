package unnamed;

public final class StyleInterpolator extends SoundEntry
{

	public final MutableHolder		tempStyle;
	public final SoundEntry		inner;
	public final TextStyle			result;

	public StyleInterpolator(MutableHolder partialInfo, SoundEntry inner, TextStyle result)
	{
		super(0);
		tempStyle = partialInfo;
		this.inner = inner;
		this.result = result;
	}

	@Override
	public final Object getNext(MutableHolder pi)
	{
		float pivot = pi.startFrame;
		float current = pi.endFrame;
		TextStyle oldValue = (TextStyle) pi.startValue;
		TextStyle newValue = (TextStyle) pi.endValue;
		float distance = pi.linearProgress;
		float endPoint = pi.progress;
		float point = pi.overallProgress;

		tempStyle.startFrame = pivot;
		tempStyle.endFrame = current;
		tempStyle.startValue = oldValue.text;
		tempStyle.endValue = newValue.text;
		tempStyle.linearProgress = distance;
		tempStyle.progress = endPoint;
		tempStyle.overallProgress = point;

		// The inner callback produces the text from the start and end texts
		String font = (String)inner.getNext(tempStyle);
		// All other properties come from the end style once progress reaches 1, else from the start style
		TextStyle textStyle = (TextStyle)(pi.progress != 1.0F ? pi.startValue : pi.endValue);

		result.text = font;
		result.fontName = textStyle.fontName;
		result.size = textStyle.size;
		result.justification = textStyle.justification;
		result.tracking = textStyle.tracking;
		result.lineHeight = textStyle.lineHeight;
		result.baselineShift = textStyle.baselineShift;
		result.color = textStyle.color;
		result.strokeColor = textStyle.strokeColor;
		result.strokeWidth = textStyle.strokeWidth;
		result.strokeOverFill = textStyle.strokeOverFill;
		return result;
	}
}
