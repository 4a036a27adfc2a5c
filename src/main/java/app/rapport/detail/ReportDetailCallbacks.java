package app.rapport.detail;

/**
 * Marks the report overview host: report fragments attached to it save the report when the last
 * of them is detached (BaseRapportFragment).
 */
public interface ReportDetailCallbacks {
}
