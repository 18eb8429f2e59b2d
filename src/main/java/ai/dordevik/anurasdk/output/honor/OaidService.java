package ai.dordevik.anurasdk.output.honor;

import android.os.IInterface;

/** Honor's OAID service (com.hihonor.cloudservice.oaid.IOAIDService) as the device3.TaskDispatcher reader binds it. */
public interface OaidService extends IInterface {
}
