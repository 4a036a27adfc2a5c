/*
 * Maps a Session to its id field; any other argument fails the cast.
 */
package app.rapport2;

import app.model2.Session;

import java.util.function.Function;

public final class ReportFieldFunction implements Function {
  @Override
  public Object apply(Object session) {
    return ((Session) session).id;
  }
}
