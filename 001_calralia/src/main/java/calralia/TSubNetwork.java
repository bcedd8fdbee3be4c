/*
 * Implemented by elements the canvas can enter as a subnetwork; getID returns an identifier.
 */
package calralia;

public interface TSubNetwork {

  Object getID();
}
