// Stand-in for Firebase's ObjectEncoderContext, under its obfuscated name: a/b/c/d/f = add(Object/long/int/double/boolean).
package K0;

import java.io.IOException;

public interface e {
    e a(c_2 field, Object value) throws IOException;

    e b(c_2 field, long value) throws IOException;

    e c(c_2 field, int value) throws IOException;

    e d(c_2 field, double value) throws IOException;

    e f(c_2 field, boolean value) throws IOException;
}
