/*
 * Transport exception wrapping an IOException as its cause.
 */
package unnamed;

import java.io.IOException;

public final class IoWrapperException
    extends TransportException
{
  public IoWrapperException(IOException cause)
  {
    super(cause);
  }
}
