package app.session;

import app.masi.plugin.ServiceResultCallback;

/**
 * Hands result to callback wrapped in ResultCompat, forwarding success and failure alike.
 */
public final class ValueResultCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ServiceResultCallback callback;
    public final Object result;

    public ValueResultCoroutine(ServiceResultCallback serviceResultCallback, Object result, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.callback = serviceResultCallback;
        this.result = result;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ValueResultCoroutine(this.callback, this.result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ValueResultCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        // No check on result here; a u2.g value reaches the callback unchanged and ResultCompat
        // prints it as an error.
        ResultCompat resultCompat = new ResultCompat(this.result);
        this.callback.invoke(resultCompat);
        return kotlin.Unit.INSTANCE;
    }
}
