/*
 * Gson TypeToken that keeps the List<MiniMenuItem> type at runtime.
 */
package unnamed;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class JsonTypeToken extends TypeToken<List<MiniMenuItem>> {}
