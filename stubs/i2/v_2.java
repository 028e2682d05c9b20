// Stand-in: Flutter's StandardMethodCodec under its obfuscated name.
package i2;

import io.flutter.plugin.common.StandardMethodCodec;

public final class v_2 {
    /** StandardMethodCodec.INSTANCE */
    public static final StandardMethodCodec a = StandardMethodCodec.INSTANCE;
}
