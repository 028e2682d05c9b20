package app.session;

import app.masi.plugin.ServiceResultCallback;

/**
 * Completes the callback with a ResultCompat holding Unit and no error.
 */
public final class CompletedCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ServiceResultCallback block;

    public CompletedCoroutine(ServiceResultCallback serviceResultCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = serviceResultCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new CompletedCoroutine(this.block, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CompletedCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ResultCompat resultCompat = new ResultCompat(unit);
        // Called exactly once per run; the body never suspends, so it returns as soon as the
        // callback does.
        this.block.invoke(resultCompat);
        return unit;
    }
}
