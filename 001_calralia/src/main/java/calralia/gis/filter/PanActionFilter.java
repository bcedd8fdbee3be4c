/*
 * Callback that decides, for each target object, whether a pan goes ahead.
 */
package calralia.gis.filter;

public abstract interface PanActionFilter
{
  public abstract boolean shouldPan(Object target);
}
