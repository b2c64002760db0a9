/*
 * Declares the memory-card type codes that @IntDef lets lint accept for annotated ints: 0x01 for
 * the SLExxx2 family and 0x02 for the SLExxx8 family. CLASS retention means nothing checks them at
 * runtime. The nested sub-type interfaces are not in the @IntDef set, so lint does not check their
 * values against it.
 */
package com.jaltedex.smartpos.cardreader.mem;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc I2C/Memory卡类型
 */
@Retention(RetentionPolicy.CLASS)
@Documented
@Target({ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER})
@IntDef({
        MemCardType.CARD_TYPE_MEMORY_SLEXXX2,
        MemCardType.CARD_TYPE_MEMORY_SLEXXX8,
})
public @interface MemCardType {
    int CARD_TYPE_MEMORY_SLEXXX2 = 0x01; // For: SLE4432/SLE4442/SLE5532/SLE5542

    // CARD_TYPE_MEMORY_SLEXXX2子类型
    public interface SLEXXX2SubType {
        int SLE4432 = 0x00;
        int SLE4442 = 0x00;
        int SLE5532 = 0x00;
        int SLE5542 = 0x00;
    }

    int CARD_TYPE_MEMORY_SLEXXX8 = 0x02; // For: SLE4418/SLE4428/SLE5518/SLE5528

    public interface SLEXXX8SubType {
        int SLE4418 = 0x00;
        int SLE4428 = 0x00;
        int SLE5518 = 0x00;
        int SLE5528 = 0x00;
    }
}
