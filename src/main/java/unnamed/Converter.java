package unnamed;

// Converts a character sequence, together with an integer, into a result
public interface Converter<P1, P2, R>  {
	/**
	 * The integer arrives boxed, so implementations may receive null.
	 */
	public ConversionResult convert(CharSequence buffer, Integer ark);

}
