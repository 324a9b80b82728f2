// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
