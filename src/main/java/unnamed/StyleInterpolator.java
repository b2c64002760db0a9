/*
 * Lottie value callback for text layers. It lets an inner callback interpolate just the text
 * string of a DocumentData keyframe, then fills the shared result object with that text and the
 * style of one keyframe. The frame info is copied into a reused holder with the strings put in
 * place of the full documents.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

public final class StyleInterpolator extends SoundEntry
{

	/**
	 * Reused on every call, so getNext is not reentrant.
	 */
	public final MutableHolder		tempStyle;
	public final SoundEntry		inner;
	/**
	 * The same instance is mutated and returned on every call, so a value returned earlier changes
	 * on the next call.
	 */
	public final DocumentData			result;

	public StyleInterpolator(MutableHolder partialInfo, SoundEntry inner, DocumentData result)
	{
		super(0);
		tempStyle = partialInfo;
		this.inner = inner;
		this.result = result;
	}

	@Override
	public final Object getNext(MutableHolder pi)
	{
		// The incoming info's values must be DocumentData; otherwise the casts throw.
		float pivot = pi.startFrame;
		float current = pi.endFrame;
		DocumentData oldValue = (DocumentData) pi.startValue;
		DocumentData newValue = (DocumentData) pi.endValue;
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
		DocumentData textStyle = (DocumentData)(pi.progress != 1.0F ? pi.startValue : pi.endValue);

		// Only the text is interpolated; every style field below is copied whole from the chosen
		// keyframe.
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
