package com.ixritec.emvprocess.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represent a sequence of TLV's
 *
 */
public class BerTlvs
{
    /**
     * Stored as passed, not copied, and getList returns this same list, so changes by either side
     * show in both.
     */
    private final List<BerTlv> tlvs;

    /**
     * Creates instance
     *
     * @param tlvs sequence of TLV's
     */
    public BerTlvs(List<BerTlv> tlvs)
    {
        this.tlvs = tlvs;
    }

    @Override
    public boolean equals(Object o)
    {
        if( this == o )
        {
            return true;
        }
        if( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        final BerTlvs that = (BerTlvs) o;
        return tlvs != null ? tlvs.equals(that.tlvs) : that.tlvs == null;
    }

    /**
     * Find TLV by tag.
     *
     * @param tag - tag from TLV
     * @return - found TLV or null
     */
    public BerTlv find(BerTag tag)
    {
        BerTlv tlv = null;
        // Returns the first match in list order; tlvs must not be null here, although equals and
        // hashCode accept null.
        for( BerTlv t : tlvs )
        {
            tlv = t.find(tag);
            if( tlv != null )
            {
                return tlv;
            }
        }
        return null;
    }

    /**
     * Find all TLV's by tag.
     *
     * @param tag - tag from TLV
     * @return - found TLV's
     */
    public List<BerTlv> findAll(BerTag tag)
    {
        List<BerTlv> result = new ArrayList<>();
        for( BerTlv t : tlvs )
        {
            // Results keep the order of the top-level entries, so a tag found in several entries
            // appears once for each.
            result.addAll(t.findAll(tag));
        }
        return result;
    }

    /**
     * Returns list of parsed TLVs.
     *
     * @return list of tlvs
     */
    public List<BerTlv> getList()
    {
        return tlvs;
    }

    @Override
    public int hashCode()
    {
        return tlvs != null ? tlvs.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return "BerTlvs{" + "tlvs=" + tlvs + '}';
    }
}
