/*
 * Empty Node subclass whose type alone tags attribute-name entries for filtering.
 */
package demo.seeds.feature;

import calralia.Node;

public class AttributeElement extends Node
{

}
