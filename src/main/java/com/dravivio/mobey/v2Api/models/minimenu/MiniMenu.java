/*
 * Wraps the category list decoded from the "categories" key. The getter and setter hand over the
 * list object itself rather than a copy.
 */
package com.dravivio.mobey.v2Api.models.minimenu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MiniMenu
{
    @SerializedName("categories")
    private List<MiniMenuCategory> categories;


    public final List<MiniMenuCategory> getCategories()
    {
        return this.categories;
    }

    public final void setCategories(List<MiniMenuCategory> categories)
    {
        this.categories = categories;
    }
}
