/*
 * Reads the OAID through a platform implementation class that is looked up by reflection once,
 * when this class loads. The static block fills the class, an instance and its getOAID(Context)
 * method in that order. isSupported is true only when all three were found, and getOaid invokes
 * the method on the instance.
 */
package ai.dordevik.anurasdk.output.cache;

import ai.dordevik.anurasdk.output.identifier.IdentifierSource;
import ai.dordevik.anurasdk.output.identifier.OaidResult;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectiveOaidProvider implements IdentifierSource {

    public static final Class implClass;
    public static final Object implInstance;
    public static final Method getOaidMethod;


    static {
        Class cls = null;
        Object obj = null;
        Method method = null;
        // A failure at any step leaves that field and every later one null, and the exception is
        // swallowed.
        try {
            cls = Class.forName("com.android.id.impl.IdProviderImpl");
            obj = cls.newInstance();
            method = cls.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            e.getMessage();
        }
        implClass = cls;
        implInstance = obj;
        getOaidMethod = method;
    }

    @Override
    public OaidResult getOaid(Context context) {
        // A result is always returned. Its oaid is null whenever the invoke throws, including when
        // no method was found.
        OaidResult oaidResult=new OaidResult();
       String oaid= null;
        try {
            oaid = (String)getOaidMethod.invoke(implInstance,context);
        } catch (Exception e) {
            e.getMessage();
        }
        oaidResult.oaid = oaid;
        return oaidResult;
    }

    /**
     * 判断是否支持此Provider。true：支持，false：不支持。
     */
    @Override
    public boolean isSupported(Context context) {
        return implClass != null && implInstance != null && getOaidMethod != null;
    }
}
