// Stand-in for Firebase's ValueEncoder, under its obfuscated name.
package K0;

public interface f<T> extends a<T, g> {
}
