/*
 * Bundles state for timed serial reading with a listener that forwards raw bytes into a frame
 * scanner's buffer.
 */
package unnamed;

import android.text.format.Time;

public final class TimeTracker {


	/**
	 * The context.
	 */
	public final MessageHandler context;
	
	
	public int timeoutSeconds = 30;
	
	public DataListener listener;
	public TimedSerialChannel state;
	public int count;
	public int[] sizes;
	public int[] widths;
	public int[] offsets;
	public FrameScanner connection;

	
	public final Time time = new Time();


	public TimeTracker(final MessageHandler context) {
	
		this.context = context;
	}


	/** Takes what the swipe head sends into the frame scanner. */
	public final class DataListener {
		public void onData(byte[] data, int length) {
			// With no scanner attached, incoming bytes are dropped; each byte is widened as
			// unsigned, so -1 becomes 255.
			if (connection != null) {
				for (int i = 0; i < length; i++) {
					connection.buffer.add(data[i] & 0xFF);
				}
			}
		}
	}
}
