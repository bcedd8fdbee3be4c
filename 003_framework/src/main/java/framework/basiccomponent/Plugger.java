package framework.basiccomponent;

/**
 * Docks a floated component back into its place when its floating window closes.
 */
public interface Plugger {

	void reposition();
}
