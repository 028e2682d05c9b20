// Stand-in for Firebase's protobuf encoder lambdas, under their obfuscated name: id 1 writes a map entry
// (key under tag 1, value under tag 2), id 2 is the fallback that refuses a type without an encoder.
package M0;

import java.io.IOException;
import java.util.Map;

import proto.encoder.ProtobufDataEncoder;

public final class a implements K0.d<Object> {
    private final int id;

    public a(int id) {
        this.id = id;
    }

    @Override
    public void a(Object o, K0.e context) throws IOException {
        if (id != 1) {
            throw new K0.b_2("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
        context.a(ProtobufDataEncoder.KEY_FIELD, entry.getKey());
        context.a(ProtobufDataEncoder.VALUE_FIELD, entry.getValue());
    }
}
