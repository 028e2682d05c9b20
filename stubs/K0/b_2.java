// Stand-in for Firebase's EncodingException, under its obfuscated name.
package K0;

public final class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
