package app.proto;

/**
 * MCU event codes of the tool status message (third list of PacketLists). The wire number is the
 * ordinal; unknown numbers give null.
 */
public enum McuEvent {
   MCU_EVENT_UNDEFINED,
   MCU_EVENT_KICKBACK_ERROR,
   MCU_EVENT_RESTART_PROTECTION_ERROR,
   MCU_EVENT_DROP_DETECTION_ERROR,
   MCU_EVENT_FREE_FALL_DETECTION_ERROR,
   MCU_EVENT_AIRFLOW_WARNING;

   public static McuEvent forNumber(int number) {
      McuEvent[] values = values();
      return number >= 0 && number < values.length ? values[number] : null;
   }
}
