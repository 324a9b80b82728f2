package com.galbevio.eweybus.amazing;

public class Composer {
    public static final String TAG = Composer.class.getSimpleName();
    /**
     * 站点名
     */
    public String name;
    /**
     * 站经度
     */
    public String x;
    /**
     * 站纬度
     */
    public String y;
    /**
     * 站坐标
     */
    public String loc;

    public Composer(String name, String x, String y, String loc,String loc1) {
        this.name = name;
        this.x = x;
        this.y = y;
        // A null loc throws here; an empty loc takes loc1 instead, stored even if null.
        if (!loc.equals("")){
            this.loc = loc;
        }else this.loc=loc1;
   }
}
