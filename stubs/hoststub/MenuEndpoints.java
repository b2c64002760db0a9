/*
 * Stand-in for the payment host's v2 menu services (see PaymentHostStub): the mini menu of the
 * merchant's products and the default menu item of a kiosk, for a live session.
 */
package hoststub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hoststub.HostState.Session;

public final class MenuEndpoints {

    /** The product that kiosks sell by default; null means none is tagged (code 64). */
    public static String defaultItemId = "P001";

    static void registerAll(PaymentHostStub host) {
        host.registerV2("getMiniMenu", MenuEndpoints::miniMenu);
        host.registerV2("getDefaultMenuItem", MenuEndpoints::defaultMenuItem);
    }

    static Session session(JsonObject request, PaymentHostStub host) {
        String sessionId = request.has("sessionId") ? request.get("sessionId").getAsString() : null;
        Session session = host.state.session(sessionId);
        if (session != null) {
            session.lastUsed = host.state.now();
        }
        return session;
    }

    static JsonObject item(String[] product, int order, String currency) {
        JsonObject item = new JsonObject();
        item.addProperty("id", product[0]);
        item.addProperty("name", product[2]);
        item.addProperty("order", order);
        item.addProperty("classCd", 1);
        item.addProperty("currencyCode", Integer.parseInt(currency));
        item.addProperty("unitPrice", Integer.parseInt(product[3]));
        item.addProperty("uom", "EA");
        item.addProperty("taxType", "N");
        item.addProperty("taxRate", 0.0);
        item.addProperty("feeRate", 0.0);
        item.addProperty("discountRate", 0.0);
        item.addProperty("allowAmtEdit", "N");
        item.addProperty("allowUserRemark", "N");
        return item;
    }

    static JsonObject miniMenu(JsonObject request, PaymentHostStub host) {
        if (session(request, host) == null) {
            return HostState.jsonReply("17", "Invalid session");
        }
        JsonArray categories = new JsonArray();
        JsonObject category = null;
        int order = 0;
        for (String[] product : SaleEndpoints.PRODUCTS) {
            if (category == null || !category.get("name").getAsString().equals(product[1])) {
                category = new JsonObject();
                category.addProperty("id", "C" + (categories.size() + 1));
                category.addProperty("name", product[1]);
                category.addProperty("order", categories.size() + 1);
                category.add("menuItems", new JsonArray());
                categories.add(category);
            }
            category.getAsJsonArray("menuItems").add(item(product, ++order, host.state.currency));
        }
        JsonObject menu = new JsonObject();
        menu.add("categories", categories);
        JsonObject out = HostState.jsonReply("00", "");
        out.addProperty("miniMenuProfileId", "MM" + host.state.mid.substring(host.state.mid.length() - 4));
        out.add("miniMenu", menu);
        return out;
    }

    static JsonObject defaultMenuItem(JsonObject request, PaymentHostStub host) {
        if (session(request, host) == null) {
            return HostState.jsonReply("17", "Invalid session");
        }
        for (String[] product : SaleEndpoints.PRODUCTS) {
            if (product[0].equals(defaultItemId)) {
                JsonObject out = HostState.jsonReply("00", "");
                out.add("defaultMenuItem", item(product, 1, host.state.currency));
                return out;
            }
        }
        return HostState.jsonReply("64", "Default menu tagging not found");
    }
}
