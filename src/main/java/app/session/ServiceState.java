package app.session;

import kotlin.enums.EnumEntriesKt;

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
        EnumEntriesKt.enumEntries(ALL_STATES);
    }
}
