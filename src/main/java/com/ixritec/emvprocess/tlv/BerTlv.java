package com.ixritec.emvprocess.tlv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One TLV: a primitive tag with its value bytes, or a constructed tag with the TLVs inside it.
 */
public class BerTlv
{
    private final BerTag tag;
    private final byte[] value;
    private final List<BerTlv> list;

    public BerTlv(BerTag tag, byte[] value)
    {
        this.tag = tag;
        this.value = value;
        this.list = null;
    }

    public BerTlv(BerTag tag, List<BerTlv> list)
    {
        this.tag = tag;
        this.value = null;
        this.list = list;
    }

    public BerTag getTag()
    {
        return tag;
    }

    public byte[] getBytesValue()
    {
        return value;
    }

    public String getHexValue()
    {
        return value == null ? null : TLVItem.toHexString(value);
    }

    public List<BerTlv> getValues()
    {
        return list;
    }

    /** This TLV when it has the tag, else the first match inside it, depth first; null if none. */
    public BerTlv find(BerTag aTag)
    {
        if( aTag.equals(tag) )
        {
            return this;
        }
        if( list != null )
        {
            for( BerTlv t : list )
            {
                BerTlv found = t.find(aTag);
                if( found != null )
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every TLV with the tag, this one first, then those inside in order. */
    public List<BerTlv> findAll(BerTag aTag)
    {
        List<BerTlv> result = new ArrayList<>();
        if( aTag.equals(tag) )
        {
            result.add(this);
        }
        if( list != null )
        {
            for( BerTlv t : list )
            {
                result.addAll(t.findAll(aTag));
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if( !(o instanceof BerTlv) )
        {
            return false;
        }
        BerTlv that = (BerTlv) o;
        return tag.equals(that.tag) && Arrays.equals(value, that.value)
                && (list == null ? that.list == null : list.equals(that.list));
    }

    @Override
    public int hashCode()
    {
        return 31 * tag.hashCode() + (value != null ? Arrays.hashCode(value) : list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString()
    {
        return "BerTlv{tag=" + tag + ", value=" + getHexValue() + ", list=" + list + '}';
    }
}
