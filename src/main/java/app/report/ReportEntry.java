/*
 * Pairs a contact with dates, a position and an index; it prints as the contact's name, a space
 * and the room.
 */
package app.report;

import app.model2.DeviceEntry;

import java.util.Date;

public final class ReportEntry {

    public DeviceEntry contact;
    public int position;
    public Date endDate;
    public Date startDate;
    public int index;

    @Override
    public final String toString() {
        return contact.name + " " + contact.room;
    }
}
