package app.session;

import kotlin.enums.EnumEntriesKt;

public enum ServiceType {
    Background,
    Foreground;

    /**
     * Declaration order: Background is ordinal 0, Foreground 1.
     */
    public static final ServiceType[] ALL_TYPES = {Background, Foreground};

    static {
        EnumEntriesKt.enumEntries(ALL_TYPES);
    }
}
