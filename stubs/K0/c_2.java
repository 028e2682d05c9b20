// Stand-in for Firebase's FieldDescriptor, under its obfuscated name: a = name, b = properties by annotation type.
package K0;

import java.util.Map;

public final class c_2 {
    public final String a;
    public final Map<Class<?>, Object> b;

    public c_2(String name, Map<Class<?>, Object> properties) {
        a = name;
        b = properties;
    }
}
