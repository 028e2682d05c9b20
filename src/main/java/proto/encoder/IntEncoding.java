package proto.encoder;

/** Encoding strategies between Java primitives and protocol buffer wire types. */
public enum IntEncoding {
  /**
   * ProtobufTag always reports DEFAULT; the encoder writes every integer as a plain varint.
   */
  DEFAULT,
  SIGNED,
  FIXED;
}
