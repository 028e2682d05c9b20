// Stand-in: the obfuscated name of kotlin.Unit.
package u2;

public final class m_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
