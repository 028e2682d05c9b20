package proto.encoder;

import java.lang.annotation.Annotation;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * Annotation instance built at runtime so a field's tag can be kept in a map under Protobuf.class;
 * its int encoding is always DEFAULT.
 */
public final class ProtobufTag implements Protobuf {
  public final int tag;

  public ProtobufTag(int tag) {
    this.tag = tag;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return Protobuf.class;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ProtobufTag)) {
      return false;
    }
    ProtobufTag other = (ProtobufTag) o;
    // Both sides always report DEFAULT, so only the tag decides equality.
    return this.tag == other.tag && IntEncoding.DEFAULT.equals(IntEncoding.DEFAULT);
  }

  @Override
  public int hashCode() {
    return (0x0de0d66 ^ tag) + (0x79ad669e ^ IntEncoding.DEFAULT.hashCode());
  }

  @Override
  public String toString() {
    return "@com.google.firebase.encoders.proto.Protobuf(" + "tag=" + tag + "intEncoding=" + IntEncoding.DEFAULT + ")";
  }
}
