/*
 * Two-valued consent state, either GRANTED or DENIED.
 */
package analytics;

public enum ConsentStatus {
    GRANTED,
    DENIED
}
