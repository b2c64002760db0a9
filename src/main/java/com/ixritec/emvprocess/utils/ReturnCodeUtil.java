/*
 * Two stateless static lookups turn small signed results into large module codes. contactReturn
 * maps a single value. returnCode first picks a table by card type and then maps the result inside
 * it. Unlisted inputs fall to a fixed default code rather than throwing.
 */
package com.ixritec.emvprocess.utils;

/**
 * Maps card and EMV kernel results to the module's return codes.
 */
public class ReturnCodeUtil {

    /**
    * @param forWard_emvTradeCode Contact card Transcode
     */
    public static int contactReturn (int forWard_emvTradeCode){
        // Only 0 passes through unchanged; any value not listed becomes 67240191.
        switch (forWard_emvTradeCode) {
            case 0:
                forWard_emvTradeCode = 0;
                break;
            case -24:
                forWard_emvTradeCode = 67239968;
                break;
            case 52:
                forWard_emvTradeCode = 67239971;
                break;
            case 117:
                forWard_emvTradeCode = 67239970;
                break;
            case -34:
                forWard_emvTradeCode = 67239969;
                break;
            case -8:
                forWard_emvTradeCode = 67239961;
                break;
            default:
                forWard_emvTradeCode = 67240191;
                break;
        }
        return forWard_emvTradeCode;
    }

    /**
     *
     * @param cardTYPE_INS Card type
     * @param returnValue result value to map
     * @return forReturn
     */
    public static int returnCode(int cardTYPE_INS, int returnValue) {
        // Every branch below assigns a code, so this initial 0 is never returned.
        int forReturn = 0x00;
        // Types 6, 5 and 11 share one table and types 14 and 1 share another. Any other type
        // yields 67239938 whatever returnValue is.
        if (cardTYPE_INS == 6 || cardTYPE_INS == 5 || cardTYPE_INS == 11) {
            switch (returnValue) {
                case -6:
                    forReturn = 67239955;
                    break;
                case -5:
                    forReturn = 67239956;
                    break;
                case -3:
                    forReturn = 67239957;
                    break;
                // -4 has no statements of its own and falls through to -2, so both give 67239959.
                case -4:

                case -2:
                    forReturn = 67239959;
                    break;
                case -23:
                    forReturn = 67239958;
                    break;
                default:
                    forReturn = 67239938;
                    break;
            }
        } else if (cardTYPE_INS == 14 || cardTYPE_INS == 1) {
            // This table reuses the first table's codes for different inputs: -3 gives 67239955
            // here but 67239957 above.
            switch (returnValue) {
                case -21:
                    forReturn = 67239957;
                    break;
                case -24:
                    forReturn = 67239958;
                    break;
                case -4:
                    forReturn = 67239959;
                    break;
                case -3:
                    forReturn = 67239955;
                    break;
                case -2:
                    forReturn = 67239956;
                    break;
                default:
                    forReturn = 67239938;
                    break;
            }
        } else {
                forReturn = 67239938;
            }
        return forReturn;
    }

}
