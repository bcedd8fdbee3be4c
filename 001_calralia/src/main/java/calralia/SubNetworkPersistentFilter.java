package calralia;

/**
 * Accepts the subnetwork itself and the elements whose nearest enclosing SubNetwork is it (for
 * null: the elements inside no SubNetwork). A link follows its two ends.
 */
public class SubNetworkPersistentFilter implements PersistentFilter {

  private TSubNetwork subNetwork;

  public SubNetworkPersistentFilter(TSubNetwork subNetwork) {
    this.subNetwork = subNetwork;
  }

  public boolean accept(Element e) {
    if (e instanceof Link) {
      Link link = (Link) e;
      return link.getFrom() != null && link.getTo() != null && accept(link.getFrom())
          && accept(link.getTo());
    }
    if (e == subNetwork) {
      return true;
    }
    Element p = e.getParent();
    while (p != null && !(p instanceof TSubNetwork)) {
      p = p.getParent();
    }
    return p == subNetwork;
  }
}
