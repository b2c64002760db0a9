/*
 * Holds four String values: a dynamic limit set, a floor limit, a CVM-required limit and a
 * transaction limit. They are set and read through plain accessors, and nothing converts them to
 * numbers or checks that they are ordered consistently.
 */
package com.ixritec.emvprocess.bean;

public class DRLAmexData {
    private String dynamicLimitSet;
    private String floorLimit;
    private String cvmReqLimit;
    private String transLimit;

    public String getCvmReqLimit() {
        return cvmReqLimit;
    }

    public void setCvmReqLimit(String cvmReqLimit) {
        this.cvmReqLimit = cvmReqLimit;
    }

    public String getDynamicLimitSet() {
        return dynamicLimitSet;
    }

    public void setDynamicLimitSet(String dynamicLimitSet) {
        this.dynamicLimitSet = dynamicLimitSet;
    }

    public String getFloorLimit() {
        return floorLimit;
    }

    public void setFloorLimit(String floorLimit) {
        this.floorLimit = floorLimit;
    }

    public String getTransLimit() {
        return transLimit;
    }

    public void setTransLimit(String transLimit) {
        this.transLimit = transLimit;
    }

    /**
     * Prints the four fields on one line in declaration order, each in single quotes, with unset
     * values shown as 'null'.
     */
    @Override
    public String toString() {
        return "DRLAmexData{" +
                "dynamicLimitSet='" + dynamicLimitSet + '\'' +
                ", floorLimit='" + floorLimit + '\'' +
                ", cvmReqLimit='" + cvmReqLimit + '\'' +
                ", transLimit='" + transLimit + '\'' +
                '}';
    }
}
