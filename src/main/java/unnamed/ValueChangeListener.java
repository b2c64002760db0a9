/*
 * A callback that receives a string value together with a visibility flag.
 */
package unnamed;

public interface ValueChangeListener {
    public void onValueChanged(String value, boolean isVisible);
}
