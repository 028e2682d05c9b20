package proto.encoder;

import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Holds only CONFIG, an M0.a built with 2; DEFAULT_CONFIG uses 1.
 */
public abstract class ProtobufConstants implements EncoderConfig {

  public static final M0.a CONFIG = new M0.a(2);
}
