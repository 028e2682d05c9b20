// Stand-in for Firebase's Encoder (com.google.firebase.encoders).
package com.google.firebase.encoders;

import java.io.IOException;

public interface Encoder<V, C> {
    void encode(V value, C context) throws IOException;
}
