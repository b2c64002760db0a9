/*
 * Finds a locale's script subtag after filling in likely subtags, so a script implied by language
 * and region is reported even when the locale doesn't state it. On API 24 and above it uses ICU's
 * ULocale. Below that it calls the hidden libcore.icu.ICU.addLikelySubtags through reflection,
 * resolving the method once in the static initializer.
 */
package unnamed;

import android.icu.util.ULocale;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class LocaleScripts {
   public static final Method likelySubtagsMethod;

   public static String scriptOf(Locale locale) {
      String script;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         script = IcuLocaleApi.getScript3(IcuLocaleApi.addLikelySubtags(IcuLocaleApi.toUlocale(locale)));
      } else {
         try {
            Object[] args = {locale};
            // If the reflective call fails, the locale's own script is used, which is empty when
            // none was given explicitly.
            return PlatformLocaleApi.getScript2((Locale) likelySubtagsMethod.invoke(null, args));
         } catch (InvocationTargetException | IllegalAccessException e) {
            script = PlatformLocaleApi.getScript2(locale);
         }
      }

      return script;
   }

   static {
      // Before API 24 the likely-subtags lookup is only reachable through the hidden libcore ICU class
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
         try {
            // Failing to find the method makes class loading fail with IllegalStateException, so
            // scriptOf never runs on these versions without it.
            likelySubtagsMethod = Class.forName("libcore.icu.ICU").getMethod("addLikelySubtags", Locale.class);
         } catch (Exception e) {
            throw new IllegalStateException(e);
         }
      } else {
         // On API 24 and above the field stays null; scriptOf never reads it on that branch.
         likelySubtagsMethod = null;
      }

   }

   public static final class PlatformLocaleApi {
      public static String getScript2(Locale locale) {
         return locale.getScript();
      }
   }

   /**
    * Called only from the API 24+ branch of scriptOf, where android.icu.util.ULocale is available.
    */
   public static final class IcuLocaleApi {
      public static ULocale addLikelySubtags(Object locale) {
         return ULocale.addLikelySubtags((ULocale) locale);
      }

      public static ULocale toUlocale(Locale locale) {
         return ULocale.forLocale(locale);
      }

      public static String getScript3(Object locale) {
         return ((ULocale) locale).getScript();
      }
   }
}
