/*
 * Implemented by host activities to give panels the current report session.
 */
package app.rapport.detail;

import app.model2.Session;

public interface ReportProvider {
    Session getReport();
}
