package app.session;

/** Maps ServiceState ordinals to switch case indices. */
public abstract class ServiceStateMappings {
    /**
     * Index is a ServiceState ordinal: Started is case 1, Starting 2, Stopped 3.
     */
    public static final int[] mapping;

    static {
        int[] map = new int[ServiceState.values().length];
        try {
            ServiceState[] states = ServiceState.ALL_STATES;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ServiceState[] states = ServiceState.ALL_STATES;
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ServiceState[] states = ServiceState.ALL_STATES;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        mapping = map;
    }
}
