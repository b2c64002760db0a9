/*
 * Decodes a barcode image by trying a list of format-specific zxing readers in turn and returning
 * the first result. setHints builds that list from the hints. Both decode methods rebuild it on
 * every call, while decodeWithState keeps the list from an earlier call. The imported
 * com.google.zxing exception types, not this package's same-named classes, are the ones caught and
 * thrown here.
 */
package com.google.gkzxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatReader implements Reader
{    
	private Map<DecodeHintType, ?> hints;
    /**
     * Null until setHints runs, either directly or through a decode method. The order of this
     * array is the order in which readers are tried.
     */
    private Reader[] readers;

	public MultiFormatReader()
	{
	
	}

	/**
	 * Each reader gets the image and the stored hints. Any ReaderException, such as a failed
	 * decode, moves on to the next reader. When no reader succeeds, or the list was never built,
	 * zxing's NotFoundException instance is thrown.
	 */
	private Result decodeInternal(BinaryBitmap image) throws NotFoundException
	{
        if (this.readers != null)
        {
            for (Reader reader : this.readers)
            {
                System.currentTimeMillis();

                try
                {
                    return reader.decode(image, this.hints);
                }
                catch (ReaderException re)
                {
                }

                PrintStream printStream = System.out;

                reader.getClass();
                System.currentTimeMillis();
                printStream.getClass();
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException
	{
        setHints(null);
        return decodeInternal(image);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> m) throws NotFoundException
	{
        setHints(m);
        return decodeInternal(image);
    }

    /**
     * Reuses the list that the last setHints or decode call built, so repeated calls keep the same
     * reader objects and hints. Only a first call on a fresh instance builds the default list.
     */
    public Result decodeWithState(BinaryBitmap image) throws NotFoundException
	{
        if (this.readers == null)
        {
            setHints(null);
        }
        return decodeInternal(image);
    }

    @Override
    public void reset()
	{
        // Does nothing before the list has been built.
        if (this.readers != null)
        {
            for (Reader reader : this.readers)
            {
                reader.reset();
            }
        }
    }

    public void setHints(Map<DecodeHintType, ?> hints)
	{
        this.hints = hints;

        // Only the presence of the key counts, so TRY_HARDER mapped to any value, even false,
        // turns it on.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);

        Collection<BarcodeFormat> formats;

        if (hints == null)
        {
            formats = null;
        }
        else
        {
            // A missing POSSIBLE_FORMATS key gives null here, which leads to the default list
            // below.
            formats = (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        }

        Collection<Reader> readers = new ArrayList();

        if (formats != null)
        {
            // Any one of these one-dimensional formats brings in a single MultiFormatOneDReader,
            // which receives the full hints.
            boolean addOneDReader = formats.contains(BarcodeFormat.UPC_A)
			|| formats.contains(BarcodeFormat.UPC_E)
			|| formats.contains(BarcodeFormat.EAN_13)
			|| formats.contains(BarcodeFormat.EAN_8)
			|| formats.contains(BarcodeFormat.CODABAR)
			|| formats.contains(BarcodeFormat.CODE_39)
			|| formats.contains(BarcodeFormat.CODE_93)
			|| formats.contains(BarcodeFormat.CODE_128)
			|| formats.contains(BarcodeFormat.ITF)
			|| formats.contains(BarcodeFormat.RSS_14)
			|| formats.contains(BarcodeFormat.RSS_EXPANDED);

            // Try-harder moves the one-dimensional reader from first place to last. For formats
            // {EAN_13, QR_CODE}, the order is one-dimensional then QR without TRY_HARDER, and QR
            // then one-dimensional with it.
            if (addOneDReader && !tryHarder)
            {
                readers.add(new MultiFormatOneDReader(hints));
            }

            if (formats.contains(BarcodeFormat.QR_CODE))
            {
                readers.add(new QRCodeReader());
            }

            if (formats.contains(BarcodeFormat.DATA_MATRIX))
            {
                readers.add(new DataMatrixReader());
            }

            if (formats.contains(BarcodeFormat.PDF_417))
            {
                readers.add(new PDF417Reader());
            }

            if (formats.contains(BarcodeFormat.MAXICODE))
            {
                readers.add(new MaxiCodeReader());
            }

            if (addOneDReader && tryHarder)
            {
                readers.add(new MultiFormatOneDReader(hints));
            }
        }

        // Also reached when formats lists only types that none of the branches above handle. Such
        // a format set falls back to all five readers rather than leaving the list empty.
        if (readers.isEmpty())
        {
            if (!tryHarder)
            {
                readers.add(new MultiFormatOneDReader(hints));
            }

            readers.add(new QRCodeReader());
            readers.add(new DataMatrixReader());
            readers.add(new PDF417Reader());
            readers.add(new MaxiCodeReader());

            if (tryHarder)
            {
                readers.add(new MultiFormatOneDReader(hints));
            }
        }

		Reader[] readersArray = new Reader[readers.size()];

		this.readers = ((Reader[]) readers.toArray(readersArray));
	}
}
