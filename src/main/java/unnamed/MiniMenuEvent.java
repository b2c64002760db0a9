package unnamed;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.util.List;

/**
 * Event on the event bus between the mini menu screens and their activity: type names the step
 * (an ACTION_ or MINI_MENU_MODE_ name), items are the chosen menu items and amount their total in
 * minor units.
 */
public class MiniMenuEvent {
    public final String type;
    public List<MiniMenuItem> items;
    public long amount;

    public MiniMenuEvent(String type) {
        this.type = type;
    }
}
