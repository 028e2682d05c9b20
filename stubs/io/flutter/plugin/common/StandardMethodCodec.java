// Stand-in for Flutter's StandardMethodCodec, writing the values of Flutter's standard message format.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Encodes method calls and their replies (envelopes) as bytes, and decodes them. */
public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    /**
     * Unlike Flutter's codec, this stub has no tags for BigInteger or typed arrays, so writing one
     * throws and reading one reports a corrupted message.
     */
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7, BYTES = 8, LIST = 12, MAP = 13;

    public ByteBuffer encodeMethodCall(MethodCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, call.method);
        writeValue(out, call.arguments);
        return toBuffer(out);
    }

    public MethodCall decodeMethodCall(ByteBuffer message) {
        ByteBuffer in = message.order(ByteOrder.LITTLE_ENDIAN);
        Object method = readValue(in);
        Object arguments = readValue(in);
        if (!(method instanceof String) || in.hasRemaining()) throw new IllegalArgumentException("Method call corrupted");
        return new MethodCall((String) method, arguments);
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeValue(out, result);
        return toBuffer(out);
    }

    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        writeValue(out, errorCode);
        writeValue(out, errorMessage);
        writeValue(out, errorDetails);
        return toBuffer(out);
    }

    /** The result in a success envelope; an error envelope throws its FlutterException. */
    public Object decodeEnvelope(ByteBuffer envelope) {
        ByteBuffer in = envelope.order(ByteOrder.LITTLE_ENDIAN);
        // Any flag but 0 counts as an error here and trailing bytes go unchecked, whereas
        // Flutter's codec rejects both as a corrupted envelope.
        byte flag = in.get();
        if (flag == 0) return readValue(in);
        Object code = readValue(in), message = readValue(in), details = readValue(in);
        throw new FlutterException((String) code, (String) message, details);
    }

    private static ByteBuffer toBuffer(ByteArrayOutputStream out) {
        byte[] bytes = out.toByteArray();
        return ByteBuffer.allocateDirect(bytes.length).put(bytes).rewind();
    }

    private static void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            writeLittleEndian(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(LONG);
            writeLittleEndian(out, (Long) value, 8);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(DOUBLE);
            while (out.size() % 8 != 0) out.write(0);
            writeLittleEndian(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof String) {
            out.write(STRING);
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(BYTES);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(LIST);
            writeSize(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) writeValue(out, item);
        } else if (value instanceof Map) {
            out.write(MAP);
            writeSize(out, ((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLittleEndian(out, size, 2);
        } else {
            out.write(255);
            writeLittleEndian(out, size, 4);
        }
    }

    /**
     * This stub always uses little-endian, whereas Flutter's codec writes and reads in the
     * platform's native byte order.
     */
    private static void writeLittleEndian(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((int) (value >>> (8 * i)));
    }

    private static Object readValue(ByteBuffer in) {
        byte type = in.get();
        switch (type) {
            case NULL: return null;
            case TRUE: return true;
            case FALSE: return false;
            case INT: return in.getInt();
            case LONG: return in.getLong();
            case DOUBLE:
                while (in.position() % 8 != 0) in.get();
                return in.getDouble();
            case STRING: return new String(readBytes(in), StandardCharsets.UTF_8);
            case BYTES: return readBytes(in);
            case LIST: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readValue(in));
                return list;
            }
            case MAP: {
                int size = readSize(in);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) map.put(readValue(in), readValue(in));
                return map;
            }
            default: throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static byte[] readBytes(ByteBuffer in) {
        byte[] bytes = new byte[readSize(in)];
        in.get(bytes);
        return bytes;
    }

    private static int readSize(ByteBuffer in) {
        int size = in.get() & 0xff;
        if (size == 254) return in.getShort() & 0xffff;
        if (size == 255) return in.getInt();
        return size;
    }
}
