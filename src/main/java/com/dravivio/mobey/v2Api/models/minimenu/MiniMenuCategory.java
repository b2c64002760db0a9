/*
 * One menu category with an id, a name and its items. Items are read through getMenuItems, which
 * reorders the stored list by each item's order value before returning it, so every holder of that
 * list sees the sorted order.
 */
package com.dravivio.mobey.v2Api.models.minimenu;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MiniMenuCategory
{
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("order")
    private int order = 0;

    @SerializedName("menuItems")
    private List<MiniMenuItem> menuItems;


    /**
     * Requires menuItems to be set, since Collections.sort throws NullPointerException on a null
     * list. The sort runs again on every call, so its cost is paid on each read.
     */
    public final List<MiniMenuItem> getMenuItems()
    {
        // Sorts the items in place by their display order
        Collections.sort(this.menuItems, new Comparator<MiniMenuItem>()
        {
            @Override
            public int compare(MiniMenuItem leftItem, MiniMenuItem rightItem)
            {
                int result = 0;

                try
                {
                    // Sorts in ascending order. Collections.sort is stable, so items with equal
                    // order keep their decoded order; for example, orders 3, 1, 1 become 1, 1, 3
                    // with the two 1s unswapped.
                    result = Integer.compare(leftItem.getOrder(), rightItem.getOrder());
                }
                catch (NumberFormatException nfe) { }

                return result;
            }
        });

        return this.menuItems;
    }

    public final void setMenuItems(ArrayList miniMenuItems)
    {
        this.menuItems = miniMenuItems;
    }


    public final String getId()
    {
        return this.id;
    }

    public final String getName()
    {
        return this.name;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final void setName(String name)
    {
        this.name = name;
    }
}
