/*
 * Lets the user pick a bus stop, grouped by district, as either the start or the end point, and
 * hands the chosen stop name back to the activity that launched it. On creation the stop records
 * from the application object are split once by their "area" value into four district lists, and
 * within each district by an "astopname" value of "2", "7" or "4"; the district lists then fill
 * four list views. Button handlers toggle which district frame is visible, and each district's
 * four filter buttons swap in the full list or one subset and highlight themselves. Typing in the
 * search box filters every stop by name into a separate list, and tapping a row in any list
 * returns that stop through setResult and closes the activity.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements TextWatcher so the activity itself can be registered on the search box; only
 * onTextChanged does any work.
 */
public class AreaSelectActivity extends Activity implements TextWatcher{
    private TextView titleLabel = null;//标题标签
    /**
     * The four district frames are toggled by the button handlers, while seachFrameLayout is shown
     * only while the search box holds text.
     */
    private FrameLayout hkFrameLayout,klFrameLayout,ntFrameLayout,seachFrameLayout,gjzFrameLayout;
    private ListView hk_ListView, nt_ListView, kl_ListView, search_ListView,gjz;
    private EditText search_editText;
    private EweyApp myApp;
    private Intent intent;
    /**
     * 0 selects the start-point title and any other value the end-point title; the same value is
     * echoed back in the result bundle.
     */
    private int type;
    /**
     * District lists filled by getSearch; each holds the same map objects as allStops rather than
     * copies, and each becomes adapter data in showStopname.
     */
    private ArrayList<HashMap<String, Object>> zhongshanStops;
    private ArrayList<HashMap<String, Object>> xigangStops;
    private ArrayList<HashMap<String, Object>> shahekouStops;
    private ArrayList<HashMap<String, Object>> ganjingziStops;
    /**
     * Every stop record in source order; the search filter scans only this list.
     */
    private ArrayList<HashMap<String, Object>> allStops;
    /**
     * Per-district subset whose "astopname" is "2"; the Route7 and Route4 fields below hold the
     * "7" and "4" subsets, and a record with any other value lands only in its district list.
     */
    private ArrayList<HashMap<String, Object>> zhongshanRoute2Stops;
    private ArrayList<HashMap<String, Object>> xigangRoute2Stops;
    private ArrayList<HashMap<String, Object>> shahekouRoute2Stops;
    private ArrayList<HashMap<String, Object>> ganjingziRoute2Stops;
    private ArrayList<HashMap<String, Object>> zhongshanRoute7Stops;
    private ArrayList<HashMap<String, Object>> xigangRoute7Stops;
    private ArrayList<HashMap<String, Object>> shahekouRoute7Stops;
    private ArrayList<HashMap<String, Object>> ganjingziRoute7Stops;
    private ArrayList<HashMap<String, Object>> zhongshanRoute4Stops;
    private ArrayList<HashMap<String, Object>> xigangRoute4Stops;
    private ArrayList<HashMap<String, Object>> shahekouRoute4Stops;
    private ArrayList<HashMap<String, Object>> ganjingziRoute4Stops;
    /**
     * Four groups of four filter buttons: the unsuffixed group drives kl_ListView, suffix a drives
     * hk_ListView, b drives nt_ListView and c drives gjz. Within a group, index 0 shows the whole
     * district and 1, 2, 3 show the "2", "7" and "4" subsets.
     */
    private Button btn0,btn1,btn2,btn3,btn0a,btn1a,btn2a,btn3a,btn0b,btn1b,btn2b,btn3b,btn0c,btn1c,btn2c,btn3c;
    /**
     * Shared by all five list views; every adapter here is built on HashMap stop records, which is
     * what makes the cast below hold.
     */
    private final class StopClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            HashMap<String, Object> map = (HashMap<String, Object>)parent.getItemAtPosition(position);
            String stopName = (String)map.get("stopname");
            Bundle bundle = new Bundle();
            // The stop name, not the district, is returned under the key "area".
            bundle.putString("area", stopName);
            bundle.putInt("type", type);
            // Reuses the launching intent, so its original extras travel back together with the
            // two values just added.
            Intent intent = getIntent();
            intent.putExtras(bundle); //把所有数据添加到Intent中
            // RESULT_OK with this intent delivers "area" and "type" to the launching activity, and
            // finish then closes the picker.
            setResult(RESULT_OK, intent); //设置返回数据
            finish();

        }

    }

    /**
     * Fills allStops and the district and route lists in one pass over the application's stop
     * data. The lists are only ever appended to, so the pass relies on running once per activity
     * instance. Each record needs non-null "area" and "astopname" strings, since equals is called
     * on them. For example, a record with area 西岗区 and astopname 7 goes into allStops, xigangStops
     * and xigangRoute7Stops, while one whose area matches none of the four strings lands only in
     * allStops.
     */
    private void getSearch(){

        List<HashMap<String, Object>> data = myApp.getStopdata();

        for (int i = 0; i < data.size(); i++) {
            HashMap<String, Object> localHashMap = data.get(i);
            allStops.add(localHashMap);
            String area = (String)localHashMap.get("area");
            String astopname = (String)localHashMap.get("astopname");
            if(area.equals("中山区")){
                zhongshanStops.add(localHashMap);
                if(astopname.equals("2")){
                    zhongshanRoute2Stops.add(localHashMap);
                }else if(astopname.equals("7")){
                    zhongshanRoute7Stops.add(localHashMap);
                }else if(astopname.equals("4")){
                    zhongshanRoute4Stops.add(localHashMap);
                }
            }else if(area.equals("西岗区")){
                xigangStops.add(localHashMap);
                if(astopname.equals("2")){
                    xigangRoute2Stops.add(localHashMap);
                }else if(astopname.equals("7")){
                    xigangRoute7Stops.add(localHashMap);
                }else if(astopname.equals("4")){
                    xigangRoute4Stops.add(localHashMap);
                }
            }else if(area.equals("沙河口")){
                shahekouStops.add(localHashMap);
                if(astopname.equals("2")){
                    shahekouRoute2Stops.add(localHashMap);
                }else if(astopname.equals("7")){
                    shahekouRoute7Stops.add(localHashMap);
                }else if(astopname.equals("4")){
                    shahekouRoute4Stops.add(localHashMap);
                }
            }else if(area.equals("甘井子")){
                ganjingziStops.add(localHashMap);
                if(astopname.equals("2")){
                    ganjingziRoute2Stops.add(localHashMap);
                }else if(astopname.equals("7")){
                    ganjingziRoute7Stops.add(localHashMap);
                }else if(astopname.equals("4")){
                    ganjingziRoute4Stops.add(localHashMap);
                }
            }

        }


    }
    /**
     * The order of steps matters: the lists are allocated before getSearch fills them, and the
     * list views are looked up before showStopname and the click listeners use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        myApp = (EweyApp)this.getApplication();
        allStops = new ArrayList<HashMap<String, Object>>();
        zhongshanStops = new ArrayList<HashMap<String, Object>>();
        xigangStops = new ArrayList<HashMap<String, Object>>();
        shahekouStops = new ArrayList<HashMap<String, Object>>();
        ganjingziStops = new ArrayList<HashMap<String, Object>>();
        zhongshanRoute2Stops = new ArrayList<HashMap<String, Object>>();
        zhongshanRoute7Stops = new ArrayList<HashMap<String, Object>>();
        zhongshanRoute4Stops = new ArrayList<HashMap<String, Object>>();
        xigangRoute2Stops = new ArrayList<HashMap<String, Object>>();
        xigangRoute7Stops = new ArrayList<HashMap<String, Object>>();
        xigangRoute4Stops = new ArrayList<HashMap<String, Object>>();
        shahekouRoute2Stops = new ArrayList<HashMap<String, Object>>();
        shahekouRoute7Stops = new ArrayList<HashMap<String, Object>>();
        shahekouRoute4Stops = new ArrayList<HashMap<String, Object>>();
        ganjingziRoute2Stops = new ArrayList<HashMap<String, Object>>();
        ganjingziRoute7Stops = new ArrayList<HashMap<String, Object>>();
        ganjingziRoute4Stops = new ArrayList<HashMap<String, Object>>();

        intent = getIntent();
        // getExtras must not be null here. If the bundle lacks "type", getInt yields 0 and the
        // screen behaves as start-point selection.
        type=intent.getExtras().getInt("type");
        this.titleLabel=(TextView)findViewById(R.id.titleLabel);

        hkFrameLayout = (FrameLayout)findViewById(R.id.hkFrameLayout);
        klFrameLayout = (FrameLayout)findViewById(R.id.klFrameLayout);
        ntFrameLayout = (FrameLayout)findViewById(R.id.ntFrameLayout);
        seachFrameLayout = (FrameLayout)findViewById(R.id.seachFrameLayout);
        gjzFrameLayout = (FrameLayout)findViewById(R.id.gjzFrameLayout);
        hk_ListView = (ListView)findViewById(R.id.hk_ListView);//中山区
        kl_ListView = (ListView)findViewById(R.id.kl_ListView);//西岗区
        search_ListView = (ListView)findViewById(R.id.search_ListView);
        search_editText = (EditText)findViewById(R.id.search_editText);
        nt_ListView  = (ListView)findViewById(R.id.nt_ListView);//沙河口区
        // gjz is the list view for the ganjingzi stops, looked up under the id listView1.
        gjz  = (ListView)findViewById(R.id.listView1);//甘井子区
        getSearch();
        showStopname();
        hk_ListView.setOnItemClickListener(new StopClickListener());
        kl_ListView.setOnItemClickListener(new StopClickListener());
        nt_ListView.setOnItemClickListener(new StopClickListener());
        search_ListView.setOnItemClickListener(new StopClickListener());
        gjz.setOnItemClickListener(new StopClickListener());
        btn0 = (Button)findViewById(R.id.button9);
        btn1 = (Button)findViewById(R.id.button10);
        btn2 = (Button)findViewById(R.id.button11);
        btn3 = (Button)findViewById(R.id.button12);
        btn0a = (Button)findViewById(R.id.button9a);
        btn1a = (Button)findViewById(R.id.button10a);
        btn2a = (Button)findViewById(R.id.button11a);
        btn3a = (Button)findViewById(R.id.button12a);
        btn0b = (Button)findViewById(R.id.button9b);
        btn1b = (Button)findViewById(R.id.button10b);
        btn2b = (Button)findViewById(R.id.button11b);
        btn3b = (Button)findViewById(R.id.button12b);
        btn0c = (Button)findViewById(R.id.button9c);
        btn1c = (Button)findViewById(R.id.button10c);
        btn2c = (Button)findViewById(R.id.button11c);
        btn3c = (Button)findViewById(R.id.button12c);
        if (this.type == 0){
            this.titleLabel.setText(R.string.startPoint);
        }else {
            this.titleLabel.setText(R.string.endPoint);
        }

        search_editText.addTextChangedListener(this);
        // Shows the soft keyboard when the search box gains focus and hides it when focus is lost;
        // onPause depends on the hide branch.
        search_editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager inputManager =
                            (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);

                    inputManager.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);


                }else{
                    InputMethodManager inputManager =
                            (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(search_editText.getWindowToken(), 0);

                }

            }

        });

    }
    /**
     * Clearing focus fires the focus listener's else branch, which hides the soft keyboard before
     * the activity leaves the screen.
     */
    @Override
    public void onPause()
    {
        if(search_editText.hasFocus()){
            search_editText.clearFocus();
        }
        super.onPause();
    }

    /**
     * Binds each district list view to its full district list, with each row showing only the
     * record's "stopname"; the filter buttons later replace these adapters through showzxname.
     */
    public void showStopname(){
        SimpleAdapter listItemAdapter1 = new SimpleAdapter(this,zhongshanStops,
                R.layout.area_select_listitem,
                new String[] {"stopname"},
                new int[] {R.id.areaNameTextView}
        );
        hk_ListView.setAdapter(listItemAdapter1);

        SimpleAdapter listItemAdapter2 = new SimpleAdapter(this,xigangStops,
                R.layout.area_select_listitem,
                new String[] {"stopname"},
                new int[] {R.id.areaNameTextView}
        );
        kl_ListView.setAdapter(listItemAdapter2);

        SimpleAdapter listItemAdapter3 = new SimpleAdapter(this,shahekouStops,
                R.layout.area_select_listitem,
                new String[] {"stopname"},
                new int[] {R.id.areaNameTextView}
        );
        nt_ListView.setAdapter(listItemAdapter3);

        SimpleAdapter listItemAdapter4 = new SimpleAdapter(this,ganjingziStops,
                R.layout.area_select_listitem,
                new String[] {"stopname"},
                new int[] {R.id.areaNameTextView}
        );
        gjz.setAdapter(listItemAdapter4);
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Reads the whole field rather than the changed span, so every edit rebuilds the result from
     * scratch. An empty field hides the search frame. Otherwise the keyword is trimmed,
     * upper-cased with the default locale and kept wherever it occurs in a stop name. For example,
     * typing " ab " searches for "AB", so a stop named "XABY" is kept but "xaby" is not. If
     * allStops is empty, the frame is shown with whatever adapter it already had.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (search_editText.getText().length() == 0){
            seachFrameLayout.setVisibility(View.GONE);

        }else{
            seachFrameLayout.setVisibility(View.VISIBLE);

            if(allStops.size()>0){
                // A fresh list on every keystroke, so each adapter's rows reflect only the current
                // keyword.
                ArrayList<HashMap<String, Object>> localArrayList = new ArrayList<HashMap<String, Object>>();
                String keyword = search_editText.getText().toString().trim();
                for (int x = 0; x < allStops.size(); x++) {

                    HashMap<String, Object> localHashMap = allStops.get(x);

                    if(((String)localHashMap.get("stopname")).indexOf(keyword.toUpperCase(Locale.getDefault()))>-1){

                        localArrayList.add(localHashMap);
                    }

                }

                SimpleAdapter listItemAdapter = new SimpleAdapter(this,localArrayList,
                        R.layout.area_select_listitem,
                        new String[] {"stopname"},
                        new int[] {R.id.areaNameTextView}
                );
                listItemAdapter.notifyDataSetChanged();
                this.search_ListView.setAdapter(listItemAdapter);
            }
        }
    }
    /**
     * Each area handler shows one district frame and hides the other three, leaving the search
     * frame alone. These public methods take a single View, the signature Android requires for a
     * handler named in a layout's onClick attribute.
     */
    public void gjz_ButtonPress(View source){
        hkFrameLayout.setVisibility(View.GONE);
        ntFrameLayout.setVisibility(View.GONE);
        klFrameLayout.setVisibility(View.GONE);
        gjzFrameLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Has the same effect as kl_ntButtonPress: only ntFrameLayout stays visible.
     */
    public void hk_ntButtonPress(View source){
        hkFrameLayout.setVisibility(View.GONE);
        ntFrameLayout.setVisibility(View.VISIBLE);
        klFrameLayout.setVisibility(View.GONE);
        gjzFrameLayout.setVisibility(View.GONE);

    }
    public void hk_klButtonPress(View source){
        hkFrameLayout.setVisibility(View.GONE);
        ntFrameLayout.setVisibility(View.GONE);
        klFrameLayout.setVisibility(View.VISIBLE);
        gjzFrameLayout.setVisibility(View.GONE);

    }
    public void kl_hkButtonPress(View source){
        hkFrameLayout.setVisibility(View.VISIBLE);
        ntFrameLayout.setVisibility(View.GONE);
        klFrameLayout.setVisibility(View.GONE);
        gjzFrameLayout.setVisibility(View.GONE);

    }
    public void kl_ntButtonPress(View source){
        hkFrameLayout.setVisibility(View.GONE);
        ntFrameLayout.setVisibility(View.VISIBLE);
        klFrameLayout.setVisibility(View.GONE);
        gjzFrameLayout.setVisibility(View.GONE);

    }
    public void nt_hkButtonPress(View source){
        hkFrameLayout.setVisibility(View.VISIBLE);
        ntFrameLayout.setVisibility(View.GONE);
        klFrameLayout.setVisibility(View.GONE);
        gjzFrameLayout.setVisibility(View.GONE);

    }
    public void nt_klButtonPress(View source){
        hkFrameLayout.setVisibility(View.GONE);
        ntFrameLayout.setVisibility(View.GONE);
        klFrameLayout.setVisibility(View.VISIBLE);
        gjzFrameLayout.setVisibility(View.GONE);

    }
    /**
     * Resets all four buttons of one group to their normal drawables so the caller can then mark
     * only the pressed one. Values outside 0 to 3 change nothing.
     */
    private void setBg(int ibtn){
        if (ibtn==0){
            btn0.setBackgroundResource(R.drawable.menufl0);
            btn1.setBackgroundResource(R.drawable.menufl1);
            btn2.setBackgroundResource(R.drawable.menufl2);
            btn3.setBackgroundResource(R.drawable.menufl3);
        }else if (ibtn==1){
            btn0a.setBackgroundResource(R.drawable.menufl0);
            btn1a.setBackgroundResource(R.drawable.menufl1);
            btn2a.setBackgroundResource(R.drawable.menufl2);
            btn3a.setBackgroundResource(R.drawable.menufl3);

        }else if(ibtn==2){
            btn0b.setBackgroundResource(R.drawable.menufl0);
            btn1b.setBackgroundResource(R.drawable.menufl1);
            btn2b.setBackgroundResource(R.drawable.menufl2);
            btn3b.setBackgroundResource(R.drawable.menufl3);
        }else if(ibtn==3){
            btn0c.setBackgroundResource(R.drawable.menufl0);
            btn1c.setBackgroundResource(R.drawable.menufl1);
            btn2c.setBackgroundResource(R.drawable.menufl2);
            btn3c.setBackgroundResource(R.drawable.menufl3);
        }
    }
    /**
     * Shared handler for the first button of every group. The source is compared by identity
     * against each group, so only the matching block runs. It highlights the pressed button and
     * restores that district's full list; for example, btn0a resets group 1 and rebinds
     * hk_ListView to zhongshanStops.
     */
    public void zxClick1(View source){
        if(source == btn0){
            setBg(0);
            btn0.setBackgroundResource(R.drawable.menuovfl0);
            showzxname(xigangStops,kl_ListView);

        }
        if(source == btn0a){
            setBg(1);
            btn0a.setBackgroundResource(R.drawable.menuovfl0);
            showzxname(zhongshanStops,hk_ListView);
        }
        if(source == btn0b){
            setBg(2);
            btn0b.setBackgroundResource(R.drawable.menuovfl0);
            showzxname(shahekouStops,nt_ListView);
        }
        if(source == btn0c){
            setBg(3);
            btn0c.setBackgroundResource(R.drawable.menuovfl0);
            showzxname(ganjingziStops,gjz);
        }
    }

    /**
     * Puts a new adapter on the given list view; the passed list itself becomes the adapter's
     * data, showing "stopname" per row.
     */
    private void showzxname(ArrayList<HashMap<String, Object>> zxM,ListView lv){

        SimpleAdapter listItemAdapter = new SimpleAdapter(this,zxM,
                R.layout.area_select_listitem,
                new String[] {"stopname"},
                new int[] {R.id.areaNameTextView}
        );
        lv.setAdapter(listItemAdapter);

    }

    /**
     * Follows the same pattern as zxClick1 for the second button of each group, showing the
     * district's "2" subset.
     */
    public void zxClick2(View source){
        if(source == btn1){
            setBg(0);
            btn1.setBackgroundResource(R.drawable.menuovfl1);
            showzxname(xigangRoute2Stops,kl_ListView);

        }
        if(source == btn1a){
            setBg(1);
            btn1a.setBackgroundResource(R.drawable.menuovfl1);
            showzxname(zhongshanRoute2Stops,hk_ListView);
        }
        if(source == btn1b){
            setBg(2);
            btn1b.setBackgroundResource(R.drawable.menuovfl1);
            showzxname(shahekouRoute2Stops,nt_ListView);
        }
        if(source == btn1c){
            setBg(3);
            btn1c.setBackgroundResource(R.drawable.menuovfl1);
            showzxname(ganjingziRoute2Stops,gjz);
        }
    }
    /**
     * Follows the same pattern for the third button of each group, showing the district's "7"
     * subset.
     */
    public void zxClick3(View source){
        if(source == btn2){
            setBg(0);
            btn2.setBackgroundResource(R.drawable.menuovfl2);
            showzxname(xigangRoute7Stops,kl_ListView);

        }
        if(source == btn2a){
            setBg(1);
            btn2a.setBackgroundResource(R.drawable.menuovfl2);
            showzxname(zhongshanRoute7Stops,hk_ListView);
        }
        if(source == btn2b){
            setBg(2);
            btn2b.setBackgroundResource(R.drawable.menuovfl2);
            showzxname(shahekouRoute7Stops,nt_ListView);
        }
        if(source == btn2c){
            setBg(3);
            btn2c.setBackgroundResource(R.drawable.menuovfl2);
            showzxname(ganjingziRoute7Stops,gjz);
        }
    }
    /**
     * Follows the same pattern for the fourth button of each group, showing the district's "4"
     * subset.
     */
    public void zxClick4(View source){
        if(source == btn3){
            setBg(0);
            btn3.setBackgroundResource(R.drawable.menuovfl3);
            showzxname(xigangRoute4Stops,kl_ListView);

        }
        if(source == btn3a){
            setBg(1);
            btn3a.setBackgroundResource(R.drawable.menuovfl3);
            showzxname(zhongshanRoute4Stops,hk_ListView);
        }
        if(source == btn3b){
            setBg(2);
            btn3b.setBackgroundResource(R.drawable.menuovfl3);
            showzxname(shahekouRoute4Stops,nt_ListView);
        }
        if(source == btn3c){
            setBg(3);
            btn3c.setBackgroundResource(R.drawable.menuovfl3);
            showzxname(ganjingziRoute4Stops,gjz);
        }

    }
    /**
     * Closes without calling setResult, so the launching activity receives RESULT_CANCELED and no
     * stop.
     */
    public void backBtnPress(View source){
        finish();

    }



}
