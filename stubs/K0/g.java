// Stand-in for Firebase's ValueEncoderContext, under its obfuscated name: e = add(boolean).
package K0;

import java.io.IOException;

public interface g {
    g add(String value) throws IOException;

    g e(boolean value) throws IOException;
}
