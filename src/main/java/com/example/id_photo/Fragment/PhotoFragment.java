/*
 * Builds the home tab: a grid of exam and certificate categories, a list of five common photo
 * sizes, and buttons that open other screens. initView finds the views, fills the grid and the
 * list from fixed in-code data, and routes eight clickable views to onClick. When the host is
 * MainActivity, a grid tap first checks that all permissions are granted, and if they are not it
 * offers to request them instead of opening KindActivity. Analytics page-start and page-end calls
 * use the same page name as the order tab.
 */
package com.example.id_photo.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.R;
import com.example.id_photo.activity.CommonPhotoActivity;
import com.example.id_photo.activity.HotActivity;
import com.example.id_photo.activity.KindActivity;
import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.activity.MemberActivity;
import com.example.id_photo.activity.PassportPhotoActivity;
import com.example.id_photo.activity.SearchActivity;
import com.example.id_photo.activity.StrategyActivity;
import com.example.id_photo.adapter.KindPhotoAdapter;
import com.example.id_photo.adapter.SizeKindAdapter;
import com.example.id_photo.adapter.decoration.SpaceItemDecoration;
import com.example.id_photo.bean.DifferentPhoto;
import com.example.id_photo.bean.ItemBean;
import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.dialog.CustomDialog;
import com.example.id_photo.utils.DensityUtil;
import com.example.id_photo.utils.PackageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 标签 ，除订单标签以外的标签
 */
