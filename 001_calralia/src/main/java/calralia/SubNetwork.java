package calralia;

/**
 * A node grouping the elements whose parent chain reaches it.
 */
public class SubNetwork extends Node implements TSubNetwork {
}
