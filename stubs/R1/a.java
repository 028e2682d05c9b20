// Stand-in: the proxy SDK's client exception under its obfuscated name.
package R1;

public class a extends app.errors.ClientException {
    public a(String message) {
        super(message);
    }
}
