/*
 * Keeps per-column chart coordinates as four parallel lists of boxed ints, filled by a view's
 * setData and read back by index while drawing. The getters hand out the live lists, so later add
 * or clear calls show through any list a caller already holds.
 */
package app.chart.view;

import java.util.ArrayList;
import java.util.List;

/**
 * ChartPointStore是用于获取关于位置和项值的信息的实用程序类.
 */

public class ChartPointStore {
	
	  private List xValues;
	  private List yValues;
	  private List unusedValues;
	  private List secondYValues;
	  
	  public ChartPointStore() {
	        xValues = new ArrayList();
	        yValues = new ArrayList();
	        unusedValues = new ArrayList();
	        secondYValues = new ArrayList();
	    }

	    public void clear() {
	        xValues.clear();
	        yValues.clear();
	        secondYValues.clear();
	    }

	    /**
	     * 返回所有的x值
	     *
	     * @return List<Integer>
	     */
	    public List getXValues() { 
	        return xValues;
	    }
	    public List getSecondYValues() {
	        return secondYValues;
	    }

	    public List getYValues() {
	        return yValues;
	    }

	    public void addXValue(int paramInt) {
	        // paramInt is autoboxed to Integer, which the views unbox with a cast when drawing.
	        xValues.add(paramInt);
	    }

	    public void addSecondYValue(int paramInt) {
	        secondYValues.add(paramInt);
	    }

	    public void addYValue(int paramInt) {
	        yValues.add(paramInt);
	    }
	

}
