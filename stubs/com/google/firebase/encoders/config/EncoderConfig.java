// Stand-in for Firebase's EncoderConfig; the app keeps none of its methods.
package com.google.firebase.encoders.config;

public interface EncoderConfig<T extends EncoderConfig<T>> {
}
