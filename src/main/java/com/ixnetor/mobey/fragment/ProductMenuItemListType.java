/*
 * A Gson type token for List<ProductMenuItem>, which both product fragments use to parse their
 * JSON payload.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.model.ProductMenuItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ProductMenuItemListType extends TypeToken<List<ProductMenuItem>> {
}
