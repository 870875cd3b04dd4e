/*
 * Three switches that VCodeHelper turns into identifier flag bits.
 */
package tips.statistics;

public interface VCodeIdentifier {

    boolean isSilentMode();

    boolean isTraceEnabled();

    boolean isLogEnabled();
}
