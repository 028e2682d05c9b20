// Stand-in for the proxy SDK's remote-service state enum under its obfuscated name; a is values().
package Q1;

public enum g {
    Stopped, Starting, NotInitialized, Started, Initialized;

    public static final g[] a = values();
}
