package app.session;

import app.masi.plugin.ServiceResultCallback;

/**
 * Reports success to the callback with Unit as the value and nothing else.
 */
public final class UnitResultCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ServiceResultCallback block;

    public UnitResultCoroutine(ServiceResultCallback serviceResultCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = serviceResultCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new UnitResultCoroutine(this.block, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UnitResultCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Each run invokes the callback once; a fresh instance from create is needed to report
        // again.
        ResultCompat resultCompat = new ResultCompat(unit);
        this.block.invoke(resultCompat);
        return unit;
    }
}
