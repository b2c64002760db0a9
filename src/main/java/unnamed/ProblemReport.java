/*
 * Plain holder of a problem report's fields, all strings; nothing here fills, checks or sends
 * them, so any may stay null.
 */
package unnamed;

/**
 * A problem the merchant reports to the host.
 */
public final class ProblemReport {
    public String description;
    public String mrn;
    public String integrityMethod;
    public String paymentTerm;
    public String errorCode;
    public String locationName;
    public String billerType;
    public String callerDeviceType;
    public String dateTime;
    public String reporterName;
    public String reporterEmail;
}
