/*
 * Holds the host's answer to an online authorisation and packs it into the byte layout built by
 * toSP. Setters take hex strings and store the decoded bytes, while getters and print turn the
 * bytes back into hex. setExecuteResult must be called before toSP, because the constructor leaves
 * executeResult unset and toSP copies its first byte.
 */
package sdk4.jalrarix.libemvbinder;

import sdk4.jalrarix.libemvbinder.utils.ByteUtil;

public class OnlineResults {

    /**
     * Only the first byte of this array goes into the packed result.
     */
    private  byte[] executeResult;
    private  byte[] authorizationResponseCode;
    private  byte[] authorizationIDResponse;
    private  byte[] authorizationData;
    private  byte[] script;

    /**
     * The response code starts as 00 00 so toSP has two bytes to copy even if it is never set; the
     * three optional fields start null, which toSP packs as zero length.
     */
    public OnlineResults() {
        this.authorizationResponseCode = new byte[]{0x00, 0x00};
        this.authorizationIDResponse = null;
        this.authorizationData = null;
        this.script = null;
    }

    public String print(){
        String line = System.getProperty("line.separator");
        String text = "";
        text = "executeResult = " + getExecuteResult() + line;
        text += "authorizationResponseCode = " + getAuthorizationResponseCode() + line;
        text += "authorizationIDResponse = " + getAuthorizationIDResponse() + line;
        text += "authorizationData = " + getAuthorizationData() + line;
        text += "script = " + getScript() + line;
        return text;
    }

    /**
     * Layout: one result byte, two response-code bytes, then authorisation ID, authorisation data
     * and script, each preceded by a one-byte length. For example, a 2-byte ID, no data and a
     * 3-byte script give 1+2+1+2+1+0+1+3 = 11 bytes.
     */
    public byte[] toSP() {
        int len_authorizationIDResponse;
        int len_authorizationData;
        int len_script;

        if (authorizationIDResponse != null && authorizationIDResponse.length > 0)
            len_authorizationIDResponse = authorizationIDResponse.length;
        else len_authorizationIDResponse = 0;

        if (authorizationData != null && authorizationData.length > 0)
            len_authorizationData = authorizationData.length;
        else len_authorizationData = 0;

        if (script != null && script.length > 0) len_script = script.length;
        else len_script = 0;

        int len_sp = 1 + 2 + 1 + len_authorizationIDResponse + 1 + len_authorizationData + 1 + len_script;
        byte[] sp = new byte[len_sp];
        System.arraycopy(executeResult,0,sp, 0, 1);
        // A missing or one-byte code is replaced by 00 00 in the field itself, so the object keeps
        // that value afterwards; a longer code contributes only its first two bytes.
        if (authorizationResponseCode == null || authorizationResponseCode.length < 2) {
            authorizationResponseCode = new byte[]{0x00, 0x00};
        }
        System.arraycopy(authorizationResponseCode, 0, sp, 1, 2);

        byte[] len_bt = new byte[1];
        // Only the low eight bits of the length are kept, so a field longer than 255 bytes is
        // still copied whole but its prefix wraps; 300 bytes would be announced as 44.
        len_bt[0] = (byte) (len_authorizationIDResponse & 0xFF);
        System.arraycopy(len_bt, 0, sp, 3, 1);
        // From here on, offset marks the next free position, because the size of each optional
        // field shifts where the following length byte goes.
        int offset = 4;

        if (len_authorizationIDResponse != 0) {
            System.arraycopy(authorizationIDResponse, 0, sp, offset, len_authorizationIDResponse);
            offset = offset + len_authorizationIDResponse;
        }

        len_bt = new byte[1];
        len_bt[0] = (byte) (len_authorizationData & 0xFF);
        System.arraycopy(len_bt, 0, sp, offset, 1);
        offset += 1;

        if (len_authorizationData != 0) {
            System.arraycopy(authorizationData, 0, sp, offset, len_authorizationData);
            offset = offset + len_authorizationData;
        }

        len_bt = new byte[1];
        len_bt[0] = (byte) (len_script & 0xFF);
        System.arraycopy(len_bt, 0, sp, offset, 1);
        offset += 1;

        if (len_script != 0) {
            System.arraycopy(script, 0, sp, offset, len_script);
            offset = offset + len_script;
        }

        return sp;
    }

/*处理结果 00-审批，非 00-拒绝或者处理失败
备注：审批和拒绝还包括客户交互阶段控件未完成的信息（比如用户取消输入密码），失败一般是因为通讯错误等
*/
    public String getExecuteResult() {
        // The stored bytes come back as hex, the same encoding the setter accepts.
        return ByteUtil.bytes2HexString(executeResult);
    }

    public void setExecuteResult(String executeResult) {
        this.executeResult = ByteUtil.hexString2Bytes(executeResult);
    }

/*        1、后台返回的真实码，原样返回。
        2、当第一次调用失败（一般是通讯错误），由应用告诉内核失败的原因，这里为 byte[] { 0xF1,0x0A}
*/
    public String getAuthorizationResponseCode() {
        return ByteUtil.bytes2HexString(authorizationResponseCode);
    }

    public void setAuthorizationResponseCode(String authorizationResponseCode) {
        this.authorizationResponseCode = ByteUtil.hexString2Bytes(authorizationResponseCode);
    }

//    可空，无主机返回，不用下传这一域 TAG：91
    public String getAuthorizationIDResponse() {
        return ByteUtil.bytes2HexString(authorizationIDResponse);
    }

    public void setAuthorizationIDResponse(String authorizationIDResponse) {
        this.authorizationIDResponse = ByteUtil.hexString2Bytes(authorizationIDResponse);
    }

//    可空，无主机返回域，不用下传这一域。
// TAG：71，72
    public String getAuthorizationData() {
        return ByteUtil.bytes2HexString(authorizationData);
    }

    public void setAuthorizationData(String authorizationData) {
        this.authorizationData = ByteUtil.hexString2Bytes(authorizationData);
    }

//    可空，无主机返回域，不用下传这一域,如：
// TAG：0x9F180x01,一笔交易有 5 个脚本：02515A、12321A、23123A、中间空格、12345A
    public String getScript() {
        return ByteUtil.bytes2HexString(script);
    }

    public void setScript(String script) {
        this.script = ByteUtil.hexString2Bytes(script);
    }
}
