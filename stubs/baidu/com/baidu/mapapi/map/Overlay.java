// Stand-in for the Baidu map SDK (not served by any registry): what a MapView keeps in its overlay list.
package com.baidu.mapapi.map;

public class Overlay {
}
