/*
 * Gives subclasses a fixed array of 16 ReactiveSource slots, initially null.
 */
package unnamed;

public abstract class SlotHolder
{

    public SlotHolder()
    {
        slots = new ReactiveSource[16];
    }

    public final ReactiveSource slots[];
}
