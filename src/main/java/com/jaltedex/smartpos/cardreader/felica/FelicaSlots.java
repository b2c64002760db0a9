/*
 * Lists the FeliCa slot-count codes that @IntDef lets lint accept for annotated ints; CLASS
 * retention means no runtime check. Each code is the slot count minus one, a low-bit mask: 16
 * slots gives 0x0F.
 */
package com.jaltedex.smartpos.cardreader.felica;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({
        FelicaSlots.FELICA_1_SLOT,
        FelicaSlots.FELICA_2_SLOTS,
        FelicaSlots.FELICA_4_SLOTS,
        FelicaSlots.FELICA_8_SLOTS,
        FelicaSlots.FELICA_16_SLOTS
})
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER})
public @interface FelicaSlots {
    int FELICA_1_SLOT = 0x00;
    int FELICA_2_SLOTS = 0x01;
    int FELICA_4_SLOTS = 0x03;
    int FELICA_8_SLOTS = 0x07;
    int FELICA_16_SLOTS = 0x0F;
}
