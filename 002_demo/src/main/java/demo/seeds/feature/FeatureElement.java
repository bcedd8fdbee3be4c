/*
 * Empty Node subclass whose type alone tags feature entries for filtering.
 */
package demo.seeds.feature;

import calralia.Node;

public class FeatureElement extends Node
{

}
