package app.session;

public final class CommonOptions {
    public final ServiceType serviceType;

    /**
     * serviceType is always Background; no constructor takes another type.
     */
    public CommonOptions() {
        this.serviceType = ServiceType.Background;
        ServiceType[] types = ServiceType.ALL_TYPES;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommonOptions)) {
            return false;
        }
        CommonOptions commonOptions = (CommonOptions) obj;
        return this.serviceType == commonOptions.serviceType;
    }

    public int hashCode() {
        // Uses serviceType only, matching equals.
        return this.serviceType.hashCode() * 31;
    }

    public String toString() {
        // notificationOptions is always printed as null.
        return "CommonOptions(serviceType=" + this.serviceType + ", notificationOptions=null)";
    }
}
