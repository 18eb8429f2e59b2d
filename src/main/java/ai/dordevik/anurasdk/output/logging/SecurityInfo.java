/*
 * Builds one comma-separated record from the current time, the device model, deviceId, a fixed SDK
 * label with its version, and the session, trace and business IDs. toString does all the work and
 * creates a new formatter on each call.
 */
package ai.dordevik.anurasdk.output.logging;

import ai.dordevik.anurasdk.output.codec2.StringUtils2;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class SecurityInfo {
    public String bizId;
    public String deviceId;
    public String sessionId;
    public String traceId;

    @Override
    public final String toString() {
        String substring;
        StringBuilder sb;
        StringBuilder sb2;
        String substring2;
        StringBuilder sb3;
        // Produces a 17-digit timestamp: year, month, day, hour, minute, second and millisecond,
        // with no separators.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer stringBuffer = new StringBuffer(simpleDateFormat.format(Calendar.getInstance().getTime()));
        stringBuffer.append("," + Build.MODEL);
        // A null deviceId is written as the text null by string concatenation.
        stringBuffer.append("," + this.deviceId);
        stringBuffer.append(",APPSecuritySDK-ALIPAYSDK,3.4.0.202507280853");
        // Identifiers of 20 characters or more are cut to their first 20
        String str = this.sessionId;
        // IDs shorter than 20 characters go in as they are, while a 32-character ID keeps only its
        // first 20.
        if (StringUtils2.isBlank(str) || str.length() < 20) {
            sb3 = new StringBuilder(",");
            substring = str;
        } else {
            substring = str.substring(0, 20);
            sb3 = new StringBuilder(",");
        }
        stringBuffer.append(sb3.append(substring).toString());
        String str2 = this.traceId;
        if (StringUtils2.isBlank(str2) || str2.length() < 20) {
            sb = new StringBuilder(",");
            substring = str2;
        } else {
            substring = str2.substring(0, 20);
            sb = new StringBuilder(",");
        }
        stringBuffer.append(sb.append(substring).toString());
        // bizId follows the same rule and ends the record with no trailing comma.
        String str3 = this.bizId;
        if (StringUtils2.isBlank(str3) || str3.length() < 20) {
            sb2 = new StringBuilder(",");
            substring2 = str3;
        } else {
            substring2 = str3.substring(0, 20);
            sb2 = new StringBuilder(",");
        }
        stringBuffer.append(sb2.append(substring2).toString());
        return stringBuffer.toString();
    }
}
