package app.data;

/**
 * Type of a report field. The ordinal is the value of ReportOption.type.
 */
public enum FieldType {
    String,
    TimeTracking,
    Photo,
    MeasurementPhoto,
    Video,
    Audio,
    Weather
}
