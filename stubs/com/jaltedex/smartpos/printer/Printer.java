// Stand-in for the SDK's printer interface.
package com.jaltedex.smartpos.printer;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.jaltedex.smartpos.JalteDexException;

import java.util.List;
import java.util.Map;

/** Stand-in for the SDK's printer interface. */
public interface Printer {
    void addBarCode(int type, int width, int height, String data) throws JalteDexException;

    void addMultiText(List<TextInfo> info) throws JalteDexException;

    void addPicture(int align, Bitmap picture) throws JalteDexException;

    void addQrCode(int align, int moduleSize, String data) throws JalteDexException;

    void addSingleText(TextInfo info) throws JalteDexException;

    void clearPrinterMileage() throws JalteDexException;

    void feedPaper(int feedLine) throws JalteDexException;

    long getPrinterMileage() throws JalteDexException;

    Map<String, Object> getPrinterStatus() throws JalteDexException;

    int initPrinter();

    int setGrayLevel(int level);

    void setLineSpacing(int lineSpacing) throws JalteDexException;

    void setPrintFont(Bundle attrs) throws JalteDexException;

    void startPrinting(Bundle attrs, PrinterListener listener) throws JalteDexException;
}
