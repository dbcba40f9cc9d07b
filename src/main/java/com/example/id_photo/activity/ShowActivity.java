/*
 * Abstract list screen of photo size specifications: a subclass picks the query through
 * getPhotoType, getTableName and getPhotoMethod, and supplies the title. initView first loads
 * PhotoInfo rows through PhotoDAO into photoInfoList. It then turns each row into an ItemBean card
 * and hands both lists to SizeKindAdapter in a vertical RecyclerView. The back arrow finishes the
 * activity.
 */
package com.example.id_photo.activity;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.adapter.SizeKindAdapter;
import com.example.id_photo.adapter.decoration.SpaceItemDecoration;
import com.example.id_photo.bean.ItemBean;
import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.dao.IPhotoDAO;
import com.example.id_photo.dao.impl.PhotoDAO;
import com.example.id_photo.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ShowActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG="ShowActivity";
    /**
     * Starts empty from the constructor and is replaced only when obtainPhotoInformation runs a
     * query.
     */
    private List<PhotoInfo> photoInfoList;

    public ShowActivity(){
        photoInfoList=new ArrayList<>();
    }
    @Override
    protected int getLayOut() {
        return R.layout.activity_show;
    }

    abstract protected String getPhotoType();

    abstract protected String getTableName();

    abstract protected String getPhotoMethod(); //返回参数

    abstract protected String setTitleName(); // 设置标题

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        PhotoFragment.setWindowStatusBarColor(ShowActivity.this, R.color.white);
        TextView textView = findViewById(R.id.tip_title); // 设置标题
        textView.setText(setTitleName());

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // Must run before obtainInfoFromPhone and the adapter are built, since both read
        // photoInfoList.
        obtainPhotoInformation();
        RecyclerView recyclerView = findViewById(R.id.hot_recycler);// 初始化RecyclerView
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置recycler的样式
        recyclerView.setLayoutManager(manager);
        // The gap between cards is 6 dp converted to pixels for the device density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this,6)));//添加间隔
        List<ItemBean> items=obtainInfoFromPhone();
        // items is built from photoInfoList in the same order, so position i in each list
        // describes the same size.
        SizeKindAdapter sizeKindAdapter=new SizeKindAdapter(photoInfoList,items,this);//初始化适配器
        recyclerView.setAdapter(sizeKindAdapter);
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.back){
            finish();
        }
    }

    /**
     * Maps each PhotoInfo to a card: title on top, and pixel size, print size and resolution along
     * the bottom, plus a fixed make icon and label. A null list gives an empty result.
     */
    private List<ItemBean> obtainInfoFromPhone(){
        List<ItemBean> result=new ArrayList<ItemBean>();
        if (photoInfoList!=null){
            photoInfoList.forEach(photoInfo -> {
                ItemBean itemBean=new ItemBean();
                itemBean.setTopText(photoInfo.getSpecification_title());
                itemBean.setLeftBottomText(photoInfo.getPixel_size());
                itemBean.setMiddleBottomText(photoInfo.getPrint_size());
                itemBean.setRightBottomText(photoInfo.getResolution());
                itemBean.setResourceId(R.mipmap.make_img);
                itemBean.setResourceText("制作");
                Log.d(ShowActivity.TAG, "obtainInfoFromPhone: "+itemBean);
                result.add(itemBean);
            });
        }
        return result;
    }

    private void obtainPhotoInformation(){
        IPhotoDAO iPhotoDAO=new PhotoDAO(getApplicationContext());
        // "one" runs selectByType only when both table name and method are non-null; "some" runs
        // selectBySomeTip without those checks. Any other type keeps the empty list, so the screen
        // shows no cards.
        if (this.getPhotoType().equals("one")){
            if (this.getTableName()!=null&&this.getPhotoMethod()!=null){
                photoInfoList=iPhotoDAO.selectByType(this.getTableName(),this.getPhotoMethod());
            }
        }
        else if (this.getPhotoType().equals("some")){
            photoInfoList=iPhotoDAO.selectBySomeTip(this.getTableName(),this.getPhotoMethod());
        }
    }
}
