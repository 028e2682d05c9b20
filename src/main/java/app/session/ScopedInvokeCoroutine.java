package app.session;

public final class ScopedInvokeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final V3.q_2 block;
    public final ServiceClient owner;

    public ScopedInvokeCoroutine(ServiceClient serviceClient, V3.q_2 block, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = block;
        this.owner = serviceClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ScopedInvokeCoroutine(this.owner, this.block, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScopedInvokeCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        // block sees owner.state as it is when the body runs. Always completes without suspending.
        this.block.invoke(this.owner.state);
        return kotlin.Unit.INSTANCE;
    }
}
