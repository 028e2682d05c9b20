// Stand-in for the measurement SDK's internal AppMeasurement delegate interface, under the app's renamed name.
package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    void logEvent(String origin, String name, Bundle params);

    String getCurrentScreenName();

    String getCurrentScreenClass();

    void setDefaultEventParameters(Bundle bundle);

    void clearConditionalUserProperty(String name);

    void setUserId(String id);

    long generateEventId();

    void setConditionalUserProperty(String origin, String name, Bundle params);

    List getConditionalUserProperties(String origin, String namePrefix);

    int getMaxUserProperties(String origin);

    String getGmpAppId();

    String getAppInstanceId();

    Map getUserProperties(String origin, String namePrefix, boolean includeInternal);
}
