// Stand-in for Firebase's ObjectEncoder, under its obfuscated name.
package K0;

public interface d<T> extends a<T, e> {
}
