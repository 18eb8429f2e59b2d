/*
 * Reads the OAID from a content provider and gates support on a system property. isSupported runs
 * the shared index-2 VendorCheckTask, which calls getSupportFlag. getOaid queries a fixed content
 * URI and takes the "value" column of the first row.
 */
package ai.dordevik.anurasdk.output.cache;

import ai.dordevik.anurasdk.output.identifier.IdentifierSource;
import ai.dordevik.anurasdk.output.identifier.OaidResult;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

public final class VivoOaidProvider implements IdentifierSource {

    public static final VendorCheckTask supportTask = new VendorCheckTask(2);

    /**
     * SystemProperties is a hidden platform class, so any throwable, including it being
     * unavailable, yields "0", which means unsupported.
     */
    public static String getSupportFlag() {
        try {
            return SystemProperties.get("persist.sys.identifierid.supported", "0");
        } catch (Throwable ignored) {
            return "0";
        }
    }

    @Override
    public OaidResult getOaid(Context context) {
        Cursor cursor=null;
        String oaid=null;
        Uri uri=Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        OaidResult oaidResult=new OaidResult();
        if(uri!=null) {
            try {
                cursor=context.getContentResolver().query(uri,null,null,null,null);
                // Only the first row is read. A null or empty cursor leaves oaid null, and a
                // result object is still returned.
                if(cursor!=null&&cursor.moveToNext()){
                    oaid=cursor.getString(cursor.getColumnIndex("value"));
                }
            }catch (Exception e){
                e.getMessage();
            }finally {
                // Closing in finally releases the cursor even when the query or the read throws.
                if(cursor!=null){
                    try {
                        cursor.close();
                    }catch (Exception e){
                        e.getMessage();
                    }
                }
            }
        }
        oaidResult.oaid = oaid;
        return oaidResult;
    }

    @Override
    public boolean isSupported(Context context) {
        // An empty argument array is enough because case 2 of VendorCheckTask ignores its
        // arguments.
        Object[] os = new Object[0];
        return (Boolean)supportTask.check(os);
    }

}
