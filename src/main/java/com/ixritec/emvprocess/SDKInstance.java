/*
 * Keeps one process-wide set of card reader, key, encryption, EMV and printer helpers in static
 * fields, all built from one Android Context by initSDK; every field stays null until that call.
 */
package com.ixritec.emvprocess;

import android.content.Context;

import sdk4.jalrarix.libemvbinder.EmvCore;

import unnamed.CardReaderHelper;
import unnamed.DataEncryptor;
import unnamed.KeyHelper;
import unnamed.PrinterHelper;

public class SDKInstance {

    public static KeyHelper mKey;

    public static DataEncryptor mCore;

    public static CardReaderHelper mBankCard;

    public static PrinterHelper mPrinter;

    public static EmvCore mEmvCore;

    public static Context mContext;

    /**
     * Calling again replaces every helper, while references taken earlier keep the old objects.
     */
    public static void initSDK(Context context){
        mContext = context;
        mCore = new DataEncryptor(context);
        mBankCard = new CardReaderHelper(context);
        mKey = new KeyHelper(context);
        mEmvCore = new EmvCore(context);
        mPrinter = new PrinterHelper(context);
    }

}
