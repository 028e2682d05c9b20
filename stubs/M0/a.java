// Stand-in for Firebase's protobuf encoder lambdas, under their obfuscated name: id 1 writes a map entry
// (key under tag 1, value under tag 2), id 2 is the fallback that refuses a type without an encoder.
package M0;

import java.io.IOException;
import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import proto.encoder.ProtobufDataEncoder;

public final class a implements ObjectEncoder<Object> {
    private final int id;

    public a(int id) {
        this.id = id;
    }

    @Override
    public void encode(Object o, ObjectEncoderContext context) throws IOException {
        if (id != 1) {
            throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
        context.add(ProtobufDataEncoder.KEY_FIELD, entry.getKey());
        context.add(ProtobufDataEncoder.VALUE_FIELD, entry.getValue());
    }
}
