package app.session;

public final class ResultCompat<T> {
    public final Object value;

    public ResultCompat(Object value) {
        this.value = value;
    }

    /**
     * A u2.g prints as an error with its message; anything else prints as value. A u2.g with no
     * throwable prints error = null.
     */
    public String toString() {
        Object message;
        StringBuilder sb;
        Object current = this.value;
        boolean isFailure = current instanceof u2.g;
        Object shown = null;
        if (isFailure) {
            sb = new StringBuilder("ResultCompat(error = ");
            Throwable error = u2.h.a(current);
            if (error != null) {
                message = error.getMessage();
                sb.append(message);
                sb.append(')');
                return sb.toString();
            }
        } else {
            sb = new StringBuilder("ResultCompat(value = ");
            if (!isFailure) {
                shown = current;
            }
        }
        message = shown;
        sb.append(message);
        sb.append(')');
        return sb.toString();
    }
}