public class PhotoFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "PhotoFragment";
    private GridView mGridView;
    private RecyclerView mRecyclerView;
    private View mView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_photo, container, false);
        initView();
        return mView;
    }

    /**
     * 初始化一些控件
     */
    protected void initView() {

        // Logs the value PackageUtils returns for the CHANNEL key; only this log line uses it.
        Log.d(TAG, "getPhoneSuccess: " + PackageUtils.getAppMetaData(getContext(), "CHANNEL"));
        // 主页主常规尺寸证件照选择
        mGridView = mView.findViewById(R.id.different_photo);
        // Each binder runs right after its view is found, because bindViewModel and
        // bindRecyclerModel use mGridView and mRecyclerView.
        bindViewModel();

        // 首页常用尺寸展示,使用recyclerView
        mRecyclerView = mView.findViewById(R.id.photo_recycler);
        bindRecyclerModel();

        // 查找按钮
        mView.findViewById(R.id.search_view).setOnClickListener(this);
        mView.findViewById(R.id.first_photo).setOnClickListener(this);
        mView.findViewById(R.id.second_photo).setOnClickListener(this);
        mView.findViewById(R.id.third_photo).setOnClickListener(this);
        mView.findViewById(R.id.id_photo).setOnClickListener(this);
        mView.findViewById(R.id.vip).setOnClickListener(this);
        mView.findViewById(R.id.photo_green_text).setOnClickListener(this);
        mView.findViewById(R.id.custom).setOnClickListener(this);

    }


    // 设置状态栏颜色
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // needed for the window to paint the bar; older devices are left unchanged. Any
            // exception, such as a bad colour id, is only printed.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主页的常规尺寸选择,使用gridView
     */
    private void bindViewModel() {
        // Seven fixed categories in display order; only the first passes true as its first
        // argument. Arrays.asList returns a fixed-size list.
        List<DifferentPhoto> photoArrayList = Arrays.asList(
                new DifferentPhoto(true, R.mipmap.credential_exam, "学历考试", 30),
                new DifferentPhoto(false, R.mipmap.offical_exam, "公务员", 40),
                new DifferentPhoto(false, R.mipmap.professional_qualification, "职业资格", 110),
                new DifferentPhoto(false, R.mipmap.it_credential, "IT认证", 20),
                new DifferentPhoto(false, R.mipmap.tourist_visa, "旅游签证", 40),
                new DifferentPhoto(false, R.mipmap.language_test, "语言考试", 40),
                new DifferentPhoto(false,R.mipmap.avator_collection,"图像采集",30)
        );
        KindPhotoAdapter differentPhotoAdapter = new KindPhotoAdapter(getActivity(), photoArrayList);
        mGridView.setAdapter(differentPhotoAdapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            final Activity activity = getActivity();
            // The check runs only under MainActivity; under any other host the tap goes straight
            // to KindActivity.
            if(activity instanceof MainActivity && !((MainActivity) activity).checkPermissionAllGranted()) {
                // 允许 calls MainActivity.requestPermission and 不允许 does nothing; either way this
                // tap doesn't open the next screen, so the user has to tap again.
                new AlertDialog.Builder(getContext())
                        .setTitle("温馨提示")
                        .setMessage("使用该功能需要相机权限和存储权限，是否允许应用申请这两项权限？")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ((MainActivity) activity).requestPermission();
                            }
                        })
                        .setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // to do nothing
                            }
                        })
                        .show();
                return;
            }
            Intent intent = new Intent(getActivity(), KindActivity.class);
            // The trimmed text of the tapped cell's middle_text view, not its position, becomes
            // the "type" extra, e.g. "公务员" for the second cell.
            TextView textView = view.findViewById(R.id.middle_text);
            String type = textView.getText().toString().trim();
            intent.putExtra("type", type);
            startActivity(intent);
        });
    }

    /**
     * 主页的常用尺寸证件照选择,使用recyclerView
     */
    private void bindRecyclerModel() {
        // The pixel sizes follow from the millimetre sizes at 300 DPI, e.g. 25 mm / 25.4 × 300 ≈
        // 295 px and 35 mm ≈ 413 px for 一寸.
        List<PhotoInfo> photoInfoArrayList = Arrays.asList(
                new PhotoInfo(1,"一寸", "295x413px", "25x35mm", "无要求", "300DPI", "蓝、红、白、渐变灰", "免冠,照片可见两耳轮廓和相当于男士喉结的地方", "其他", "1"),
                new PhotoInfo(4,"二寸", "413x579px", "35x49mm", "无要求", "300DPI", "蓝、红、白、渐变灰", "免冠,照片可见两耳轮廓和相当于男士喉结的地方", "其他", "4"),
                new PhotoInfo(18,"三寸", "649x991px", "54x84mm", "无要求", "300DPI", "蓝、红、白", "免冠,照片可看见两耳轮廓和相当于男士喉结处的地方","其他", "12"),
                new PhotoInfo(20,"五寸", "1050x1499px", "89x127mm", "无要求", "300DPI", "蓝、红、白", "免冠,照片可看见两耳轮廓和相当于男士喉结处的地方", "其他","20"),
                new PhotoInfo(3,"大一寸", "390x567px", "33x48mm", "无要求", "300DPI", "蓝、红、白、渐变灰", "免冠，照片可看见两耳轮廓和相当于男士喉结处的地方", "免冠，照片可看见两耳轮廓和相当于男士喉结处的地方","3")
        );
        // Holds the same five sizes in the same order as photoInfoArrayList; SizeKindAdapter
        // receives both lists together.
        List<ItemBean> itemBeans = Arrays.asList(
                new ItemBean("一寸", "295x413 px", "25x35 mm", "300 DPl", R.mipmap.make_img, "制作"),
                new ItemBean("二寸", "413x579px", "35x49mm", "300DPI", R.mipmap.make_img, "制作"),
                new ItemBean("三寸", "649x991px", "54x84mm", "300DPI", R.mipmap.make_img, "制作"),
                new ItemBean("五寸", "1050x1499px", "89x127mm", "300DPI", R.mipmap.make_img, "制作"),
                new ItemBean("大一寸", "390x567px", "33x48mm", "300DPI", R.mipmap.make_img, "制作")
        );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The 6 dp gap is converted to pixels for the screen density before it reaches the
        // decoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(getContext(),6)));

        SizeKindAdapter sizeKindAdapter = new SizeKindAdapter(photoInfoArrayList, itemBeans,getContext());
        mRecyclerView.setAdapter(sizeKindAdapter);

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart call in onResume under the same page name.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onClick(View v) {
        // Stays null in the dialog case, so the check at the end skips startActivity.
        Intent intent = null;
        switch (v.getId()) {
            // Both views open the same CustomDialog through init with the context and start no
            // activity.
            case R.id.photo_green_text:
            case R.id.custom:
                CustomDialog customDialog = new CustomDialog();
                customDialog.init(getContext());
                break;
            case R.id.search_view:
                intent = new Intent(getActivity(), SearchActivity.class);
                break;
            case R.id.first_photo:
                intent = new Intent(getActivity(), CommonPhotoActivity.class);
                // first_photo and second_photo both pass rule "one"; they differ only in target
                // activity and photo_type label.
                intent.putExtra("rule","one");
                intent.putExtra("photo_type", "常用寸照");
                break;
            case R.id.second_photo:
                intent = new Intent(getActivity(), HotActivity.class);
                intent.putExtra("rule","one");
                intent.putExtra("photo_type", "热门寸照");
                break;
            case R.id.third_photo:
                intent = new Intent(getActivity(), PassportPhotoActivity.class);
                intent.putExtra("anime","anime");
                break;
            case R.id.id_photo:
                intent = new Intent(getActivity(), StrategyActivity.class);
                break;
            case R.id.vip:
                intent = new Intent(getActivity(), MemberActivity.class);
                break;
        }
        // Also returns for any clicked id that no case above matches.
        if(intent == null) return;
        startActivity(intent);
    }

}
