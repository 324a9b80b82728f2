/*
 * Holds one stop entry of a line as nine strings, set once by the constructor and read back
 * unchanged by plain getters. No value is parsed, trimmed or checked, so nulls and numeric text
 * are stored exactly as passed.
 */
package com.galbevio.eweybus;

public class BusLine {
	private String _id;
	private String _lineid;
	private String _xh;
	private String _stopname;
	private String _x;
	private String _y;
	private String _loc;
	private String _loc1;
	private String _section;
	public BusLine(String id,String lineid,String xh,String stopname,String x,String y,String loc,String loc1,String section){
		_id=id;
		_lineid = lineid;
		_xh=xh;
		_stopname=stopname;
		_x=x;
		_y=y;
		_loc=loc;
		_loc1=loc1;
		_section=section;
		
	}
	public String getID(){
		return _id;
	}
	public String getLineid(){
		return _lineid;
	}
	public String getXh() {
		return _xh;
	}
	public String getStopname() {
		return _stopname;
	}
	public String getX() {
		return _x;
	}
	public String getY() {
		return _y;
	}
	public String getLoc() {
		return _loc;
	}
	public String getLoc1() {
		return _loc1;
	}
	public String getSection() {
		return _section;
	}
}
