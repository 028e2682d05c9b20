package proto.encoder;

import java.io.IOException;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;

/**
 * Lets a value encoder write exactly one value into the field the parent set before the call.
 */
public final class ValueEncoderContext implements com.google.firebase.encoders.ValueEncoderContext {
  public FieldDescriptor field;
  public boolean done = false;
  public boolean skipDefault = false;
  public final ProtobufDataEncoder parent;

  public ValueEncoderContext(ProtobufDataEncoder parent) {
    this.parent = parent;
  }

  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(String value) throws IOException {
    // A second write throws; done is reset only when the parent starts the next value encoder.
    if (done) {
      throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
    done = true;
    parent.encodeObject(field, value, skipDefault);
    return this;
  }

  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(boolean value) throws IOException {
    if (done) {
      throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
    done = true;
    parent.encodeInt(field, value ? 1 : 0, skipDefault);
    return this;
  }
}
