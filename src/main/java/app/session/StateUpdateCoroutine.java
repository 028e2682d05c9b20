package app.session;

import Y3.w;

/**
 * State is fixed at construction, so a later change on the owner is not seen here.
 */
public final class StateUpdateCoroutine extends A2.j implements H2.c_2 {
    public final V3.q_2 block;
    public final ServiceState state;

    public StateUpdateCoroutine(V3.q_2 block, ServiceState serviceState, y2.e continuation) {
        super(2, continuation);
        this.block = block;
        this.state = serviceState;
    }

    @Override
    public final y2.e create(Object value, y2.e continuation) {
        return new StateUpdateCoroutine(this.block, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StateUpdateCoroutine) create((w) scope, (y2.e) continuation)).invokeSuspend(u2.m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        z2.a suspended = z2.a.COROUTINE_SUSPENDED;
        d1.a.u(outcome);
        // Runs block once and completes without suspending.
        this.block.invoke(this.state);
        return u2.m_2.a;
    }
}
