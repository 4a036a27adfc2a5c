/*
 * Lists the powertrain event codes and converts wire numbers into them with forNumber. The numbers
 * are sparse: 0, 4 to 7, 9 to 11, 13 to 15, 17 to 18, 21 to 22, then single numbers from 25 to 53.
 * forNumber first rules out the single numbers with nested inequality tests, then tries the
 * grouped runs in successive switches. Anything left over returns null.
 */
package app.proto;

/**
 * Ordinals do not match wire numbers. OVERALL_OK is ordinal 1 but number 4, and
 * SERVICE_REMINDER_SECOND_WARNING is ordinal 22 but number 53, so ordinal() cannot stand in for
 * the value on the wire.
 */
public enum PowertrainEvent {
   POWERTRAIN_EVENT_UNDEFINED,
   POWERTRAIN_EVENT_OVERALL_OK,
   POWERTRAIN_EVENT_OVERALL_WARNING,
   POWERTRAIN_EVENT_OVERALL_ERROR,
   POWERTRAIN_EVENT_OVERALL_FATAL,
   POWERTRAIN_EVENT_POWER_PCBA_TEMP_WARNING,
   POWERTRAIN_EVENT_POWER_PCBA_TEMP_ERROR,
   POWERTRAIN_EVENT_POWER_PCBA_TEMP_FATAL,
   POWERTRAIN_EVENT_MOTOR_TEMP_WARNING,
   POWERTRAIN_EVENT_MOTOR_TEMP_ERROR,
   POWERTRAIN_EVENT_MOTOR_TEMP_FATAL,
   POWERTRAIN_EVENT_ECO_MODE_WARNING,
   POWERTRAIN_EVENT_ECO_MODE_ERROR,
   POWERTRAIN_EVENT_SPINDLE_STATE_WARNING,
   POWERTRAIN_EVENT_SPINDLE_STATE_ERROR,
   POWERTRAIN_EVENT_SPINDLE_CLEANING_DUE_WARNING,
   POWERTRAIN_EVENT_SPINDLE_REPLACEMENT_DUE_WARNING,
   POWERTRAIN_EVENT_MOTOR_TOTAL_RUNTIME_PRE_WARNING,
   POWERTRAIN_EVENT_MOTOR_TOTAL_RUNTIME_WARNING,
   POWERTRAIN_EVENT_UNDERVOLTAGE_ERROR,
   POWERTRAIN_EVENT_CYCLE_DURATION_ERROR,
   POWERTRAIN_EVENT_SERVICE_REMINDER_FIRST_WARNING,
   POWERTRAIN_EVENT_SERVICE_REMINDER_SECOND_WARNING;

   // maps a wire number to its value, or null when the number is unknown
   public static PowertrainEvent forNumber(int number) {
      // Number 0 maps to UNDEFINED. The chain below handles 25, 29, 33, 37, 42, 46, 49 and 53,
      // which map to the last eight constants in declaration order. For example, 42 fails the
      // first five tests and returns UNDERVOLTAGE_ERROR.
      if(number != 0) {
         if(number != 25) {
            if(number != 29) {
               if(number != 33) {
                  if(number != 37) {
                     if(number != 42) {
                        if(number != 46) {
                           if(number != 49) {
                              if(number != 53) {
                                 // Numbers that pass every inequality reach these nested switches.
                                 // Each switch tries one run and defers to the next in its
                                 // default. For example, 14 misses 4 to 7 and 9 to 11, then
                                 // matches in the third switch and returns MOTOR_TEMP_ERROR.
                                 switch(number) {
                                    case 4:
                                       return POWERTRAIN_EVENT_OVERALL_OK;
                                    case 5:
                                       return POWERTRAIN_EVENT_OVERALL_WARNING;
                                    case 6:
                                       return POWERTRAIN_EVENT_OVERALL_ERROR;
                                    case 7:
                                       return POWERTRAIN_EVENT_OVERALL_FATAL;
                                    default:
                                       switch(number) {
                                          case 9:
                                             return POWERTRAIN_EVENT_POWER_PCBA_TEMP_WARNING;
                                          case 10:
                                             return POWERTRAIN_EVENT_POWER_PCBA_TEMP_ERROR;
                                          case 11:
                                             return POWERTRAIN_EVENT_POWER_PCBA_TEMP_FATAL;
                                          default:
                                             switch(number) {
                                                case 13:
                                                   return POWERTRAIN_EVENT_MOTOR_TEMP_WARNING;
                                                case 14:
                                                   return POWERTRAIN_EVENT_MOTOR_TEMP_ERROR;
                                                case 15:
                                                   return POWERTRAIN_EVENT_MOTOR_TEMP_FATAL;
                                                default:
                                                   switch(number) {
                                                      case 17:
                                                         return POWERTRAIN_EVENT_ECO_MODE_WARNING;
                                                      case 18:
                                                         return POWERTRAIN_EVENT_ECO_MODE_ERROR;
                                                      default:
                                                         switch(number) {
                                                            case 21:
                                                               return POWERTRAIN_EVENT_SPINDLE_STATE_WARNING;
                                                            case 22:
                                                               return POWERTRAIN_EVENT_SPINDLE_STATE_ERROR;
                                                            // Everything not listed ends here with null. That
                                                            // covers 1 to 3, 8, 12, 16, 19 to 20, 23 to 24, the
                                                            // numbers between the single values, negatives, and
                                                            // anything above 53.
                                                            default:
                                                               return null;
                                                         }
                                                   }
                                             }
                                       }
                                 }
                              } else {
                                 return POWERTRAIN_EVENT_SERVICE_REMINDER_SECOND_WARNING;
                              }
                           } else {
                              return POWERTRAIN_EVENT_SERVICE_REMINDER_FIRST_WARNING;
                           }
                        } else {
                           return POWERTRAIN_EVENT_CYCLE_DURATION_ERROR;
                        }
                     } else {
                        return POWERTRAIN_EVENT_UNDERVOLTAGE_ERROR;
                     }
                  } else {
                     return POWERTRAIN_EVENT_MOTOR_TOTAL_RUNTIME_WARNING;
                  }
               } else {
                  return POWERTRAIN_EVENT_MOTOR_TOTAL_RUNTIME_PRE_WARNING;
               }
            } else {
               return POWERTRAIN_EVENT_SPINDLE_REPLACEMENT_DUE_WARNING;
            }
         } else {
            return POWERTRAIN_EVENT_SPINDLE_CLEANING_DUE_WARNING;
         }
      } else {
         return POWERTRAIN_EVENT_UNDEFINED;
      }
   }
}
