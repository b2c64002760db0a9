package unnamed;

/**
 * Base of the date-based amounts of time (Period); it declares nothing the app calls.
 */
public abstract class PeriodBase {
}
