/*
 * Holds a fixed int code and four mutable Object slots: body, response, error and request. It also
 * provides a static cubic Bézier helper. The full constructor stores an MqttDisconnectSource as
 * the response, a Throwable as the error and a TimeoutSetting as the request; the no-argument one
 * leaves code 0 and every slot null.
 */
package unnamed;

import com.hivemq.client.mqtt.lifecycle.MqttDisconnectSource;

public final class ResultHolder2 {

    //~ Instance fields ========================================================
    
    public final int code;

    public Object body;

    public Object response;

    public Object error;

    public Object request;

    //~ Constructor ============================================================

    public ResultHolder2() {
        // code is final, so this constructor must give it a value; 0 is used.
        code = 0;
    }

    public ResultHolder2(Object o, MqttDisconnectSource http, Throwable t,
                         TimeoutSetting request, int resultCode) {
        this.code = resultCode;
        this.body = o;
        this.response = http;
        this.error = t;
        this.request = request;
    }

    //~ Utils ==================================================================
    // 三次贝塞尔曲线在t处的取值, 最后一项按float精度计算
    public static double cubicBezier(float t, float p0, float p1, float p2, float p3) {
        // Weights p0 by mt³, p1 by 3mt²t, p2 by 3mt·t² and p3 by t³. For example, t = 0.5 with
        // points 0, 0, 1, 1 gives 0.375 + 0 + 0.125 = 0.5.
        double mt = 1.0 - t;
        return 3.0 * p2 * mt * t * t
                + (3.0 * p1 * mt * mt * t + p0 * mt * mt * mt)
                + p3 * t * t * t;
    }
}
