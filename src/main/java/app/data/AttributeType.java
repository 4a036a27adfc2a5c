package app.data;

/**
 * Type of a project field. The ordinal is the value of Option.type.
 */
public enum AttributeType {
    String,
    Address,
    Participants,
    Category,
    Money
}
