/*
 * Packs either an observable with an observer adapter, or an observer adapter with a result, into
 * one Runnable that can be handed to anything that runs tasks. The constructor used sets the kind
 * field, and run() switches on it to pick which static LiveDataObservable method receives the
 * stored pair.
 */
package androidx.camera.core.impl;

/**
 * Runnable that forwards to a {@link LiveDataObservable} callback; the constructor used picks which one.
 */
public final class a implements Runnable {
    /**
     * Kind 0 comes from the observable constructor and 1 from the result constructor; run() treats
     * any value other than 0 as the result case.
     */
    public final int a;

    public final LiveDataObservable.LiveDataObserverAdapter b;
    /**
     * Holds the LiveDataObservable for kind 0 and the Result for kind 1, so the cast in run() only
     * holds while a matches what c contains.
     */
    public final Object c;

    public a(
            LiveDataObservable.LiveDataObserverAdapter observer,
            LiveDataObservable.Result value) {
        this.a = 1;
        this.b = observer;
        this.c = value;
    }

    public a(
            LiveDataObservable observable,
            LiveDataObservable.LiveDataObserverAdapter observerAdapter) {
        this.a = 0;
        this.c = observable;
        this.b = observerAdapter;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 0:
                LiveDataObservable.b((LiveDataObservable) c, b);
                return;
            default:
                LiveDataObservable.LiveDataObserverAdapter.a(b, (LiveDataObservable.Result) c);
        }
    }
}
