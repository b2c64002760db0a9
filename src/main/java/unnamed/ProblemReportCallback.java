package unnamed;

/**
 * Told the host's answer to the problem report that DeviceStatusFragment sends; it only logs it,
 * as the kiosk screen does for its own reports.
 */
public final class ProblemReportCallback implements BiConsumerCallback {
    public final DeviceStatusFragment fragment;

    public ProblemReportCallback(DeviceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object result, Object error) {
        RespCdInfo info = (RespCdInfo) result;
        Throwable t = (Throwable) error;
        if (t == null) {
            if (info != null) {
                fragment.log.info("[{}] Report problem. RespCd: {}", "BaseFragment", MeasurementUtils.toCode(info.respCode));
            } else {
                fragment.log.error("[{}] Report problem... response is null. Check !!!", "BaseFragment");
            }
        } else {
            fragment.log.error("[{}] Report problem got exception. {}", "BaseFragment", t.getMessage());
        }
    }
}
