package app.session;

import app.masi.plugin.ServiceResultCallback;

/**
 * Replies through callback.result: success with a long, or an SDK_ERROR error.
 */
public final class ErrorReportCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ServiceResultCallback callback;
    public final Object result;

    public ErrorReportCoroutine(ServiceResultCallback serviceResultCallback, Object result, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.callback = serviceResultCallback;
        this.result = result;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ErrorReportCoroutine(this.callback, this.result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ErrorReportCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        Object value = this.result;
        // Anything not a u2.g is cast to Number; a non-number throws ClassCastException.
        boolean isFailure = value instanceof u2.g;
        io.flutter.plugin.common.MethodChannel.Result reply = this.callback.result;
        if (!isFailure) {
            reply.success(((Number) value).longValue());
        }
        Throwable error = u2.h.a(value);
        if (error != null) {
            String message = error.getMessage();
            // A null message becomes Unknown error, so the reply always carries text and never has
            // details.
            if (message == null) {
                message = "Unknown error";
            }
            reply.error("SDK_ERROR", message, null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
