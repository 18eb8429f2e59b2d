/*
 * A Kotlin Function1 that passes the stored MediatorLiveData and the incoming value to
 * Transformations.e when the selector is 0, and to Transformations$switchMap$2.a for any other
 * selector. It returns whatever that call returns.
 */
package ai.dordevik.anurasdk.output.livedata;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.Transformations$switchMap$2;

import kotlin.jvm.functions.Function1;

public final class SwitchMapFunction implements Function1 {
    public final int selector;
    public final MediatorLiveData mediator;

    /**
     * The mediator comes first and the selector second.
     */
    public SwitchMapFunction(MediatorLiveData mediatorLiveData, int i) {
        this.selector = i;
        this.mediator = mediatorLiveData;
    }

    @Override 
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return Transformations.e(this.mediator, obj);
            default:
                return Transformations$switchMap$2.a(this.mediator, obj);
        }
    }
}
