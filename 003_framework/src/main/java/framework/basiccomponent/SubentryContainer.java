/*
 * Builds a one-column list of labels from every element in a TDataBox, grouped under a bold header
 * for each category and rebuilt whenever the box or any element changes. Clicking a label makes
 * its element the only selection. Selection changes only recolour the existing labels. The labels
 * map, filled while the list is built, connects the rebuilt labels to their elements for that
 * recolouring.
 */
package framework.basiccomponent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import calralia.CalraLiaUtil;
import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.Node;
import calralia.TDataBox;

/**
 * Lists the elements of a data box grouped under their category (client property "catagety");
 * clicking an entry selects its element in the box's selection model.
 */
public class SubentryContainer extends JPanel {

	private TDataBox box;

	/**
	 * A single column, with one row for each header or entry.
	 */
	private JPanel list = new JPanel(new GridLayout(0, 1));

	/**
	 * Maps element to its label in list order, and is emptied on each rebuild so it holds only
	 * labels on screen.
	 */
	private Map labels = new LinkedHashMap();

	public SubentryContainer(TDataBox box) {
		super(new BorderLayout());
		add(list, BorderLayout.NORTH);
		this.box = box;
		// Any add, removal or clear rebuilds the whole list.
		box.addDataBoxListener(new DataBoxListener() {
			public void elementAdded(DataBoxEvent e) {
				rebuild();
			}

			public void elementRemoved(DataBoxEvent e) {
				rebuild();
			}

			public void elementsCleared(DataBoxEvent e) {
				rebuild();
			}
		});
		box.addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				rebuild();
			}
		});
		// Selection changes only recolour the labels and never rebuild the list.
		box.getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent e) {
				updateSelection();
			}
		});
		rebuild();
	}

	private void rebuild() {
		// Categories keep the order in which they are first met. For elements A in x, B with no
		// category and C in x, the list shows header x, then A and C, then B.
		Map groups = new LinkedHashMap();
		for (Iterator it = box.getAllElements().iterator(); it.hasNext();) {
			Element e = (Element) it.next();
			Object category = e.getClientProperty("catagety");
			List group = (List) groups.get(category);
			if (group == null) {
				group = new ArrayList();
				groups.put(category, group);
			}
			group.add(e);
		}
		list.removeAll();
		labels.clear();
		for (Iterator it = groups.keySet().iterator(); it.hasNext();) {
			Object category = it.next();
			// Elements without a category are listed with no header.
			if (category != null) {
				JLabel header = new JLabel(category.toString());
				header.setFont(header.getFont().deriveFont(Font.BOLD));
				header.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
				list.add(header);
			}
			for (Iterator i = ((List) groups.get(category)).iterator(); i.hasNext();) {
				list.add(createEntry((Element) i.next()));
			}
		}
		// New labels take the current selection at once, without waiting for a selection event.
		updateSelection();
		revalidate();
		repaint();
	}

	private JLabel createEntry(final Element element) {
		String text = element.getName();
		// Elements marked NEWADDED get a red "new" tag through HTML label text.
		if (Boolean.TRUE.equals(element.getClientProperty("NEWADDED"))) {
			text = "<html>" + text + " <font color=red>new</font></html>";
		}
		JLabel entry = new JLabel(text);
		// Only a Node with a non-null icon gets an icon.
		if (element instanceof Node && ((Node) element).getIcon() != null) {
			entry.setIcon(CalraLiaUtil.getIcon(((Node) element).getIcon()));
		}
		entry.setBorder(BorderFactory.createEmptyBorder(1, 14, 1, 4));
		entry.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// This replaces the whole selection with this one element.
				box.getSelectionModel().setSelection(element);
			}
		});
		labels.put(element, entry);
		return entry;
	}

	private void updateSelection() {
		for (Iterator it = labels.keySet().iterator(); it.hasNext();) {
			Element element = (Element) it.next();
			JLabel entry = (JLabel) labels.get(element);
			boolean selected = box.getSelectionModel().isSelected(element);
			// A label paints its background only while opaque, so the selection colour shows only
			// on selected entries.
			entry.setOpaque(selected);
			entry.setBackground(UIManager.getColor("List.selectionBackground"));
			entry.setForeground(UIManager.getColor(selected ? "List.selectionForeground" : "Label.foreground"));
		}
		repaint();
	}
}
