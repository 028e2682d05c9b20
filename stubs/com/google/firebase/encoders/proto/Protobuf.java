// Stand-in for Firebase's @Protobuf annotation; the app's copy keeps no elements (ProtobufTag carries the tag).
package com.google.firebase.encoders.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Protobuf {
}
