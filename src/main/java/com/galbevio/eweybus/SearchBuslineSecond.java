/*
 * Holds the strings of one result row that spans two lines, with paired fields such as lineid and
 * lineid1, line and line1, num and num1, piaojia and piaojia1, and btime and btime1. Values are
 * only stored and returned; nothing is parsed or validated.
 */
package com.galbevio.eweybus;

public class SearchBuslineSecond {  
	private String _lineid;
	private String _lineid1;
	private String _num1;
	private String _stopname;
	private String _xh,_xh1,_xh2,_xh3;
	private String _totalnum;
	private String _linename;
	private String _line; 
	private String _num;
	private String _line1;
	private String _piaojia,_btime,_piaojia1,_btime1;

	/**
	 * Takes sixteen positional strings whose order does not follow the field declarations.
	 * stopname is third and num1 fourth, followed by line, num and line1, then the four xh values
	 * and totalnum. The piaojia and btime pairs come last, with the unsuffixed value of each pair
	 * first. Since every parameter is a String, swapping two arguments compiles without any
	 * warning.
	 */
	public SearchBuslineSecond(String lineid,String lineid1, String stopname,
			String num1, String line, String num, String line1, String xh, String xh1,
			String xh2, String xh3, String totalnum, String piaojia,String btime,String piaojia1,String btime1) {
		_lineid=lineid;
		_lineid1=lineid1;
		_num1=num1;
		_stopname = stopname;
		_xh=xh;		
		_xh1=xh1;		
		_xh2=xh2;		
		_xh3=xh3;		
		_totalnum = totalnum;
		_line=line;		
		_num=num;
		_line1=line1;
		_piaojia = piaojia;
		_btime = btime;
		_piaojia1 = piaojia1;
		_btime1 = btime1;
	}
     public String getLineid1()  
     {  
             return _lineid1;  
     } 
     public String getLineid()  
     {  
             return _lineid;  
     } 
     public String getStopname()  
     {  
             return _stopname;  
     }
     public String getNum1()  
     {  
             return _num1;  
     }
     public String getXh()  
     {  
             return _xh;  
     }
     public String getXh1()  
     {  
             return _xh1;  
     }
     public String getXh2()  
     {  
             return _xh2;  
     }
     public String getXh3()  
     {  
             return _xh3;  
     }
     public String getTotalnum()  
     {  
             return _totalnum;  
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
     public String getLine1()  
     {  
             return _line1;  
     }
     public String getPiaojia()  
     {  
             return _piaojia;  
     }
     public String getBtime()  
     {  
             return _btime;  
     }
     public String getPiaojia1()  
     {  
             return _piaojia1;  
     }
     public String getBtime1()  
     {  
             return _btime1;  
     }
     
     
}
