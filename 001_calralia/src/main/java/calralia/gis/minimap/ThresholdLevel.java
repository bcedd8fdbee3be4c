/*
 * Pairs a threshold with a level and orders instances by threshold, largest first.
 */
package calralia.gis.minimap;

public class ThresholdLevel implements Comparable{
	private int level;
	private int threshold;
	public ThresholdLevel(int threshold, int level){
		this.threshold = threshold;
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public int getThreshold() {
		return threshold;
	}
	
	/**
	 * Example: thresholds 10 and 20 give -(10-20) = 10, so 10 sorts after 20. Any object that is
	 * not a ThresholdLevel compares as less.
	 */
	public int compareTo(Object o){
		if(o instanceof ThresholdLevel){
			ThresholdLevel tl = (ThresholdLevel)o;
			return -(this.getThreshold()-tl.getThreshold());
		}
		return -1;	
		
	}
	public String toString(){
		StringBuffer sb=new StringBuffer("Threshhold")
		.append(" - ").append("threshold:").append(this.getThreshold())
		.append(" , ").append("level: ").append(this.getLevel())
		.append("\n");
		return sb.toString();
		
	}
}
