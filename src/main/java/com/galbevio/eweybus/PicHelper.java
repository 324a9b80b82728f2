/*
 * Wraps one inflated station row view and hands out its child controls. Each control is looked up
 * by id on first request and cached in a field, so later calls skip findViewById.
 */
package com.galbevio.eweybus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于将所有用到的空间全都集中到一起，方便查看布局、对应控件
 * @function 辅助使用此局部布局文件
 * @category 站点视图显示线控件
 *
 */
public final class PicHelper {
	/**
	 * The row whose children are looked up; every getter searches only inside it.
	 */
	private View view;
	private TextView stationNameLabel;
	private TextView busPriceLabel;
	private ImageView upline;
	private ImageView downline;
	private ImageView stationIcon;
	private Button bellBtn;
	private ImageView busArrow;
	
	/**
	 * view must contain the ids looked up below. A missing id yields null, and the lookup
	 * repeats on each call.
	 */
	public PicHelper(View view) {
		this.view = view;
	}

	/**
	 * Each getter uses the same pattern: a null field triggers the lookup and a non-null field is
	 * returned as is. The cache is not refreshed if the row's children are replaced.
	 */
	public final TextView getStationNameLabel() {
		if (stationNameLabel == null) {
			stationNameLabel = (TextView) view.findViewById(R.id.stationNameLabel);
		}
		return stationNameLabel;
	}

	public final TextView getBusPriceLabel() {
		if (busPriceLabel == null) {
			busPriceLabel = (TextView) view.findViewById(R.id.busPriceLabel);
		}
		return busPriceLabel;
	}

	public final ImageView getUpline() {
		if (upline == null) {
			upline = (ImageView) view.findViewById(R.id.upline);
		}
		return upline;
	}

	public final ImageView getDownline() {
		if (downline == null) {
			downline = (ImageView) view.findViewById(R.id.downline);
		}
		return downline;
	}

	public final ImageView getStationIcon() {
		if (stationIcon == null) {
			stationIcon = (ImageView) view.findViewById(R.id.stationIcon);
		}
		return stationIcon;
	}

	public final Button getBellBtn() {
		if (bellBtn == null) {
			bellBtn = (Button) view.findViewById(R.id.bellBtn);
		}
		return bellBtn;
	}

	public final ImageView getBusArrow() {
		if (busArrow == null) {
			busArrow = (ImageView) view.findViewById(R.id.busArrow);
		}
		return busArrow;
	}
	
	
}
