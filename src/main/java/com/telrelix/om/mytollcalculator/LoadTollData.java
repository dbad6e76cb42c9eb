/*
 * Plain holder for one toll entry: name, id, journey values and stretch.
 */
package com.telrelix.om.mytollcalculator;

public class LoadTollData {
	public String TollName;
	public int TollId;
	public String SingleJourney;
	public String ReturnJourney;
	public String TollStretch;

}
