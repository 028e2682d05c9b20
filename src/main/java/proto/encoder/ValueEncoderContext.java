package proto.encoder;

import java.io.IOException;

/**
 * Lets a value encoder write exactly one value into the field the parent set before the call.
 */
public final class ValueEncoderContext implements K0.g {
  public K0.c_2 field;
  public boolean done = false;
  public boolean skipDefault = false;
  public final ProtobufDataEncoder parent;

  public ValueEncoderContext(ProtobufDataEncoder parent) {
    this.parent = parent;
  }

  @Override
  public K0.g add(String value) throws IOException {
    // A second write throws; done is reset only when the parent starts the next value encoder.
    if (done) {
      throw new K0.b_2("Cannot encode a second value in the ValueEncoderContext");
    }
    done = true;
    parent.encodeObject(field, value, skipDefault);
    return this;
  }

  @Override
  public K0.g e(boolean value) throws IOException {
    if (done) {
      throw new K0.b_2("Cannot encode a second value in the ValueEncoderContext");
    }
    done = true;
    parent.encodeInt(field, value ? 1 : 0, skipDefault);
    return this;
  }
}
