package app.sketch;

/**
 * A pin on the sketch: a point with an identity, so that an edited copy still equals the pin it
 * came from.
 */
public class Annotation extends Point2 {
    public final int id;

    public Annotation(float x, float y) {
        super(x, y);
        this.id = System.identityHashCode(this);
    }

    public Annotation(float x, float y, int id) {
        super(x, y);
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Annotation) || !super.equals(other)) {
            return false;
        }
        return this.id == ((Annotation) other).id;
    }

    @Override
    public int hashCode() {
        return (super.hashCode() * 31) + this.id;
    }
}
