package app.session;

import app.masi.plugin.ServiceResultCallback;

/**
 * Reports failure: the callback gets a ResultCompat built from an R1.a with message Already
 * starting.
 */
public final class AlreadyStartingCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ServiceResultCallback block;

    public AlreadyStartingCoroutine(ServiceResultCallback serviceResultCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = serviceResultCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new AlreadyStartingCoroutine(this.block, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AlreadyStartingCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        ResultCompat resultCompat = new ResultCompat(new u2.g(new R1.a("Already starting")));
        // Called once per run; the body never returns COROUTINE_SUSPENDED, so the callback
        // finishes before completion.
        this.block.invoke(resultCompat);
        return kotlin.Unit.INSTANCE;
    }
}
