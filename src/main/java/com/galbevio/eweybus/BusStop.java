/*
 * Holds a stop's name, its astopname value and its area, set by the constructor and returned as
 * given.
 */
package com.galbevio.eweybus;

public class BusStop {
	private String _stopname;
	private String _astopname;
	private String _area;

	public BusStop(String sstopname,String sastopname,String sarea){
		_stopname=sstopname;
		_astopname=sastopname;
		_area=sarea;
	}
	public String getStopname(){
		return _stopname;
	}
	public String getaStopname(){
		return _astopname;
	}

	public String getArea(){
		return _area;
	}


}
