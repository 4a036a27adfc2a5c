package home;

/**
 * Implemented by the screens that host AddTilesFragment; the fragment refuses any other host.
 */
public interface AddTilesCallback {
}
