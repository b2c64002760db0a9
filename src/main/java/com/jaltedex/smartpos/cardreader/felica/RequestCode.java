/*
 * Lists the request codes NO_REQ (0), SYS_CODE_REQ (1) and COMM_PERF_REQ (2) that @IntDef lets
 * lint accept for annotated int parameters; CLASS retention means nothing checks them at runtime.
 */
package com.jaltedex.smartpos.cardreader.felica;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({
        RequestCode.NO_REQ,
        RequestCode.SYS_CODE_REQ,
        RequestCode.COMM_PERF_REQ
})
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER})
public @interface RequestCode {
    int NO_REQ = 0x00;
    int SYS_CODE_REQ = 0x01;
    int COMM_PERF_REQ = 0x02;
}
