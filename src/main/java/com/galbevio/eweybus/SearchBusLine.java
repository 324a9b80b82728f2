/*
 * Holds nine strings for one search result row and returns them through getters; nothing is
 * parsed, checked or changed after construction.
 */
package com.galbevio.eweybus;

public class SearchBusLine {  
	private String _id;
	private String _lineid;
	private String _stopname1;
	private String _stopname;
	private String _piaojia;
	private String _btime;
	private String _linename;
	private String _line;
	private String _num;
	
	/**
	 * Arguments are positional and their order differs from the field list: stopname comes before
	 * stopname1, and linename comes before piaojia and btime. Since every parameter is a String,
	 * swapped arguments still compile.
	 */
	public SearchBusLine(String id,String lineid,String stopname,String stopname1,String linename,String piaojia,String btime,String line, String num){
		_id=id;
		_lineid=lineid;
		_stopname1 = stopname1;
		_stopname = stopname;
		_piaojia=piaojia;
		_btime=btime;
		_linename=linename;
		_line = line;
		_num = num;
	}
     public String getID()  
     {  
             return _id;  
     } 
     public String getLineid()  
     {  
             return _lineid;  
     } 
     public String getStopname()  
     {  
             return _stopname;  
     }
     public String getStopname1()  
     {  
             return _stopname1;  
     }
     public String getPiaojia()  
     {  
             return _piaojia;  
     }
     public String getBtime()  
     {  
             return _btime;  
     }
     public String getLinename()  
     {  
             return _linename;  
     }
     public String getLine()  
     {  
             return _line;  
     }
     public String getNum()  
     {  
             return _num;  
     }
     
}
