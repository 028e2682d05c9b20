package proto.encoder;

/**
 * Holds only CONFIG, an M0.a built with 2; DEFAULT_CONFIG uses 1.
 */
public abstract class ProtobufConstants implements L0.a {

  public static final M0.a CONFIG = new M0.a(2);
}
