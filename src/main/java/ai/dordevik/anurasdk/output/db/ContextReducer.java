/*
 * Two-argument Kotlin function that sends invoke to one of twelve fixed reducers picked by kind.
 * Cases 0 to 9 take an accumulator and a CoroutineContext.Element, the same shape as the operation
 * CoroutineContext.fold expects. Cases 10 and above take a KClass and a List. One class therefore
 * stands in for many lambdas, and each instance behaves according to the kind it was built with.
 */
package ai.dordevik.anurasdk.output.db;

import ai.dordevik.anurasdk.output.coroutine.ContextFolds;
import ai.dordevik.anurasdk.output.coroutine.ScopedElement;
import ai.dordevik.anurasdk.output.merges.MergeReducer;
import ai.dordevik.anurasdk.output.pairs.PairReducer;
import ai.dordevik.anurasdk.output.session.SessionScope;
import ai.dordevik.anurasdk.output.state.ElementState;
import ai.dordevik.anurasdk.output.state.StateReducers;
import ai.dordevik.anurasdk.output.types.TypeArguments;

import java.util.List;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

public final class ContextReducer implements Function2 {
    /**
     * Selects the branch in invoke; it is fixed at construction, so one instance always runs the
     * same reducer.
     */
    public final int kind;

    public ContextReducer(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Every branch casts its arguments without checks, so a kind paired with the wrong
        // argument types fails with ClassCastException. For example, kind 6 needs an Integer and
        // an Element.
        switch (this.kind) {
            case 0:
                return CombinedContext.b((String) obj, (CoroutineContext.Element) obj2);
            case 1:
                return CoroutineContext.DefaultImpls.a((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 2:
                return ContextFolds.foldFlag((Boolean) obj, (CoroutineContext.Element) obj2);
            case 3:
                return ContextFolds.foldContext((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            // Kinds 4 and 5 pass both arguments through as plain Objects, with no cast.
            case 4:
                return PairReducer.combine(obj, obj2);
            case 5:
                return MergeReducer.merge(obj, obj2);
            case 6:
                return SessionScope.accumulate((Integer) obj, (CoroutineContext.Element) obj2);
            case 7:
                return StateReducers.countElements(obj, (CoroutineContext.Element) obj2);
            case 8:
                return StateReducers.pickElement((ScopedElement) obj, (CoroutineContext.Element) obj2);
            case 9:
                return StateReducers.applyState((ElementState) obj, (CoroutineContext.Element) obj2);
            case 10:
                return TypeArguments.resolve((KClass) obj, (List) obj2);
            // Any kind above 10 or below 0 lands here, so lookup is the fallback as well as case
            // 11.
            default:
                return TypeArguments.lookup((KClass) obj, (List) obj2);
        }
    }
}
