package app.session;

import A0.u0_2;

public enum ServiceType {
    Background,
    Foreground;

    /**
     * Declaration order: Background is ordinal 0, Foreground 1.
     */
    public static final ServiceType[] ALL_TYPES = {Background, Foreground};

    static {
        u0_2.d(ALL_TYPES);
    }
}
