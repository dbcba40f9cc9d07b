/*
 * Shows a search screen with a text box, sixteen preset tiles and a row of history chips. History
 * lives in the in-memory list and is mirrored to the "sp_history" preferences as one string per
 * index key plus a "count". initView loads the saved history and draws it through initData. Each
 * search first goes through dumpToActivity, which saves the list and opens HotSearchActivity with
 * the term as "method". onTextChanged switches the search_tip label, and onClick uses that label
 * to choose between opening SearchDialog and running a search.
 */
package com.example.id_photo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.customView.FlowLayOut;
import com.example.id_photo.dao.impl.PhotoDAO;
import com.example.id_photo.dialog.CustomDialog;
import com.example.id_photo.dialog.SearchDialog;
import com.example.id_photo.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "SearchActivity";
private FlowLayOut flowLayOut;
/**
 * Search history in display order; every add is guarded by a contains check, so an entry appears
 * once, and position i is saved under the preference key i.
 */
private List<String> list = new ArrayList<>();
private TextView mSearchView;
private EditText mEditText;
private SearchDialog searchDialog;
private ConstraintLayout hideView;
private ConstraintLayout historyView;
/**
 * Preferences file "sp_history": keys "0" to count-1 hold the entries and "count" holds how many
 * there are.
 */
