/*
 * Pairs an arbitrary value with an integer type tag. The constructor stores both exactly as given,
 * so the tag is not limited to the two constants.
 */
package calralia.gis.callback;

public class Payload {
    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;
    private Object value;
    private int type;

    public Payload(Object value, int type) {
        this.value = value;
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
