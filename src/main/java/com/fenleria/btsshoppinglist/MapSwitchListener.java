/*
 * Callback pair for moving to the next or previous map.
 */
package com.fenleria.btsshoppinglist;

public interface MapSwitchListener{
	public void 	nextMap(); 
	public void 	previousMap ();
	
	
}
