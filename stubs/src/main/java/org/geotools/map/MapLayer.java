// Stand-in for GeoTools' MapLayer: a small working replacement, see README.
package org.geotools.map;

import org.geotools.data.FeatureSource;
import org.geotools.map.event.MapLayerEvent;
import org.geotools.styling.Style;

/**
 * A feature source drawn with a style. Property changes are reported through the owning context.
 */
public class MapLayer {
  private final DefaultMapContext context;
  private final FeatureSource featureSource;
  private volatile Style style;
  private volatile String title;
  private volatile boolean visible = true;

  MapLayer(DefaultMapContext context, FeatureSource featureSource, Style style) {
    this.context = context;
    this.featureSource = featureSource;
    this.style = style;
    this.title = featureSource.getSchema().getTypeName();
  }

  public FeatureSource getFeatureSource() {
    return featureSource;
  }

  public Style getStyle() {
    return style;
  }

  public void setStyle(Style style) {
    this.style = style;
    context.fireLayerChanged(this, MapLayerEvent.STYLE_CHANGED);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    context.fireLayerChanged(this, MapLayerEvent.TITLE_CHANGED);
  }

  public boolean isVisible() {
    return visible;
  }

  /** Reports only a real change. */
  public void setVisible(boolean visible) {
    if (this.visible != visible) {
      this.visible = visible;
      context.fireLayerChanged(this, MapLayerEvent.VISIBILITY_CHANGED);
    }
  }
}
