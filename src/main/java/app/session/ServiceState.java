package app.session;

import A0.u0_2;

public enum ServiceState {
    Starting,
    Started,
    Stopped;

    /**
     * Declaration order sets the ordinals ServiceStateMappings indexes; reordering changes its
     * mapping.
     */
    public static final ServiceState[] ALL_STATES = {Starting, Started, Stopped};

    static {
        u0_2.d(ALL_STATES);
    }
}
