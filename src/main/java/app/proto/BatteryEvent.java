/*
 * Defines the battery event codes and turns wire numbers into them through forNumber. forNumber
 * checks the scattered numbers one at a time with inequality tests, then uses a switch for the 9
 * to 11 run.
 */
package app.proto;

public enum BatteryEvent {
   BATTERY_EVENT_UNDEFINED,
   BATTERY_EVENT_OVERALL_OK,
   BATTERY_EVENT_OVERALL_WARNING,
   BATTERY_EVENT_OVERALL_ERROR,
   BATTERY_EVENT_OVERALL_FATAL,
   BATTERY_EVENT_TEMP_WARNING,
   BATTERY_EVENT_TEMP_ERROR,
   BATTERY_EVENT_TEMP_FATAL,
   BATTERY_EVENT_SOC_WARNING,
   BATTERY_EVENT_SOC_ERROR;

   // maps a wire number to its value, or null when the number is unknown
   public static BatteryEvent forNumber(int number) {
      // Wire numbers are not ordinals: OVERALL_OK is ordinal 1 but number 4, so ordinal() cannot
      // stand in for the wire value. Numbers 1 to 3, 8, 12, negatives and anything above 14 pass
      // every test and hit the switch default. For example, 9 passes every inequality and reaches
      // case 9, which returns TEMP_WARNING.
      if(number != 0) {
         if(number != 4) {
            if(number != 5) {
               if(number != 6) {
                  if(number != 7) {
                     if(number != 13) {
                        if(number != 14) {
                           switch(number) {
                              case 9:
                                 return BATTERY_EVENT_TEMP_WARNING;
                              case 10:
                                 return BATTERY_EVENT_TEMP_ERROR;
                              case 11:
                                 return BATTERY_EVENT_TEMP_FATAL;
                              default:
                                 return null;
                           }
                        } else {
                           return BATTERY_EVENT_SOC_ERROR;
                        }
                     } else {
                        return BATTERY_EVENT_SOC_WARNING;
                     }
                  } else {
                     return BATTERY_EVENT_OVERALL_FATAL;
                  }
               } else {
                  return BATTERY_EVENT_OVERALL_ERROR;
               }
            } else {
               return BATTERY_EVENT_OVERALL_WARNING;
            }
         } else {
            return BATTERY_EVENT_OVERALL_OK;
         }
      } else {
         return BATTERY_EVENT_UNDEFINED;
      }
   }
}
