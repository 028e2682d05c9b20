package proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.Protobuf;

import proto.encoder.ProtobufConstants;
import proto.encoder.ProtobufDataEncoder;
import proto.encoder.ProtobufTag;

public class ProtobufDataEncoderTest {
    @Protobuf static final class Msg {}

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final HashMap<Class<?>, Object> objectEncoders = new HashMap<>();
    private final HashMap<Class<?>, Object> valueEncoders = new HashMap<>();
    /**
     * The encoder reads these maps on each call, so the tests change encoders after construction.
     */
    private final ProtobufDataEncoder encoder = new ProtobufDataEncoder(out, objectEncoders, valueEncoders, ProtobufConstants.CONFIG);

    private static FieldDescriptor fd(int tag) {
        return new FieldDescriptor("f" + tag, Collections.singletonMap(Protobuf.class, new ProtobufTag(tag)));
    }

    private byte[] taken() {
        byte[] bytes = out.toByteArray();
        out.reset();
        return bytes;
    }

    private static byte[] hex(int... b) {
        byte[] bytes = new byte[b.length];
        for (int i = 0; i < b.length; i++) bytes[i] = (byte) b[i];
        return bytes;
    }

    @Test
    public void writesScalarsInWireForm() throws IOException {
        encoder.add(fd(1), "hi");
        // 0x0A is field 1 with wire type 2 ((1 << 3) | 2), followed by length 2 and "hi".
        assertArrayEquals(hex(0x0A, 0x02, 0x68, 0x69), taken());
        encoder.add(fd(2), 300).add(fd(1), 0).add(fd(1), -1);
        // 300 becomes the varint AC 02. The int 0 writes nothing. An int -1 takes five bytes,
        // while a long -1 below takes ten.
        assertArrayEquals(hex(0x10, 0xAC, 0x02, 0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0x0F), taken());
        encoder.add(fd(1), -1L);
        assertArrayEquals(hex(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), taken());
        encoder.add(fd(3), true).add(fd(3), false).add(fd(1), 1.0).add(fd(1), (Object) 1.0f).add(fd(6), new byte[] {1, 2});
        // false is omitted. The double uses wire type 1 (0x09) and the float wire type 5 (0x0D),
        // both little-endian. Bytes use 0x32, which is field 6 with wire type 2.
        assertArrayEquals(hex(0x18, 0x01, 0x09, 0, 0, 0, 0, 0, 0, 0xF0, 0x3F, 0x0D, 0, 0, 0x80, 0x3F, 0x32, 0x02, 1, 2), taken());
    }

    @Test
    public void writesListsMapsEnumsAndNestedMessages() throws IOException {
        encoder.add(fd(4), Arrays.asList("a", "")).add(fd(5), Collections.singletonMap("k", 1));
        // Each list element gets its own tag, and the empty string is still written (22 00). The
        // map entry is a nested message: key under tag 1, value under tag 2, 5 bytes in all.
        assertArrayEquals(hex(0x22, 0x01, 0x61, 0x22, 0x00, 0x2A, 0x05, 0x0A, 0x01, 0x6B, 0x10, 0x01), taken());
        encoder.add(fd(7), LogEventDropped.Reason.CACHE_FULL).add(fd(7), Thread.State.RUNNABLE).add(fd(7), LogEventDropped.Reason.REASON_UNKNOWN);
        // CACHE_FULL writes its number 2, and Thread.State RUNNABLE writes 1. REASON_UNKNOWN,
        // numbered 0, writes nothing.
        assertArrayEquals(hex(0x38, 0x02, 0x38, 0x01), taken());

        objectEncoders.put(Msg.class, (ObjectEncoder<Msg>) (m, ctx) -> ctx.add(fd(1), "hi").add(fd(2), 1));
        encoder.add(fd(3), new Msg());
        assertArrayEquals(hex(0x1A, 0x06, 0x0A, 0x02, 0x68, 0x69, 0x10, 0x01), taken());
        objectEncoders.put(Msg.class, (ObjectEncoder<Msg>) (m, ctx) -> {});
        encoder.add(fd(3), new Msg()).add(fd(3), Collections.singletonList(new Msg()));
        // Two empty messages give a single 1A 00: one of the two forms writes nothing.
        assertArrayEquals(hex(0x1A, 0x00), taken());

        objectEncoders.clear();
        valueEncoders.put(Msg.class, (ValueEncoder<Msg>) (m, ctx) -> ctx.add(true));
        encoder.add(fd(4), new Msg());
        // A value encoder's value takes the field's own tag: 0x20 is field 4 as a varint.
        assertArrayEquals(hex(0x20, 0x01), taken());
        valueEncoders.put(Msg.class, (ValueEncoder<Msg>) (m, ctx) -> ctx.add(true).add("x"));
        EncodingException e = assertThrows(EncodingException.class, () -> encoder.add(fd(4), new Msg()));
        assertEquals("Cannot encode a second value in the ValueEncoderContext", e.getMessage());
    }

    @Test
    public void refusesUnknownTypesAndUntaggedFields() {
        EncodingException e = assertThrows(EncodingException.class, () -> encoder.add(fd(1), new Object()));
        assertEquals("Couldn't find encoder for type java.lang.Object", e.getMessage());
        e = assertThrows(EncodingException.class, () -> encoder.add(new FieldDescriptor("x", Collections.emptyMap()), "hi"));
        assertEquals("Field has no @Protobuf config", e.getMessage());
    }

    @Test
    public void tagsEqualOnlyOtherTagsWithTheSameNumber() {
        assertEquals(new ProtobufTag(1), new ProtobufTag(1));
        assertNotEquals(new ProtobufTag(1), Msg.class.getAnnotation(Protobuf.class));
    }
}
