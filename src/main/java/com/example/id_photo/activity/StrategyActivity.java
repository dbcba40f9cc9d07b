/*
 * Static photo tips screen: initView sets up the white status bar and the title, builds four fixed
 * tip items, each a caption and an image, and shows them in a vertical RecyclerView through
 * StrategyAdapter. The back arrow closes the activity.
 */
package com.example.id_photo.activity;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.adapter.StrategyAdapter;
import com.example.id_photo.adapter.StrategyItem;

import java.util.Arrays;
import java.util.List;

public class StrategyActivity extends BaseActivity implements View.OnClickListener {
    private List<StrategyItem> list;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayOut() {
        return R.layout.activity_strategy;
    }

    @Override
    protected void initView() {
        // On API 23 and above, status bar icons turn dark so they stay visible on the white bar
        // set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        PhotoFragment.setWindowStatusBarColor(StrategyActivity.this, R.color.white);

        TextView textView = findViewById(R.id.tip_title);
        textView.setText("拍照技巧");

        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(this);
        // initData must run before initRecyclerView, which passes list to the adapter;
        // mRecyclerView is looked up in between for the same reason.
        initData();
        mRecyclerView = findViewById(R.id.recycler);

        initRecyclerView();

    }

    private void initData() {
        StrategyItem item1 = new StrategyItem("一,请正对镜头，露出双儿，对其参考线后拍摄", R.mipmap.img_tip);
        StrategyItem item2 = new StrategyItem("二,请站在纯色背景墙面前拍摄", R.mipmap.img_tip02);
        StrategyItem item3 = new StrategyItem("三,不要背景和衣服同色", R.mipmap.img_tip03);
        StrategyItem item4 = new StrategyItem("四,请在不要在昏暗的环境下拍摄", R.mipmap.img_tip04);

        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on it would
        // throw.
        list = Arrays.asList(item1, item2, item3, item4);
    }

    private void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        StrategyAdapter adapter = new StrategyAdapter(this, list);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
