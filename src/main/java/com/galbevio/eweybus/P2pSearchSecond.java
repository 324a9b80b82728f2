/*
 * Shows the transfer plans between two stops. A worker thread fetches plans for the start and end
 * points in the intent extras and turns each into a row map in arrayList. The handler then shows
 * either the empty view or three linked galleries. The galleries filter in order: transfer stop,
 * then first line, then second line. Picking in any gallery re-runs setLayout from that level
 * down, which sets the three count labels and intWhich. The detail button forwards the row at
 * intWhich to P2pResultActivityGroup.
 */
package com.galbevio.eweybus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @class P2pSearchSecond
 * @category 点对点查询
 * @function 换乘结果页
 * 
 */
public class P2pSearchSecond extends Activity implements AdapterView.OnItemSelectedListener {
	private EweyApp myApp;
	private Gallery interchangebarGallery, interchange_first_Gallery,
			interchange_second_Gallery;
	private TextView interchangeCountLabel, interchange_first_CountLabel,
			interchange_second_CountLabel;
	private LinearLayout contentLinearLayout;
	private RelativeLayout callRelativeLayout;

	/**
	 * The worker thread writes it before posting to handler; UI reads of it start from
	 * handleMessage.
	 */
	private ArrayList<HashMap<String, Object>> arrayList;// 存储查询到的数据
	/**
	 * arr holds the distinct transfer stops, arr1 the distinct first lines at the chosen stop, and
	 * arr2 the distinct second lines for that stop and first line; arr3 holds, at the same
	 * position as each arr2 entry, that entry's arrayList row index as a string.
	 */
	private ArrayList<String> arr = new ArrayList<String>(),
			arr1 = new ArrayList<String>(), arr2 = new ArrayList<String>(),
			arr3 = new ArrayList<String>();

	private ProgressDialog progressDialog;
	/**
	 * Row of arrayList for the plan currently shown; set at the end of setLayout and read by the
	 * detail button.
	 */
	private int intWhich = 0;

