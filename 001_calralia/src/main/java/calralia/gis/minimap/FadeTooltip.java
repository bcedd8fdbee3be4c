/*
 * Shows an image as a tooltip that grows out of an anchor point, with a soft black shadow behind
 * it and an optional line of red text. Callers share one instance from getInstance and call show.
 * show works out the growth per frame, builds the shadow and starts a 30 ms timer. Each tick
 * advances frame and repaints until frame passes FRAME_COUNT, and paintComponent scales both
 * images by frame. clear drops the image and text, and ticks that arrive after it do nothing.
 */
package calralia.gis.minimap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

import javax.swing.JComponent;
import javax.swing.Timer;

public class FadeTooltip extends JComponent implements ActionListener{
	private String text;
	private Point textLocation = new Point();
	private Point imageLocation = new Point();
	private static FadeTooltip instance;
	private BufferedImage image;
	private Timer timer;
	private final int FRAME_COUNT = 15;
	private int frame;
	/**
	 * Pixels added to the drawn width and height per frame. Integer division means an image
	 * narrower than FRAME_COUNT pixels gets a step of 0 and is drawn at zero size.
	 */
	private int stepWidth;
	private int stepHeight;
	private int shadowStepWidth;
	private int shadowStepHeight;
	/**
	 * A value of -1 grows the image left (or up) from the anchor, so its right (or bottom) edge
	 * stays put. A value of 0 grows it right (or down).
	 */
	private int offsetDirectionX = -1;
	private int offsetDirectionY = -1;
	BufferedImage shadowImage;

	private FadeTooltip() {
		timer = new Timer(30, this);
		// Each queued tick fires on its own instead of being merged, so every frame gets its own
		// step.
		timer.setCoalesce(false);
	}
	public void clear(){
		image = null;
		text = null;
		repaint();
	}
	public void actionPerformed(ActionEvent e){
		// Ticks after clear are ignored and frame is not advanced.
		if(image != null){
			frame++;
			if(frame > FRAME_COUNT){
				timer.stop();
			}
			repaint();
		}
	}
	public void show(BufferedImage image, Point location, Rectangle clipBounds){
		this.image = image;
		this.frame = 0;
		this.imageLocation = location;
		int width = image.getWidth();
		int height = image.getHeight();
		// Example: a 150-pixel-wide image gives stepWidth 10, so frame 5 draws it 50 pixels wide.
		this.stepWidth = width/FRAME_COUNT;
		this.stepHeight = height/FRAME_COUNT;
		
		//createshadow
		this.shadowImage = createShadow(this.image, 3);
		this.shadowStepWidth = shadowImage.getWidth()/FRAME_COUNT;
		this.shadowStepHeight = shadowImage.getHeight()/FRAME_COUNT;
		
		int x = location.x;
		int y = location.y;

		// 检查位置，防止tooltip扩展位置出界
		if(x - width < clipBounds.getMinX()){
			// 向右边扩展
			this.offsetDirectionX = 0;
		}
		if(x + width >= clipBounds.getMaxX()){
			// 向左边扩展
			this.offsetDirectionX = -1;
		}
		if(y - height < clipBounds.getMinY()){
			//           向下边扩展
			this.offsetDirectionY = 0;
		}
		if(y + height >= clipBounds.getMaxY()){
			//           向上边扩展
			this.offsetDirectionY = -1;
		}
		timer.start();
	}
	public synchronized static FadeTooltip getInstance(){
		if (instance == null) {
			instance = new FadeTooltip();
		}
		return instance;
	}
	public void setText(String text,Point location) {
		this.text = text;
		this.textLocation = location;
		repaint();
	}
	protected void paintComponent(Graphics g) {
		g.setColor(Color.RED);
		if (text != null) {
			g.drawString(text, textLocation.x, textLocation.y);
		}
		if (image != null) {
			// Example: stepWidth 10, frame 5, direction -1 and anchor x 200 give newX 150 and a
			// width of 50, so the right edge stays at 200.
			int offsetX = stepWidth * frame;
			int offsetY= stepHeight * frame;
			int shadowOffsetX = shadowStepWidth * frame;
			int shadowOffsetY = shadowStepHeight * frame;
			
			int newX = imageLocation.x + offsetDirectionX * offsetX;
			int newY = imageLocation.y + offsetDirectionY * offsetY;
			
			// The shadow is drawn first so the image covers it. Both share one origin, so the
			// shadow's extra padding spreads right and down.
			g.drawImage(shadowImage, newX, newY, shadowOffsetX, shadowOffsetY, null);
			g.drawImage(image, newX, newY, offsetX, offsetY, null);
			
		}
	}
	public BufferedImage createShadow(BufferedImage sourceImage, int radius){
		// Padding of twice the radius on every side gives the blur room and keeps the border
		// pixels transparent; the convolution leaves those pixels untouched. This relies on
		// getGraphicsConfiguration returning a configuration.
		BufferedImage image = getGraphicsConfiguration().createCompatibleImage(sourceImage.getWidth() + 4 * radius, sourceImage.getHeight() + 4 * radius, Transparency.TRANSLUCENT);
		Graphics2D g = image.createGraphics();
		g.drawImage(sourceImage, radius * 2, radius * 2, null);

		// SrcIn keeps the pasted image's alpha but replaces its colour, turning it into a black
		// silhouette.
		g.setComposite(AlphaComposite.SrcIn);
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		
		// The Gaussian is separable, so a horizontal pass followed by a vertical pass gives the
		// full 2-D blur.
		BufferedImage blurred = createBlurOp(radius, true).filter(image, null);
		return createBlurOp(radius, false).filter(blurred, null);
	}
	/**
	 * Builds a normalized 1-D Gaussian kernel of 2*radius+1 taps. Example: radius 3 gives 7 taps,
	 * sigma 1 and weights proportional to exp(-i*i/2). Dividing by their sum makes the weights add
	 * up to 1, so the blur keeps overall opacity and the square-root factor cancels out.
	 */
	public ConvolveOp createBlurOp(int radius, boolean horizontal) {
        if (radius < 1) {
            throw new IllegalArgumentException("Radius must be >= 1");
        }
        
        int size = radius * 2 + 1;
        float[] data = new float[size];
        
        float sigma = radius / 3.0f;
        float twoSigmaSquare = 2.0f * sigma * sigma;
        float sigmaRoot = (float) Math.sqrt(twoSigmaSquare * Math.PI);
        float total = 0.0f;
        
        for (int i = -radius; i <= radius; i++) {
            float distance = i * i;
            int index = i + radius;
            data[index] = (float) Math.exp(-distance / twoSigmaSquare) / sigmaRoot;
            total += data[index];
        }
        
        for (int i = 0; i < data.length; i++) {
            data[i] /= total;
        }        
        
        Kernel kernel = null;
        if (horizontal) {
            kernel = new Kernel(size, 1, data);
        } else {
            kernel = new Kernel(1, size, data);
        }
        // EDGE_NO_OP copies pixels within radius of the border through unchanged.
        return new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
    }
}
