package proto.encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.Encoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.Protobuf;

/**
 * Writes objects in protocol buffer wire format. Tags come from each field's Protobuf entry; other
 * classes are looked up in objectEncoders, then valueEncoders, then fallbackEncoder.
 */
public final class ProtobufDataEncoder implements ObjectEncoderContext {
  public final HashMap objectEncoders;
  public final HashMap valueEncoders;
  public final M0.a fallbackEncoder;

  /**
   * Not final: encodeNested swaps in a counting stream while sizing a nested message, then
   * restores it.
   */
  public OutputStream output;

  public ProtobufDataEncoder(ByteArrayOutputStream output, HashMap encoders, HashMap valueEncoders, M0.a fallbackEncoder) {
    this.output = output;
    this.objectEncoders = encoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  public static final Charset UTF_8 = Charset.forName("UTF-8");

  /**
   * Throws when the field has no Protobuf entry, so every encoded field needs a tag.
   */
  public static int getFieldTag(FieldDescriptor field) {
    Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
    if (protobuf != null) {
      return ((ProtobufTag) protobuf).tag;
    }

    throw new EncodingException("Field has no @Protobuf config");
  }

  public static final FieldDescriptor KEY_FIELD;
  public static final FieldDescriptor VALUE_FIELD;

  public static final M0.a DEFAULT_CONFIG;

  static {
    // Tags 1 and 2, the key and value numbering of a protobuf map entry.
    ProtobufTag keyTag = new ProtobufTag(1);
    HashMap keyAnnotations = new HashMap<>();
    keyAnnotations.put(Protobuf.class, keyTag);
    KEY_FIELD = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyAnnotations)));
    ProtobufTag valueTag = new ProtobufTag(2);
    HashMap valueAnnotations = new HashMap<>();
    valueAnnotations.put(Protobuf.class, valueTag);
    VALUE_FIELD = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueAnnotations)));
    DEFAULT_CONFIG = new M0.a(1);
  }

  /**
   * Null always writes nothing. With skipDefault, empty strings, zero numbers, false and empty
   * byte arrays are also omitted.
   */
  public void encodeObject(FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {
    if (obj == null) {
      return;
    }

    if (obj instanceof CharSequence) {
      CharSequence charSequence = (CharSequence) obj;

      if (skipDefault && charSequence.length() == 0) {
        return;
      }

      int tag = getFieldTag(field);
      // Key is tag << 3 | wire type; 2 means length-delimited. Tag 3 gives 0x1A.
      writeVarint32(tag << 3 | 2);
      final byte[] bytes = charSequence.toString().getBytes(UTF_8);
      // Prefix is the UTF-8 byte count, not the char count.
      writeVarint32(bytes.length);
      output.write(bytes);
    } else if (obj instanceof Collection) {
      for (Object o : (Collection) obj) {
        // Each element is its own field under the same tag, written even when it is a default
        // value.
        encodeObject(field, o, false);
      }
    } else if (obj instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
        // Each entry becomes a nested length-delimited message under the map's tag.
        encodeNested(DEFAULT_CONFIG, field, entry, false);
      }
    } else if (obj instanceof Double) {
      encodeDouble(field, (Double) obj, skipDefault);
    } else if (obj instanceof Float) {
      final float value = (Float) obj;
      if (skipDefault && value == 0f) {
        return;
      }

      // Wire type 5 is fixed 32-bit, little-endian.
      writeVarint32(getFieldTag(field) << 3 | 5);
      output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array());
    } else if (obj instanceof Number) {
      // Other numbers are widened to long and written as a varint; a negative value takes ten
      // bytes.
      final long value = ((Number) obj).longValue();
      if (skipDefault && value == 0) {
        return;
      }

      Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
      if (protobuf == null) {
        throw new EncodingException("Field has no @Protobuf config");
      }

      writeVarint32(((ProtobufTag) protobuf).tag << 3);
      writeVarint64(value);
    } else if (obj instanceof Boolean) {
      encodeInt(field, ((boolean) obj) ? 1 : 0, skipDefault);
    } else if (obj instanceof byte[]) {
      byte[] bytes = (byte[]) obj;
      if (skipDefault && bytes.length == 0) {
        return;
      }

      writeVarint32(getFieldTag(field) << 3 | 2);
      writeVarint32(bytes.length);
      output.write(bytes);
    } else {
      // Lookup is by exact class, so a subclass of a registered type does not match.
      ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
      if (objectEncoder != null) {
        encodeNested(objectEncoder, field, obj, skipDefault);
        return;
      }

      Encoder valueEncoder = (ValueEncoder) valueEncoders.get(obj.getClass());
      if (valueEncoder != null) {
        // One shared context, reset before each use.
        ValueEncoderContext ctx = context;
        ctx.done = false;
        ctx.field = field;
        ctx.skipDefault = skipDefault;

        valueEncoder.encode(obj, ctx);
        return;
      }

      // skipDefault is true here whatever the caller passed, so zero (enum ordinal 0 included) is
      // never written.
      if (obj instanceof LogEventDropped.Reason) {
        encodeInt(field, ((LogEventDropped.Reason) obj).number_, true);
      } else if (obj instanceof Enum) {
        encodeInt(field, ((Enum<?>)obj).ordinal(), true);
      } else {
        encodeNested(fallbackEncoder, field, obj, skipDefault);
      }
    }
  }

  public void encodeDouble(FieldDescriptor field, double value, boolean skipDefault) throws IOException {
    if (skipDefault && value == 0) {
      return;
    }

    // Wire type 1 is fixed 64-bit, little-endian.
    writeVarint32(getFieldTag(field) << 3 | 1);
    output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
  }

  public void encodeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
    if (skipDefault && value == 0) {
      return;
    }

    Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
    if (protobuf == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }

    writeVarint32(((ProtobufTag) protobuf).tag << 3);
    // A negative int takes five bytes because the shift is unsigned.
    writeVarint32(value);
  }

  // Measures the nested message first so its length can be written before its bytes.
  public void encodeNested(ObjectEncoder encoder, FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {
    try (CountingOutputStream o = new CountingOutputStream()) {
      long size = 0;
      OutputStream currentOutput = output;
      try {
        // The encoder runs twice, once to count and once to write, so both runs must emit the same
        // bytes.
        output = o;
        encoder.encode(obj, this);
      } finally {
        // Restored in finally so an exception while sizing cannot leave output pointing at the
        // counter.
        output = currentOutput;
        size = o.size;
      }

      // With skipDefault, a message that encodes to zero bytes is left out entirely.
      if (skipDefault && size == 0) {
        return;
      }
      writeVarint32(getFieldTag(field) << 3 | 2);
      writeVarint64(size);
      encoder.encode(obj, this);
    }
  }

  public final ValueEncoderContext context = new ValueEncoderContext(this);

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, Object obj) throws IOException {
    encodeObject(field, obj, true);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
    encodeInt(field, value, true);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
    if (value == 0) {
      return this;
    }

    Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
    if (protobuf == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }

    writeVarint32(((ProtobufTag) protobuf).tag << 3);
    writeVarint64(value);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
    encodeInt(field, value ? 1 : 0, true);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
    encodeDouble(field, value, true);
    return this;
  }

  public void writeVarint32(int value) throws IOException {
    // Base-128, low 7 bits first, high bit set on every byte but the last. 300 gives 0xAC 0x02.
    while ((value & ~0x7F) != 0) {
      output.write((value & 0x7F) | 0x80);
      // Unsigned shift lets negative values reach zero; a signed shift would loop forever.
      value >>>= 7;
    }

    output.write(value & 0x7F);
  }

  public void writeVarint64(long value) throws IOException {
    while ((value & ~0x7FL) != 0) {
      output.write(((int) value & 0x7F) | 0x80);
      value >>>= 7;
    }

    output.write((int) value & 0x7F);
  }
}
