package unnamed;

import android.os.Bundle;

/**
 * Screen event posted on the event bus: the screen name MainActivity switches on, its data string
 * (handed to the fragment as EVENT_DATA), the name of the title string resource, and extra
 * arguments for the fragment.
 */
public class AppEvent {
    public String name;
    public String data;
    public String title;
    public Bundle extras = new Bundle();

    public AppEvent(String name, String data, String title) {
        this.name = name;
        this.data = data;
        this.title = title;
    }
}
