package app.session;

import app.masi.plugin.ServiceResultCallback;

/**
 * Reports an empty success, Unit, to the callback wrapped in ResultCompat.
 */
public final class EmptyResultCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ServiceResultCallback block;

    public EmptyResultCoroutine(ServiceResultCallback serviceResultCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = serviceResultCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new EmptyResultCoroutine(this.block, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EmptyResultCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ResultCompat resultCompat = new ResultCompat(unit);
        // Invoked once per run; the same object is returned as the coroutine's result.
        this.block.invoke(resultCompat);
        return unit;
    }
}
