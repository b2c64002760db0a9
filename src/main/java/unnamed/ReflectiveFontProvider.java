/*
 * Builds Typeface objects through reflection on the hidden android.graphics.FontFamily class. The
 * static block looks up its constructor, addFontWeightStyle and
 * Typeface.createFromFamiliesWithDefault once. Both creation paths then fill one FontFamily with
 * memory-mapped font data, wrap it in a one-element array and pass that to the static factory.
 * Either path returns null as soon as any font cannot be loaded or added, so a family is built
 * from all its fonts or not at all.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

public final class ReflectiveFontProvider extends TypefaceCompatImpl {

    public static final Class<?> familyClass;
    public static final Constructor<?> familyConstructor;
    public static final Method addFontWeightStyleMethod;
    public static final Method createFromFamiliesMethod;

    static {

        Class<?> tmpFamilyClass = null;
        Constructor<?> tmpFamilyConstructor = null;
        Method tmpAddFontMethod = null;
        Method tmpCreateFromFamiliesMethod = null;
        try {

            tmpFamilyClass = Class.forName("android.graphics.FontFamily");
            tmpFamilyConstructor = tmpFamilyClass.getConstructor();
            tmpAddFontMethod = tmpFamilyClass.getMethod("addFontWeightStyle", ByteBuffer.class,
                    int.class, List.class, int.class, boolean.class);
            tmpCreateFromFamiliesMethod = Typeface.class.getMethod("createFromFamiliesWithDefault",
                    Array.newInstance(tmpFamilyClass, 1).getClass());

        } catch (ClassNotFoundException | NoSuchMethodException e) {

            // On any lookup failure all four fields end up null. Earlier results are reset here,
            // and createFromFamiliesWithDefault is the last lookup, so it is never assigned when
            // something fails.
            tmpFamilyClass = null;
            tmpFamilyConstructor = null;
            tmpAddFontMethod = null;

        }

        familyClass = tmpFamilyClass;
        familyConstructor = tmpFamilyConstructor;
        addFontWeightStyleMethod = tmpAddFontMethod;
        createFromFamiliesMethod = tmpCreateFromFamiliesMethod;

    }

    public static boolean addFontWeightStyle(Object family, ByteBuffer buffer, int ttcIndex, int weight, boolean italic) {

        try {

            // The null fills the List parameter from the lookup above. A reflective failure is
            // reported as false, so both callers abandon the family.
            return (Boolean) addFontWeightStyleMethod.invoke(family, buffer, ttcIndex, null, weight, italic);

        } catch (IllegalAccessException | InvocationTargetException e) {

        }

        return false;

    }

    @Override
    public final Typeface createFromFontInfo(final Context context, final FontResourceParser.FontFamilyResult family, final Resources resources, final int resourceId) {

        Object fontFamily = null;
        try {

            // Each call makes a fresh FontFamily, and the fonts are added to it one by one.
            fontFamily = familyConstructor.newInstance();

        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {

        }

        if (fontFamily == null) {
            return null;
        }

        for (final FontResourceParser.FontFile font : family.files) {

            ByteBuffer buffer = null;

            final int id = font.resourceId;

            // If no temp file is available, buffer stays null, which aborts the whole typeface
            // below.
            final File file = TypefaceCompatUtil.getTempFile(context);
            if (file != null) {

                // the temporary copy is removed once it has been mapped
                try {

                    if (TypefaceCompatUtil.copyToFile(file, resources, id)) {

                        try {

                            // Closing the stream and channel does not invalidate the mapping, so
                            // buffer stays usable after this block.
                            try (FileInputStream fis = new FileInputStream(file)) {
                                FileChannel channel = fis.getChannel();
                                long size = channel.size();
                                buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
                            }

                        } catch (IOException e) {

                        }

                    }

                } finally {
                    // The file is deleted whether or not copying or mapping worked; only the
                    // mapped buffer is passed on.
                    file.delete();
                }

            }

            if (buffer == null) {
                return null;
            }

            if (!addFontWeightStyle(fontFamily, buffer, font.ttcIndex, font.weight, font.italic)) {
                return null;
            }

        }

        Typeface createdFont = null;

        final Object familyArray;
        try {

            familyArray = Array.newInstance(familyClass, 1);
            Array.set(familyArray, 0, fontFamily);
            // invoke gets a null receiver because the factory is static; any failure leaves
            // createdFont null.
            createdFont = (Typeface) createFromFamiliesMethod.invoke(null, familyArray);

        } catch (IllegalAccessException | InvocationTargetException e) {

        }

        // Unlike createFromFontFamily, this path applies no style to the result.
        return createdFont;

    }

    @Override
    public final Typeface createFromFontFamily(Context context, FontsContractCompat.FontInfo[] families, int style) {

        Object fontFamily = null;
        try {

            fontFamily = familyConstructor.newInstance();

        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {

        }

        if (fontFamily == null) {
            return null;
        }

        ByteBuffer buffer = null;
        // Maps each distinct Uri once: two FontInfo entries sharing a Uri with ttcIndex 0 and 1
        // cost one mmap and two addFontWeightStyle calls.
        final SimpleArrayMap<Uri, ByteBuffer> cache = new SimpleArrayMap<>();

        for (final FontsContractCompat.FontInfo font : families) {

            buffer = cache.getOrDefault(font.getUri(), null);

            if (buffer == null) {
                // A null from mmap is cached too, but the check below returns null right away.
                buffer = TypefaceCompatUtil.mmap(context, null, font.getUri());
                cache.put(font.getUri(), buffer);
            }

            if (buffer == null) {
                return null;
            }

            if (!addFontWeightStyle(fontFamily, buffer, font.getTtcIndex(), font.getWeight(), font.isItalic())) {
                return null;
            }

        }

        Typeface createdFont = null;

        final Object familyArray;
        try {

            familyArray = Array.newInstance(familyClass, 1);
            Array.set(familyArray, 0, fontFamily);
            createdFont = (Typeface) createFromFamiliesMethod.invoke(null, familyArray);

        } catch (IllegalAccessException | InvocationTargetException e) {

        }

        if (createdFont == null) {
            return null;
        }

        // Typeface.create derives a typeface with the requested style from the built family.
        return Typeface.create(createdFont, style);

    }

}
