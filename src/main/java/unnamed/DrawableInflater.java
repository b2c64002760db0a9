/*
 * Static pass-throughs to three platform methods. They build a drawable from the current position
 * of an XML parser, read which configuration changes a typed array depends on, and inflate an
 * existing drawable from XML with a theme. Each call forwards its arguments unchanged and lets the
 * parser's exceptions propagate.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DrawableInflater {

    public static Drawable createDrawableFromXml(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        return Drawable.createFromXmlInner(resources, parser, attrs, theme);
    }

    public static int getChangingConfigurations(TypedArray typedArray) {
        return typedArray.getChangingConfigurations();
    }

    public static void inflateDrawable(Drawable drawable, Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        drawable.inflate(resources, parser, attrs, theme);
    }
}