	/**
	 * Created with the activity, so handleMessage runs on the UI thread; it closes the dialog
	 * startSearch opened, then shows the empty view when no row was parsed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();

			if (arrayList.size() == 0) {
				callRelativeLayout.setVisibility(View.VISIBLE);
				contentLinearLayout.setVisibility(View.GONE);
			} else {
				// 初始化界面
				setLayout(0);
			}
		}
	};

	/**
	 * 查询方法 两站点间的换乘方案
	 * 
	 * @param stopname1
	 *            起点站
	 * @param stopname2
	 *            终点站
	 */
	private void getSearch(String stopname1, String stopname2) {
		// The request parameter is the start stop, the end stop and a fixed 6 joined by commas;
		// the whole string, commas included, is URL-encoded as UTF-8 and sent as cs.
		String cs = stopname1 + "," + stopname2 + "," + "6";
		try {
			cs = URLEncoder.encode(cs, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String url = myApp.getWebUrl() + "p2psearch.ashx?cs=" + cs;
		try {
			// Each returned object becomes one row map. The two query stops are copied into every
			// row so the detail page can read them back from the chosen row. An exception ends the
			// loop and keeps the rows already added.
			List<SearchBuslineSecond> lineinfo = JsonParse.getSearchBuslineSecond(url);

			for (int i = 0; i < lineinfo.size(); i++) {

				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				String stopname = lineinfo.get(i).getStopname();// 换乘点
				String lineid = lineinfo.get(i).getLineid();
				String lineid1 = lineinfo.get(i).getLineid1();
				String line = lineinfo.get(i).getLine();
				String line1 = lineinfo.get(i).getLine1();
				String num = lineinfo.get(i).getNum();
				String num1 = lineinfo.get(i).getNum1();
				String xh = lineinfo.get(i).getXh();
				String xh1 = lineinfo.get(i).getXh1();
				String xh2 = lineinfo.get(i).getXh2();
				String xh3 = lineinfo.get(i).getXh3();
				String totalnum = lineinfo.get(i).getTotalnum();
				String piaojia = lineinfo.get(i).getPiaojia();
				String btime = lineinfo.get(i).getBtime();
				String piaojia1 = lineinfo.get(i).getPiaojia1();
				String btime1 = lineinfo.get(i).getBtime1();

				hashMap.put("stopname", stopname);
				hashMap.put("lineid", lineid);
				hashMap.put("lineid1", lineid1);
				hashMap.put("line", line);
				hashMap.put("line1", line1);
				hashMap.put("num", num);
				hashMap.put("num1", num1);
				hashMap.put("xh", xh);
				hashMap.put("xh1", xh1);
				hashMap.put("xh2", xh2);
				hashMap.put("xh3", xh3);
				hashMap.put("totalnum", totalnum);
				hashMap.put("stopname1", stopname1);
				hashMap.put("stopname2", stopname2);
				hashMap.put("piaojia", piaojia);
				hashMap.put("btime", btime);
				hashMap.put("piaojia1", piaojia1);
				hashMap.put("btime1", btime1);
				arrayList.add(hashMap);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p2p_search_second);
		myApp = (EweyApp) getApplication();

		// 页面组件初始化
		interchangebarGallery = (Gallery) findViewById(R.id.interchangebarGallery);
		interchange_first_Gallery = (Gallery) findViewById(R.id.interchange_first_Gallery);
		interchange_second_Gallery = (Gallery) findViewById(R.id.interchange_second_Gallery);
		interchangeCountLabel = (TextView) findViewById(R.id.interchangeCountLabel);
		interchange_first_CountLabel = (TextView) findViewById(R.id.interchange_first_CountLabel);
		interchange_second_CountLabel = (TextView) findViewById(R.id.interchange_second_CountLabel);
		contentLinearLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
		callRelativeLayout = (RelativeLayout) findViewById(R.id.callRelativeLayout);

		// Must exist before startSearch starts the thread that fills it.
		arrayList = new ArrayList<HashMap<String, Object>>();
		startSearch();

		// The galleries have no adapters until the handler calls setLayout(0), so these listeners
		// take effect only after results arrive.
		interchangebarGallery.setOnItemSelectedListener(this);
		interchange_first_Gallery.setOnItemSelectedListener(this);
		interchange_second_Gallery.setOnItemSelectedListener(this);
	}

	/**
	 * 查询 功能较复杂，放于子线程执行
	 */
	private void startSearch() {
		// The dialog is indeterminate and not cancelable, so the page stays blocked until the
		// handler dismisses it.
		progressDialog = ProgressDialog.show(this, "正在查询...", "请稍等...", true,
				false);
		new Thread() {
			@Override
			public void run() {
				// Extras are read on the worker thread; startPoint and endPoint must be in the
				// intent that opened this page.
				Bundle bundle = P2pSearchSecond.this.getIntent().getExtras();
				String stopname1 = bundle.getString("startPoint");
				String stopname2 = bundle.getString("endPoint");

				getSearch(stopname1, stopname2);
				// Sent after getSearch returns, whether or not parsing succeeded, so the dialog
				// gets dismissed in both cases.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * 详情按钮
	 * 
	 * @param v
	 */
	public void interchangeDetailBtnPress(View v) {
		// 传递到下一activity
		// Reuses the incoming extras so everything passed to this page is forwarded along with the
		// chosen plan's fields.
		Bundle localBundle = getIntent().getExtras();

		String startPoint = localBundle.getString("startPoint");
		String endPoint = localBundle.getString("endPoint");

		// intWhich is the row setLayout last displayed; its num, num1 and totalnum are shown on
		// this page only and are not forwarded.
		String stopname = (String) arrayList.get(intWhich).get("stopname");
		String lineid = (String) arrayList.get(intWhich).get("lineid");
		String lineid1 = (String) arrayList.get(intWhich).get("lineid1");
		String line = (String) arrayList.get(intWhich).get("line");
		String line1 = (String) arrayList.get(intWhich).get("line1");
		String xh = (String) arrayList.get(intWhich).get("xh");
		String xh1 = (String) arrayList.get(intWhich).get("xh1");
		String xh2 = (String) arrayList.get(intWhich).get("xh2");
		String xh3 = (String) arrayList.get(intWhich).get("xh3");
		String stopname1 = (String) arrayList.get(intWhich).get("stopname1");
		String stopname2 = (String) arrayList.get(intWhich).get("stopname2");
		String piaojia = (String) arrayList.get(intWhich).get("piaojia");
		String btime = (String) arrayList.get(intWhich).get("btime");
		String piaojia1 = (String) arrayList.get(intWhich).get("piaojia1");
		String btime1 = (String) arrayList.get(intWhich).get("btime1");

		localBundle.putString("piaojia", piaojia);
		localBundle.putString("btime", btime);
		localBundle.putString("piaojia1", piaojia1);
		localBundle.putString("btime1", btime1);

		localBundle.putString("stopname", stopname);
		localBundle.putString("lineid", lineid);
		localBundle.putString("lineid1", lineid1);
		localBundle.putString("line", line);
		localBundle.putString("line1", line1);
		localBundle.putString("xh", xh);
		localBundle.putString("xh1", xh1);
		localBundle.putString("xh2", xh2);
		localBundle.putString("xh3", xh3);
		localBundle.putString("stopname1", stopname1);
		localBundle.putString("stopname2", stopname2);
		localBundle.putString("startPoint", startPoint);
		localBundle.putString("endPoint", endPoint);

		Intent interchangeIntent = new Intent();
		interchangeIntent.putExtras(localBundle);

		interchangeIntent.setClass(P2pSearchSecond.this,
				P2pResultActivityGroup.class);
		startActivity(interchangeIntent);
	}

	// 当gallery中的选中项被改变的时候
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Each gallery maps to the level setLayout restarts from. The stop gallery rebuilds both
		// line lists, the first-line gallery rebuilds only the second-line list, and the
		// second-line gallery only looks up its row.
		if (parent == interchangebarGallery) {
			setLayout(1);
		} else if (parent == interchange_first_Gallery) {
			setLayout(2);
		} else {
			setLayout(4);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 设置源头的值
	 */
	public void setLayout(int whichCombobox) {
		// whichCombobox 0 also builds the stop list, below 2 rebuilds the first-line list, and
		// below 4 rebuilds the second-line list. For each level not rebuilt, the current gallery
		// selection is read instead.
		String stopname = "";
		if (whichCombobox == 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				String stopname_ = (String) arrayList.get(i).get("stopname");
				// arr is only appended to, not cleared, so a later level-0 call keeps stops
				// already present.
				if (!arr.contains(stopname_)) {
					arr.add(stopname_);
				}
			}
			interchangebarGallery.setAdapter(new TextAdapter(P2pSearchSecond.this, arr, 0));
			stopname = arr.get(0);
		} else {
			// getSelectedItem yields the position Integer from TextAdapter.getItem, which is
			// parsed back to an index into arr.
			stopname = arr.get(
					Integer.parseInt(interchangebarGallery.getSelectedItem()
							.toString()));
		}

		String firstLine;
		if (whichCombobox < 2) {
			// 初始化或递归
			arr1 = new ArrayList<String>();
			for (int i = 0; i < arrayList.size(); i++) {
				String stopname_ = (String) arrayList.get(i).get("stopname");
				String line = (String) arrayList.get(i).get("line");
				if (!arr1.contains(line) && stopname.equals(stopname_)) {
					arr1.add(line);
				}
			}
			interchange_first_Gallery.setAdapter(new TextAdapter(P2pSearchSecond.this, arr1, 1));
			// The first line at the chosen stop becomes the default, and the second-line list
			// below is filtered by it.
			firstLine = arr1.get(0);
		} else {
			firstLine = arr1.get(
					Integer.parseInt(interchange_first_Gallery.getSelectedItem().toString()));
		}

		int index = 0;
		if (whichCombobox < 4) {
			// 初始化或递归
			arr2 = new ArrayList<String>();
			arr3 = new ArrayList<String>();
			for (int i = 0; i < arrayList.size(); i++) {
				String stopname_ = (String) arrayList.get(i).get("stopname");
				String line_ = (String) arrayList.get(i).get("line");
				String line1 = (String) arrayList.get(i).get("line1");
				if (!arr2.contains(line1) && stopname.equals(stopname_)
						&& firstLine.equals(line_)) {
					arr2.add(line1);
					arr3.add(String.valueOf(i));
				}
			}
			interchange_second_Gallery
					.setAdapter(new TextAdapter(P2pSearchSecond.this, arr2, 1));
			index = Integer.parseInt(arr3.get(0));
		} else {
			// arr3 turns the second gallery's position back into an arrayList row.
			index = Integer.parseInt(arr3.get(
					Integer.parseInt(interchange_second_Gallery
							.getSelectedItem().toString())));
		}

		String num = (String) arrayList.get(index).get("num");
		String num1 = (String) arrayList.get(index).get("num1");
		String totalnum = (String) arrayList.get(index).get("totalnum");

		interchangeCountLabel.setText(String.valueOf(totalnum));
		interchange_first_CountLabel.setText(String.valueOf(num));
		interchange_second_CountLabel.setText(String.valueOf(num1));

		intWhich = index;// 详情使用
	}

	public void backBtnPress(View v) {
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	// Gallery的适配器
	class TextAdapter extends BaseAdapter {
		/**
		 * flag 0 draws items with the transfer-stop layout and any other value with the bus-number
		 * layout; the list passed in is held by reference and not copied.
		 */
		private Context context;
		private ArrayList<String> bArrayList = new ArrayList<String>();
		private int flag = 0;

		public TextAdapter(Context context, ArrayList<String> arr, int intFlag) {
			this.context = context;
			bArrayList = arr;
			flag = intFlag;
		}

		public int getCount() {
			return bArrayList.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the string; setLayout parses this back to a list
			// index, so returning anything else breaks the gallery-to-list mapping.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView label;
			RelativeLayout item;
			if (flag == 0) {
				// A new view is inflated for every position; convertView is not reused.
				item = (RelativeLayout) View.inflate(context,
						R.layout.interchange_result_interchange_gallery, null);
				label = (TextView) item
						.findViewById(R.id.interchnge_gallery_interchnge);
				label.setText(bArrayList.get(position));
			} else {
				item = (RelativeLayout) View.inflate(context,
						R.layout.interchange_result_first_gallery, null);
				label = (TextView) item
						.findViewById(R.id.interchnge_gallery_busNo);
				label.setText(bArrayList.get(position));
			}
			return item;
		}
	}
}
