/*
 * Holds one more scheme's contactless parameters for one AID on top of CLAIDData: three limits,
 * status-check and zero-amount switches, a zero-amount option, three limit switches and one
 * tag-suffixed field. Its fields are those of CLPayWaveAIDData without enableDRL. The two classes
 * share no code beyond CLAIDData, so a change in one does not carry over to the other. Values are
 * Strings kept exactly as set.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.utils.StringUtil;

/**
 * pboc 非接 AID 数据
 */
public class CLqPBOCAIDData extends CLAIDData {
    private String CLFloorLimit; // 非接最低限额
    private String CLTransLimit; // 非接交易限额
    /**
     * The limits are Strings, so this class neither parses them nor checks their order, such as
     * floor below transaction limit.
     */
    private String CLCVMLimit; // 非接CVM限额
    private String enableStatusCheck; // 是否启用：状态检查
    private String enableAmountZeroOption; // 是否启用：0元选项
    private String amountZeroOption; // 0元选项
    private String enableFloorLimit; // 是否启用：最低限额
    private String enableTransLimit; // 是否启用：交易限额
    /**
     * Every switch is a String that reads as null until set, and nothing here interprets the
     * value.
     */
    private String enableCVMLimit; // 是否启用：CVM限额

    /**
     * The only tag-suffixed field, stored without any length or format check.
     */
    private String TTQ_9F66;

    /**
     * Same rule as the other contactless AID classes: false for null, empty, fewer than 10
     * characters or an odd length. For example, a 12-character string goes on to
     * StringUtil.strISAN, whose result is returned.
     */
    @Override
    public boolean VerifyValidity(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        int len = aid.length();
        if (len < 10 || len % 2 != 0) {
            return false;
        }
        return StringUtil.strISAN(aid);
    }

    public String getCLFloorLimit() {
        return CLFloorLimit;
    }

    public void setCLFloorLimit(String CLFloorLimit) {
        this.CLFloorLimit = CLFloorLimit;
    }

    public String getCLTransLimit() {
        return CLTransLimit;
    }

    public void setCLTransLimit(String CLTransLimit) {
        this.CLTransLimit = CLTransLimit;
    }

    public String getCLCVMLimit() {
        return CLCVMLimit;
    }

    public void setCLCVMLimit(String CLCVMLimit) {
        this.CLCVMLimit = CLCVMLimit;
    }

    public String getEnableStatusCheck() {
        return enableStatusCheck;
    }

    public void setEnableStatusCheck(String enableStatusCheck) {
        this.enableStatusCheck = enableStatusCheck;
    }

    public String getEnableAmountZeroOption() {
        return enableAmountZeroOption;
    }

    public void setEnableAmountZeroOption(String enableAmountZeroOption) {
        this.enableAmountZeroOption = enableAmountZeroOption;
    }

    public String getAmountZeroOption() {
        return amountZeroOption;
    }

    public void setAmountZeroOption(String amountZeroOption) {
        this.amountZeroOption = amountZeroOption;
    }

    public String getEnableFloorLimit() {
        return enableFloorLimit;
    }

    public void setEnableFloorLimit(String enableFloorLimit) {
        this.enableFloorLimit = enableFloorLimit;
    }

    public String getEnableTransLimit() {
        return enableTransLimit;
    }

    public void setEnableTransLimit(String enableTransLimit) {
        this.enableTransLimit = enableTransLimit;
    }

    public String getEnableCVMLimit() {
        return enableCVMLimit;
    }

    public void setEnableCVMLimit(String enableCVMLimit) {
        this.enableCVMLimit = enableCVMLimit;
    }

    public String getTTQ_9F66() {
        return TTQ_9F66;
    }

    public void setTTQ_9F66(String TTQ_9F66) {
        this.TTQ_9F66 = TTQ_9F66;
    }

    /**
     * Prints the ten fields of this class, one per line after the first, with unset values shown
     * as 'null'. Inherited CLAIDData state is not printed.
     */
    @Override
    public String toString() {
        return "CLqPBOCAIDData{" +
                "CLFloorLimit='" + CLFloorLimit + '\'' +
                "\n, CLTransLimit='" + CLTransLimit + '\'' +
                "\n, CLCVMLimit='" + CLCVMLimit + '\'' +
                "\n, enableStatusCheck='" + enableStatusCheck + '\'' +
                "\n, enableAmountZeroOption='" + enableAmountZeroOption + '\'' +
                "\n, amountZeroOption='" + amountZeroOption + '\'' +
                "\n, enableFloorLimit='" + enableFloorLimit + '\'' +
                "\n, enableTransLimit='" + enableTransLimit + '\'' +
                "\n, enableCVMLimit='" + enableCVMLimit + '\'' +
                "\n, TTQ_9F66='" + TTQ_9F66 + '\'' +
                "\n}";
    }
}
