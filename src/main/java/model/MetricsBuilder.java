/*
 * Mutable holder whose public fields are set one at a time; build passes their current values to a
 * new ClientMetrics.
 */
package model;

import metrics.ClientMetrics;

import java.util.List;

public final class MetricsBuilder {
    public ClientMetrics.TimeWindow timeWindow;
    public List<ClientMetrics.SourceMetrics> sourceMetrics;
    public Object globalMetrics;
    public String namespace;

    public ClientMetrics build() {
        return new ClientMetrics(timeWindow, sourceMetrics, globalMetrics, namespace);
    }
}
