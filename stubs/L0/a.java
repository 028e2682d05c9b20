// Stand-in for Firebase's EncoderConfig, under its obfuscated name; the app keeps none of its methods.
package L0;

public interface a<T extends a<T>> {
}
