/*
 * Holds UserProperty name/value pairs and writes them to a Netty ByteBuf, each as byte 38, then
 * the name, then the value. computeSize returns the matching byte count and caches it in
 * encodedSize. fromNullable maps a null builder or an empty result to the shared EMPTY instance.
 * Equality, hash and toString delegate to the list.
 */
package unnamed;

import io.netty.buffer.ByteBuf;

public final class ItemList
{
  public static final ItemList EMPTY = new ItemList((ImmutableList) EmptyList.INSTANCE);

  public final ImmutableList<UserProperty> items;

  /**
   * -1 means not yet computed. An empty list caches 0.
   */
  public int encodedSize = -1;

  public static ItemList fromNullable(ImmutableList.ImmutableListBuilder<UserProperty> builder)
  {
    if(builder == null)
    {
      return ItemList.EMPTY;
    }

    var result = builder.build();
    if(result.isEmpty())
    {
      return ItemList.EMPTY;
    }

    return new ItemList(result);
  }

  public ItemList(ImmutableList<UserProperty> items)
  {
    this.items = items;
  }

  public void writeTo(ByteBuf buf)
  {
    for(int i = 0; i < items.size(); ++i)
    {
      var item = items.get(i);
      // each name/value pair is preceded by its identifier byte
      buf.writeByte(38);
      item.name.writeTo(buf);
      item.value.writeTo(buf);
    }
  }

  public int computeSize()
  {
    if(encodedSize == -1)
    {
      int sum = 0;
      for(int i = 0; i < items.size(); i++)
      {
        var item = items.get(i);
        // Each pair costs its identifier byte plus both encodings. For example, a 4-byte name and
        // a 6-byte value add 11.
        sum += 1 + item.name.encodedLength() + item.value.encodedLength();
      }
      encodedSize = sum;
    }
    return encodedSize;
  }

  @Override
  public boolean equals(Object obj)
  {
    if(this == obj) return true;
    if(!(obj instanceof ItemList)) return false;
    var other = (ItemList) obj;
    return items.equals(other.items);
  }

  @Override
  public int hashCode()
  {
    return items.hashCode();
  }

  @Override
  public String toString()
  {
    return items.toString();
  }
}