private  SharedPreferences sharedPreferences;
private SharedPreferences.Editor editor;


    @Override
    protected int getLayOut() {
        return R.layout.activity_search;
    }
    @Override
    protected void initView() {
        Log.d(TAG, "initView: -----------------");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = this.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        PhotoFragment.setWindowStatusBarColor(this,R.color.white);
        sharedPreferences = getSharedPreferences("sp_history",MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Entries are read back from key "0" up to count-1, skipping any already in the list; with
        // count 2, keys "0" and "1" are read in that order.
        if(sharedPreferences.getInt("count",0)>0){

            int count = sharedPreferences.getInt("count",0);

            for(int i = 0;i<count;i++){

                if(!list.contains(sharedPreferences.getString(i+"",null))){
                    list.add(sharedPreferences.getString(i+"",null));
                }
            }
        }


        // The flow layout must be found before initData runs, because initData fills it from list.
        flowLayOut = findViewById(R.id.history_layout);

        initData();

        mSearchView = findViewById(R.id.search_tip);
        mSearchView.setOnClickListener(this);
        ImageView backImg = findViewById(R.id.back_view);
        backImg.setOnClickListener(this);
        mEditText = findViewById(R.id.edit);
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; it runs the same lookup as tapping
                // search_tip when it reads "搜索".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A non-null lookup result counts as a match, and the trimmed text goes to the
                    // next screen as "method"; a typed term is never added to list.
                    if(new PhotoDAO(getApplicationContext())
                            .selectBySomeTip("photo",mEditText.getText().toString().trim())!=null){

                        Intent intent = new Intent(SearchActivity.this,HotSearchActivity.class);
                        intent.putExtra("method",mEditText.getText().toString().trim());
                        dumpToActivity(intent);

                    }else {
                        // With no match, the not-found view replaces the history view until a
                        // later search or a restart shows history again.
                        hideView.setVisibility(View.VISIBLE);
                        historyView.setVisibility(View.GONE);

                    }

                 // Returning true consumes the search action; any other action returns false so
                 // the default handling still runs.
                 return true;
                }
                return false;
            }
        });
        ImageView clearHistoryView = findViewById(R.id.clear_history);
        clearHistoryView.setOnClickListener(this);
        TextView one = findViewById(R.id.first_tv);
        one.setOnClickListener(this);
        TextView two = findViewById(R.id.second_tv);
        two.setOnClickListener(this);
        TextView three = findViewById(R.id.third_tv);
        three.setOnClickListener(this);
        TextView four = findViewById(R.id.forth_tv);
        four.setOnClickListener(this);
        TextView fifth = findViewById(R.id.fifth_tv);
        fifth.setOnClickListener(this);
        TextView six = findViewById(R.id.six_tv);
        six.setOnClickListener(this);
        TextView seven = findViewById(R.id.seven_tv);
        seven.setOnClickListener(this);
        TextView eight = findViewById(R.id.eight_tv);
        eight.setOnClickListener(this);
        TextView nine = findViewById(R.id.nine_tv);
        nine.setOnClickListener(this);
        TextView ten = findViewById(R.id.ten_tv);
        ten.setOnClickListener(this);
        TextView eleven = findViewById(R.id.eleven_tv);
        eleven.setOnClickListener(this);
        TextView twelve = findViewById(R.id.twelve_tv);
        twelve.setOnClickListener(this);
        TextView thirteen = findViewById(R.id.thirteen_tv);
        thirteen.setOnClickListener(this);
        TextView fourteen = findViewById(R.id.fourteen_tv);
        fourteen.setOnClickListener(this);
        TextView fifteen = findViewById(R.id.fifteen_tv);
        fifteen.setOnClickListener(this);
        TextView sixteen = findViewById(R.id.sixteen_tv);
        sixteen.setOnClickListener(this);
        ConstraintLayout customConstraint = findViewById(R.id.add_custom);
        customConstraint.setOnClickListener(this);
        //无结果展示视图，搜索历史视图
        hideView = findViewById(R.id.not_found);
        historyView = findViewById(R.id.history_constraint);

        // The history view is forced visible only when history exists; otherwise both views keep
        // the visibility they already have.
        if(list.size()>0){
            hideView.setVisibility(View.GONE);
            historyView.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Rebuilds the history chips from list, one TextView for each entry in list order.
     */
    private void initData() {

        // One LayoutParams instance is shared by every chip, giving each one the same right gap
        // (7.5) and bottom gap (7.0) from DensityUtil.dp2px.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        int right = DensityUtil.dp2px(this,7.5f);
        int bottom = DensityUtil.dp2px(SearchActivity.this,7.0f);
        params.setMargins(0,0,right,bottom);

        // Clearing first lets this run after every click without leaving duplicate chips.
        flowLayOut.removeAllViews();

        for(int i = 0 ;i<list.size();i++){
            TextView textView = new TextView(this);

            textView.setPadding(DensityUtil.dp2px(this,15.5f)
                    , DensityUtil.dp2px(this,4.0f)
                    ,DensityUtil.dp2px(this,15.5f)
                    , DensityUtil.dp2px(this,3.5f));//内边距
            textView.setText(list.get(i));
            textView.setTextSize(13f);
            textView.setTextColor(getColor(R.color.black_text));
            textView.setBackground(getDrawable(R.drawable.shape_corner_search));
            // At most 133dp wide, so the limit scales with screen density.
            textView.setMaxWidth(DensityUtil.dp2px(this,133.0f));
            textView.setSingleLine();

            textView.setLayoutParams(params);
            flowLayOut.addView(textView,params);

        }
    }

    @Override
    public void onClick(View v) {

        // Built up front because the search branch and all sixteen preset branches send the same
        // target screen, each with its own "method".
        Intent intent = new Intent(SearchActivity.this, HotSearchActivity.class);

        switch (v.getId()) {

            case R.id.back_view:
                finish();
                break;
            case R.id.sure:
                searchDialog.hide();
                break;
            case R.id.search_tip:
                TextView searchTip = (TextView) v;
                // The label is set by onTextChanged: "搜索方式" while the box is blank opens the
                // search-mode dialog, and "搜索" runs the search.
                if (searchTip.getText().equals("搜索方式")) {
                    searchDialog = new SearchDialog(this);
                    searchDialog.showDialog();
                    return;
                } else if (searchTip.getText().toString().equals("搜索")) {

                    if (new PhotoDAO(getApplicationContext())
                            .selectBySomeTip("photo", mEditText.getText().toString().trim()) != null) {
                        intent.putExtra("method",mEditText.getText().toString().trim());
                        dumpToActivity(intent);
                    } else {

                        hideView.setVisibility(View.VISIBLE);
                        historyView.setVisibility(View.GONE);
                        // Returning here skips the chip rebuild at the end of onClick.
                        return;
                    }
                }

                break;

            case R.id.add_custom:
                new CustomDialog().init(this);

                break;
            case R.id.clear_history:
                list.clear();
                //清空数据
                editor.clear();
                editor.commit();
                historyView.setVisibility(View.GONE);
                break;
            case R.id.first_tv:
                // Each preset tile adds its label to history if it is missing, then searches for
                // that label; dumpToActivity saves the grown list before starting the next screen.
                if(!list.contains("一寸")){
                    list.add("一寸");
                }

                intent.putExtra("method","一寸");
                dumpToActivity(intent);
                break;
            case R.id.second_tv:
                if(!list.contains("成人自考")){
                    list.add("成人自考");
                }
                intent.putExtra("method","成人自考");
                dumpToActivity(intent);
                break;
            case R.id.third_tv:
                if(!list.contains("二寸")){
                    list.add("二寸");
                }
                intent.putExtra("method","二寸");
                dumpToActivity(intent);
                break;
            case R.id.forth_tv:
                if(!list.contains("高考报名")){
                    list.add("高考报名");
                }
                intent.putExtra("method","高考报名");
                dumpToActivity(intent);
                break;
            case R.id.fifth_tv:
                if(!list.contains("教师资格证")){
                    list.add("教师资格证");
                }
                intent.putExtra("method","教师资格证");
                dumpToActivity(intent);
                break;
            case R.id.six_tv:
                if(!list.contains("简历照片")){
                    list.add("简历照片");
                }
                intent.putExtra("method","简历照片");
                dumpToActivity(intent);
                break;
            case R.id.seven_tv:
                if(!list.contains("社保")){
                    list.add("社保");
                }
                intent.putExtra("method","社保");
                dumpToActivity(intent);
                break;
            case R.id.eight_tv:
                if(!list.contains("小二寸")){
                    list.add("小二寸");
                }
                intent.putExtra("method","小二寸");
                dumpToActivity(intent);
                break;
            case R.id.nine_tv:
                if(!list.contains("驾驶证")){
                    list.add("驾驶证");
                }
                intent.putExtra("method","驾驶证");
                dumpToActivity(intent);
                break;
            case R.id.ten_tv:
                if(!list.contains("普通话")){
                    list.add("普通话");
                }
                intent.putExtra("method","普通话");
                dumpToActivity(intent);
                break;
            case R.id.eleven_tv:
                if(!list.contains("护照")){
                    list.add("护照");
                }
                intent.putExtra("method","护照");
                dumpToActivity(intent);
                break;
            case R.id.twelve_tv:
                if(!list.contains("导游证")){
                    list.add("导游证");
                }
                intent.putExtra("method","导游证");
                dumpToActivity(intent);
                break;
            case R.id.thirteen_tv:
                if(!list.contains("学籍照片")){
                    list.add("学籍照片");
                }
                intent.putExtra("method","学籍照片");
                dumpToActivity(intent);
                break;
            case R.id.fourteen_tv:
                if(!list.contains("计算机二级")){
                    list.add("计算机二级");
                }
                intent.putExtra("method","计算机二级");
                dumpToActivity(intent);
                break;
            case R.id.fifteen_tv:
                if(!list.contains("图像采集")){
                    list.add("图像采集");
                }
                intent.putExtra("method","图像采集");
                dumpToActivity(intent);
                break;
            case R.id.sixteen_tv:
                if(!list.contains("480*640")){
                    list.add("480*640");
                }
                intent.putExtra("method","480*640");
                dumpToActivity(intent);
                break;
        }
       // Redraws the chips so a cleared list or a newly added preset label shows when the user
       // comes back; branches that return earlier skip this.
       initData();
    }

    /**
     * Saves the whole history and then starts the given intent; every search from this screen goes
     * through here.
     */
    private void dumpToActivity( Intent intent){

        try {

            // Every navigation from this screen carries "rule" = "some".
            intent.putExtra("rule", "some");

            for(int i =0 ;i<list.size();i++){
                // Keys are written from "0" upward, so the saved order matches list order; with
                // three entries, keys "0", "1" and "2" are written.
                editor.putString(i+"",list.get(i));
            }

            //存入集合实际数量
            editor.putInt("count",list.size()).commit();
            // commit writes synchronously before the next screen starts; any exception, including
            // one from startActivity, is only printed.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    /**
     * Decides from the trimmed text, so a box holding only spaces still counts as blank and shows
     * "搜索方式".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        if (!mEditText.getText().toString().trim().equals("")) {
            mSearchView.setText("搜索");
        } else {
            mSearchView.setText("搜索方式");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


/**
 * Runs when the user returns from the results screen.
 */
@Override
 protected void onRestart() {
        super.onRestart();

        // Merges the saved history into list without duplicates, the same way initView loads it.
        if(sharedPreferences.getInt("count",0)>0){

            int count = sharedPreferences.getInt("count",0);

            for(int i = 0;i<count;i++){

                if(!list.contains(sharedPreferences.getString(i+"",null))){
                    list.add(sharedPreferences.getString(i+"",null));
                }
            }
        }


    if(list.size()>0){
        hideView.setVisibility(View.GONE);
        historyView.setVisibility(View.VISIBLE);
    }
}

}
