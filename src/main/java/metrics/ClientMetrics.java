/*
 * Groups one metrics report: a time window with start and end in milliseconds, per-log-source
 * dropped-event counts keyed by drop reason, a global metrics object and a namespace string.
 */
package metrics;

import transport.metrics.DropReason;

import java.util.List;
import java.util.Map;

public final class ClientMetrics {
    public final TimeWindow timeWindow;
    public final List<SourceMetrics> sourceMetrics;
    public final Object globalMetrics;
    public final String namespace;

    public ClientMetrics(TimeWindow timeWindow, List<SourceMetrics> sourceMetrics, Object globalMetrics, String namespace) {
        this.timeWindow = timeWindow;
        this.sourceMetrics = sourceMetrics;
        this.globalMetrics = globalMetrics;
        this.namespace = namespace;
    }

    public record TimeWindow(long startMs, long endMs) {
    }

    public record SourceMetrics(String logSource, Map<DropReason, Long> dropped) {
    }
}
