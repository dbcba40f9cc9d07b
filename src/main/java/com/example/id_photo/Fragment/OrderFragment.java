/*
 * Shows the signed-in user's orders in a pull-to-refresh list. A user id is looked up in three
 * preference files in a fixed order (login, then code, then enter), and the first nonzero one is
 * sent as an "id" entry to the shared order presenter. The presenter answers through
 * getOrderCallBack or selectOrderInfoFailure. The callback parses the JSON reply into orderInfo
 * and posts a message, and the handler then stops the spinner and, for a non-empty list, installs
 * a fresh adapter. Requests are issued from initView, from onResume and on each pull-to-refresh.
 */
package com.example.id_photo.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.id_photo.R;
import com.example.id_photo.adapter.OrderAdapter;
import com.example.id_photo.bean.OrderInfo;
import com.example.id_photo.present.CreateOrderCallBack;
import com.example.id_photo.present.GetOrderCallBack;
import com.example.id_photo.present.impl.GetOrderPresenterImp;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment implements CreateOrderCallBack, GetOrderCallBack {
    private static final String TAG = "OrderFragment";
    private SwipeRefreshLayout mRefreshLayout;
    private View mView;

    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;
    private ProgressBar progressBar;
    private ImageView orderNullView;

    private OrderInfo orderInfo;

    /**
     * Created with no looper argument, so it runs on the looper of the thread that built the
     * fragment, whatever thread delivered the reply; it reads orderInfo, which getOrderCallBack
     * sets just before sending what = 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // An empty list only stops the spinner: any adapter already shown stays on screen,
                // and the empty-state image is not made visible here.
                if (orderInfo.getList().size() == 0) {
                    Log.d(TAG, "handleMessage: ------------");
                    mRefreshLayout.setRefreshing(false);
                } else {
                    mRefreshLayout.setRefreshing(false);
                    initRecyclerView(orderInfo.getList());
                }
            }

        }
    };

    /**
     * Any of the three files may hold a userId; onResume, initView and selectOrder each re-open
     * all three before reading them.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SharedPreferences codeSharedPreferences;
    private SharedPreferences.Editor codeEditor;
    private SharedPreferences enterSharedPreferences;
    private SharedPreferences.Editor enterEditor;
    /**
     * Request parameters built in onResume; selectOrder builds its own local map instead.
     */
    private TreeMap map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_order, container, false);
        initView();
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        sharedPreferences = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        codeSharedPreferences = getContext().getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        codeEditor = codeSharedPreferences.edit();
        enterSharedPreferences = getContext().getApplicationContext().getSharedPreferences("enter", Context.MODE_PRIVATE);
        enterEditor = enterSharedPreferences.edit();
        // The presenter comes from getInstance, and this fragment registers itself as its callback
        // again before every request.
        GetOrderPresenterImp getOrderPresenterImp = GetOrderPresenterImp.getInstance();
        getOrderPresenterImp.setGetOrderCallBack(this);
        map = new TreeMap();
        // The first nonzero userId wins, in the order login, code, enter; 0 is the getInt default,
        // so a missing key and a stored 0 both mean no user. E.g. login lacks userId and code
        // holds 57: the map becomes {id="57"}.
        if(sharedPreferences.getInt("userId", 0) != 0) {
            map.put("id", String.valueOf(sharedPreferences.getInt("userId", 0)));
        }else if(codeSharedPreferences.getInt("userId", 0)!=0) {
            map.put("id", String.valueOf(codeSharedPreferences.getInt("userId", 0)));
        }else if(enterSharedPreferences.getInt("userId", 0)!=0) {
            map.put("id", String.valueOf(enterSharedPreferences.getInt("userId", 0)));
        }
        // With no id, no request is sent and the empty-order image is shown; onResume runs after
        // onCreateView, so orderNullView is already found.
        if(!map.isEmpty()) {
            getOrderPresenterImp.toGetOrderPresenter(map);
        }else {
            orderNullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化一些控件
     */
    protected void initView() {
        Log.d(TAG, "initView: =================");
        sharedPreferences = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        codeSharedPreferences = getContext().getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        codeEditor = codeSharedPreferences.edit();
        enterSharedPreferences = getContext().getApplicationContext().getSharedPreferences("enter", Context.MODE_PRIVATE);
        enterEditor = enterSharedPreferences.edit();
        mRefreshLayout = mView.findViewById(R.id.layout_swipe_refresh);
        // The spinner is started and pull-to-refresh wired only if one of the files holds
        // userInfo; otherwise swiping has no listener.
        if (sharedPreferences.getString("userInfo", null) != null || codeSharedPreferences.getString("userInfo", null) != null ||
            enterSharedPreferences.getString("userInfo", null) != null) {
            mRefreshLayout.setRefreshing(true);
            // 添加下拉刷新功能
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is cleared as soon as selectOrder returns, without waiting for
                    // the reply; the reply handler and the failure path clear it again.
                    selectOrder();
                    // 结束刷新状态
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
        orderNullView = mView.findViewById(R.id.order_img);
        ((TextView) mView.findViewById(R.id.tip_title)).setText("订单");

        mView.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        // Sends the first request while the view is created; onResume sends another right after,
        // so the first display issues two requests.
        selectOrder();

    }

    /**
     * Same id lookup as onResume, but when no id is found it sends nothing and leaves the
     * empty-state image alone. The test at the end is true exactly when an id was put into the
     * map.
     */
    private void selectOrder() {
        sharedPreferences = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        codeSharedPreferences = getContext().getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        codeEditor = codeSharedPreferences.edit();
        enterSharedPreferences = getContext().getApplicationContext().getSharedPreferences("enter", Context.MODE_PRIVATE);
        enterEditor = enterSharedPreferences.edit();
        GetOrderPresenterImp getOrderPresenterImp = GetOrderPresenterImp.getInstance();
        getOrderPresenterImp.setGetOrderCallBack(this);
        Map map = new TreeMap();
        if(sharedPreferences.getInt("userId", 0) != 0) {
            map.put("id", String.valueOf(sharedPreferences.getInt("userId", 0)));
        }else if(codeSharedPreferences.getInt("userId", 0)!=0) {
            map.put("id", String.valueOf(codeSharedPreferences.getInt("userId", 0)));
        }else if(enterSharedPreferences.getInt("userId", 0)!=0) {
            map.put("id", String.valueOf(enterSharedPreferences.getInt("userId", 0)));
        }
        if(sharedPreferences.getInt("userId", 0) != 0 || codeSharedPreferences.getInt("userId", 0)!=0 || enterSharedPreferences.getInt("userId", 0)!=0) {
            getOrderPresenterImp.toGetOrderPresenter(map);
        }
    }



    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
    }

    @Override
    public void createOrder(ResponseBody createOrderInfo) {
        try {
            Log.d(TAG, "createOrder: " + createOrderInfo.string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getOrderCallBack(ResponseBody responseBody) {
        try {
            // The body can be consumed only once, so it is read into one string that feeds both
            // the JSONObject check and Gson.
            String orderInfoString = responseBody.string();
            Log.d(TAG, "getOrderCallBack: " + orderInfoString);
            JSONObject jsonObject;
            jsonObject = new JSONObject(orderInfoString);
            // A missing or non-numeric "ret" throws JSONException. It is caught below and
            // reported as a failure; the current list stays unchanged.
            int ret = jsonObject.getInt("ret");
            // When ret is 401, nothing is parsed or posted; it is reported as a failure.
            if(ret != 401) {
                this.orderInfo = new Gson().fromJson(orderInfoString, OrderInfo.class);
                Log.d(TAG, "getOrderCallBack: " + this.orderInfo);
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            } else {
                selectOrderInfoFailure("401");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            selectOrderInfoFailure(e.toString());
        }
    }

    @Override
    public void createFailure(String info) {

    }

    @Override
    public void selectOrderInfoFailure(String info) {
        Log.d(TAG, "selectOrderInfoFailure: " + info);
        mRefreshLayout.setRefreshing(false);
        // The reply can arrive after the fragment is detached, so the toast is shown only while an
        // activity is attached.
        if(getActivity() != null) {
            Toast.makeText(getActivity(), "更新订单信息失败,下拉刷新重新更新", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 加载订单列表展示,使用recyclerview
     */
    private void initRecyclerView(List<OrderInfo.Order> list) {
        // Each successful load builds a new layout manager and adapter for the returned list
        // rather than updating the old adapter.
        recyclerView = mView.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        orderAdapter = new OrderAdapter(list, getContext());
        orderAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(orderAdapter);
    }
}
