package app.session;

/**
 * State is fixed at construction, so a later change on the owner is not seen here.
 */
public final class StateUpdateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final V3.q_2 block;
    public final ServiceState state;

    public StateUpdateCoroutine(V3.q_2 block, ServiceState serviceState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = block;
        this.state = serviceState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new StateUpdateCoroutine(this.block, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StateUpdateCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.ResultKt.throwOnFailure(outcome);
        // Runs block once and completes without suspending.
        this.block.invoke(this.state);
        return kotlin.Unit.INSTANCE;
    }
}
