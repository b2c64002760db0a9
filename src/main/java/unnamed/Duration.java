/*
 * Immutable amount of time made of whole seconds plus a nanosecond part. It can be built from a
 * total nanosecond count, compares and hashes on both fields, prints as an ISO-8601 "PT…S" string,
 * and serializes through a SerializedForm delegate.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.regex.Pattern;

public final class Duration implements Comparable, Serializable 
{
		
	 public static final Duration ZERO				= new Duration(0, 0L);
	 public final long					seconds;
	 /**
	  * ofTotalNanos keeps this between 0 and 999,999,999, even for negative durations.
	  */
	 public final int					nanos;

	 static
	 {
		BigInteger.valueOf(1000000000L);
		Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)D)?(T(?:([-+]?[0-9]+)H)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?", 2);
	 }

	 public Duration(int nanos, long seconds)
	 {
		super();
	 	this.seconds = seconds;
		this.nanos = nanos;
	 }

	 /**
	  * Returns the shared ZERO when both parts are 0, which is what toString's identity check
	  * recognises.
	  */
	 public static Duration create(int nanos, long seconds)
	 {
		if((nanos | seconds) == 0)
		{
		  return ZERO;
		}
		return new Duration(nanos, seconds);
	 }
	 
	 /**
	  * Floors toward negative infinity. For -1 ns, the division gives 0 s with remainder -1, which
	  * is corrected to -1 s plus 999,999,999 ns.
	  */
	 public static Duration ofTotalNanos(long totalNanos)
	 {
		long secs = totalNanos / 1000000000L;
		int nos = (int) (totalNanos % 1000000000L);
		if(nos < 0)
		{
		  nos += 1000000000;
		  secs -= 1;
		}
		return create(nos, secs);
	 }
	 
	 /**
	  * The stream holds a SerializedForm of type 1 instead of this object.
	  */
	 private Object writeReplace()
	 {
		return new SerializedForm((byte) 1, this);
	 }
	 
	 /**
	  * Duration is written as a SerializedForm, so a Duration met directly in a stream is
	  * rejected.
	  */
	 private Object readResolve() throws InvalidObjectException
	 {
		throw new InvalidObjectException("Deserialization via serialization delegate");
	 }
			
	 /**
	  * Seconds decide first. Subtracting nanos cannot overflow, because both lie in
	  * 0..999,999,999.
	  */
	 public final int compareTo(Object obj)
	 {
		Duration duration = (Duration)obj;
		int cs = Long.compare(seconds, duration.seconds);
		if(cs != 0)
		{
		  return cs;
		}
		return nanos - duration.nanos;
	 }

	 public final boolean equals(Object obj)
	 {
		  
		  if(this == obj)
		  {
		    return true;
		  }
		  if(obj instanceof Duration)
		  {
		     Duration duration = (Duration)obj;
		     return seconds == duration.seconds && nanos == duration.nanos;
		   }
		  
		   return false;
	  }

	  public final String toString()
	  {
		  if(this == ZERO)
		  {
		  	return "PT0S";
		  }
		  // Hours can exceed 24. 90061 s prints "PT25H1M1S".
		  long hours = seconds / 3600L;
		  int minutes = (int) (seconds % 3600L / 60L);
		  int scs = (int) (seconds % 60L);
		  StringBuilder buf = new StringBuilder(24);
		  buf.append("PT");
		  if(hours != 0L)
		  {
		  	buf.append(hours).append('H');
		  }
		  if(minutes != 0)
		  {
		 	buf.append(minutes).append('M');
		  }
		  
		  int ns = nanos;
		  // When hours or minutes were printed, a zero seconds part is left out, so 3600 s gives
		  // "PT1H" rather than "PT1H0S".
		  if(scs == 0 && ns == 0 && buf.length() > 2)
		  {
	        return buf.toString();
		  }
		  // A negative duration with a fraction prints a seconds value one nearer zero. -1 s plus
		  // 500,000,000 ns is -0.5 s, so "-0" is written.
		  if(scs < 0 && ns > 0)
		  {
		      if(scs == -1l)
		      {
               	buf.append("-0");
		      }
			  else
			  {
		        buf.append(scs + 1);
			  }
		  }
		  else
		  {
		        buf.append(scs);
		  }
		  // Adding 10^9 (or using 2×10^9 - ns when negative) pads the fraction with leading zeros.
		  // The trailing zeros are stripped, and the extra leading digit is overwritten by '.': 1
		  // s plus 250,000,000 ns gives "1" + "1250000000", then "PT1125", then "PT1.25S".
		  if(ns > 0)
		  {
			int pos = buf.length();
			if(scs < 0)
			{
				buf.append(2000000000 - ns);
			}
			else
			{
				buf.append(ns + 1000000000);
			}
			while(buf.charAt(buf.length() - 1) == '0') 
			{
				buf.setLength(buf.length() - 1);
			}
			buf.setCharAt(pos, '.');
		   }
		  buf.append('S');
		  return buf.toString();
	  }

	  public int hashCode()
	  {
		  long ns = seconds;
		  return 51 * nanos + (int)(ns ^ ns >>> 32);
	  }

}
