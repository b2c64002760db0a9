package unnamed;

import android.text.format.Time;

public final class TimeTracker {


	/**
	 * The context.
	 */
	public final MessageHandler context;
	
	
	public int timeoutSeconds = 30;
	
	public Listener listener;
	public TimedSerialChannel state;
	public int count;
	public int[] sizes;
	public int[] widths;
	public int[] offsets;
	public FrameScanner connection;

	
	public final Time time = new Time();


	/**
	 * Only the context is set here; the other fields keep their defaults until assigned.
	 */
	public TimeTracker(final MessageHandler context) {
	
		this.context = context;
	}


	public final class Listener implements EventSource.Callback {}
}
