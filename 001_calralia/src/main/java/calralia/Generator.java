package calralia;

/**
 * Computes a value (label, colour, ...) for an element.
 */
public interface Generator {

  Object generate(Object element);
}
