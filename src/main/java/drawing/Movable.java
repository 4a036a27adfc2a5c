package drawing;

/**
 * A sketch item that can be dragged by a relative offset on each axis.
 */
public interface Movable {

    void shiftX(float delta);

    void shiftY(float delta);
}
