package app.session;

public final class ServiceStartCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1<Object, Object> action;
    public final ServiceClient owner;

    public ServiceStartCoroutine(kotlin.jvm.functions.Function1<Object, Object> action, ServiceClient serviceClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.action = action;
        this.owner = serviceClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ServiceStartCoroutine(this.action, this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServiceStartCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        // owner.state is read when the body runs, not at construction. The body never returns
        // COROUTINE_SUSPENDED.
        this.action.invoke(this.owner.state);
        return kotlin.Unit.INSTANCE;
    }
}
