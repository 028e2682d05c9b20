// Stand-in: Flutter's EventChannel.EventSink under its obfuscated name; EventChannel.EventSink extends it.
package i2;

public interface h {
    /** success */
    void a(Object event);
}
