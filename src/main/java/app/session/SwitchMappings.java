package app.session;

/** Maps enum ordinals to switch case indices. */
public abstract class SwitchMappings {
    /**
     * Index is a Q1.g ordinal, value the case label; a slot left 0 matches no case.
     */
    public static final int[] mapping;

    static {
        int[] map = new int[Q1.g.values().length];
        // Each slot has its own try, so a missing constant leaves only that slot at 0.
        try {
            Q1.g[] values = Q1.g.a;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Q1.g[] values = Q1.g.a;
            map[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Q1.g[] values = Q1.g.a;
            map[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Q1.g[] values = Q1.g.a;
            map[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            Q1.g[] values = Q1.g.a;
            map[3] = 5;
        } catch (NoSuchFieldError e) {}
        mapping = map;
    }
}
