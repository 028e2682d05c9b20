// Stand-in for Firebase's Encoder (com.google.firebase.encoders), under its obfuscated name; a = encode.
package K0;

import java.io.IOException;

public interface a<V, C> {
    void a(V value, C context) throws IOException;
}
