/*
 * A Node subtype that adds no state or behaviour of its own.
 */
package calralia;

public class ShapeNode extends Node {
}
