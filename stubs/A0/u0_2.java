// Stand-in: the obfuscated name of Kotlin's enumEntries(values).
package A0;

public final class u0_2 {
    public static <E extends Enum<E>> kotlin.enums.EnumEntries<E> d(E[] entries) {
        return kotlin.enums.EnumEntriesKt.enumEntries(entries);
    }
}
