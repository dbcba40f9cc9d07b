/*
 * Exercises ordering and paying against StubServer through the real PayActivity, MemberActivity
 * and the home order tab, with the payment result set by setPaid. Each test starts signed out and
 * unpaid after the ad config has loaded. tearDown sets unpaid again, since that flag would
 * otherwise carry into the next test. Orders are read and added directly through UserData with
 * await, which turns a Retrofit callback into a string the test can wait for. Returning from the
 * payment app is played by pausing and resuming the ActivityController, which is when the screens
 * fetch their state again.
 */
package com.example.id_photo;

import static com.example.id_photo.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.id_photo.activity.LoginActivity;
import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.activity.MemberActivity;
import com.example.id_photo.activity.PayActivity;
import com.example.id_photo.ad.config.PagerEnum;
import com.example.id_photo.api.UserData;
import com.example.id_photo.bean.LoginBean;
import com.example.id_photo.bean.OrderInfo;
import com.example.id_photo.bean.PhotoInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

/** Paying for and exporting a made photo, the order list, buying VIP; the billing stand-in answers unpaid. */
@RunWith(TestSupport.Runner.class)
public class OrdersPaymentTest {
    /**
     * The toast a payment that ends unpaid leaves.
     */
    private static final String UNPAID = "支付未完成，订单未支付";
    /**
     * The pay button's text once the photo is paid for.
     */
    private static final String EXPORT = "导出电子照";
    private final Context app = RuntimeEnvironment.getApplication();

    /** The pay rule of PayActivity.buyMember holds while the ad config has its switches on. */
    @Before
    public void setUp() throws Exception {
        // Starts signed out, so pay buttons lead to LoginActivity until a test signs in.
        LoginBean.Companion.updateUserInfo("");
        setPaid(false);
        waitForAdConfig();
        assertTrue(PagerEnum.Companion.getAdStatus());
    }

    @After
    public void tearDown() throws Exception {
        setPaid(false);
    }

    @Test
    public void madePhotoIsOrderedStaysLockedUnpaidAndExportsOncePaid() throws Exception {
        // Returns the signed-in user's id, which is used to read that user's orders back.
        String id = signIn("", "");
        // Without these packages, paying stops at the toast seen in
        // payNeedsSignInAndAPaymentAppLeavingOrdersAndGoesHome.
        installPayApps();
        byte[] left = jpeg(295, 413);
        ActivityController<PayActivity> controller = madePhoto(left);
        PayActivity pay = controller.get();
        TextView button = pay.findViewById(R.id.pay);
        // The price loads later, so the test waits until the button text starts with it.
        waitUntil("the price", () -> button.getText().toString().startsWith("支付￥4.99"));

        button.performClick();
        sureInPayDialog();
        waitUntil("the unpaid answer", () -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        List<OrderInfo.Order> orders = orders(id);
        assertEquals(1, orders.size());
        OrderInfo.Order order = orders.get(0);
        // The desc joins the ninth PhotoInfo value, pixel size, size, DPI and the selected colour
        // with no separators: 常用寸照 + 295x413px + 25x35mm + 300DPI + blue.
        assertEquals("常用寸照295x413px25x35mm300DPIblue", order.getDesc());
        // Status 0 is unpaid; after payment it reads 1.
        assertEquals("0", order.getStatus());
        // The picture URL ends in the file name StubServer.FILES is keyed by, and its bytes must
        // be the leftImg photo.
        assertArrayEquals("the order's picture is the photo made", left,
                StubServer.FILES.get(order.getPicture().substring(order.getPicture().lastIndexOf('/') + 1)));

        // Back from the payment app: the order is fetched again and stays locked.
        controller.pause().resume();
        // After resume, the size shows without its mm suffix, taken from the fetched order.
        waitUntil("the fetched order", () -> "25x35".equals(text(pay, R.id.size)));
        assertEquals("295x413px", text(pay, R.id.pixel));
        waitUntil("the price", () -> button.getText().toString().startsWith("支付￥4.99"));
        // The wait indicator is hidden once the fetch has answered.
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.wait).getVisibility());

        payPaidAndComeBack(controller, button);
        orders = orders(id);
        // Paying again uses the stored order instead of creating a second one.
        assertEquals("the stored order was paid, no second one made", 1, orders.size());
        assertEquals("1", orders.get(0).getStatus());

        click(pay, R.id.pay);
        assertEquals("照片导出成功", ShadowToast.getTextOfLatestToast());
        // Export saves both leftImg and rightImg, so two inserts.
        assertEquals("both images saved", 2, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void payNeedsSignInAndAPaymentAppLeavingOrdersAndGoesHome() throws Exception {
        ActivityController<PayActivity> controller = madePhoto(jpeg(295, 413));
        PayActivity pay = controller.get();
        pay.findViewById(R.id.pay).performClick();
        // Paying while signed out goes straight to LoginActivity.
        next(pay, LoginActivity.class);

        String id = signIn("", "");
        // Resuming picks up the sign-in made in the meantime.
        controller.pause().resume();
        pay.findViewById(R.id.pay).performClick();
        sureInPayDialog();
        // With no payment app installed, the toast asks for one and no order is created.
        assertEquals("请先下载支付宝", ShadowToast.getTextOfLatestToast());
        assertTrue(orders(id).isEmpty());

        // Back from the pay screen finishes it, returns home and creates the unpaid order.
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        next(pay, MainActivity.class);
        // The order made on leaving is stored later, so the test polls for it.
        waitUntil("the order made on leaving", () -> orders(id).size() == 1);
        assertEquals("0", orders(id).get(0).getStatus());
    }

    @Test
    public void orderTabListsRefreshesAndOpensTheTappedOrder() throws Exception {
        String id = signIn("", "");
        // A desc with null spec fields; the list shows it under the title 自定义.
        addOrder(id, "null295x413pxnull300DPIblue");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_order);
        RecyclerView list = main.findViewById(R.id.recycler);
        waitUntil("the order list", () -> rows(list) == 1);
        waitUntil("the order's picture", () -> ((ImageView) list.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
        // order_img is the empty-state image, hidden once the list has rows.
        assertEquals(View.GONE, main.findViewById(R.id.order_img).getVisibility());

        addOrder(id, "语言考试1050x1499px89x127mm350DPIred");
        // The pull fetches the list again, now with the second order.
        pullDown(main.findViewById(R.id.layout_swipe_refresh));
        waitUntil("the refreshed list", () -> rows(list) == 2);
        // Newest first. The row shows title, pixels, size without mm, and DPI, and the colour is
        // left out.
        assertEquals("语言考试 1050x1499px 89x127 350DPI", row(list, 0));
        assertTrue(row(list, 1), row(list, 1).startsWith("自定义 295x413px"));

        list.getChildAt(0).performClick();
        Intent open = next(main, PayActivity.class);
        assertEquals("order", open.getStringExtra("type"));
        // order_id is the backend's id for the tapped order, the first row.
        assertEquals(orders(id).get(0).getId(), open.getIntExtra("order_id", 0));
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, open).setup();
        PayActivity pay = controller.get();
        TextView button = pay.findViewById(R.id.pay);
        // The pay button becomes visible once the order has loaded.
        waitUntil("the order", () -> button.getVisibility() == View.VISIBLE);
        assertEquals("语言考试", text(pay, R.id.first_tip));
        assertEquals("1050x1499px", text(pay, R.id.pixel));
        assertEquals("350DPI", text(pay, R.id.second_right));
        // Still unpaid, so the button does not offer export.
        assertFalse(EXPORT.contentEquals(button.getText()));

        // Paid from the order screen, its stored picture is downloaded into the gallery.
        installPayApps();
        payPaidAndComeBack(controller, button);
        button.performClick();
        // From the order screen, export downloads the stored picture into the gallery: one insert.
        waitUntil("the download", () -> shadowOf(app.getContentResolver()).getInsertStatements().size() == 1);
        waitUntil("the toast", () -> "照片导出成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderScreenWhoseOrderIsNotListedReportsIt() throws Exception {
        String id = signIn("", "");
        for (int round = 0; round < 2; round++) { // no orders at all, then orders without this one
            if (round == 1) addOrder(id, "一寸295x413px25x35mm300DPIblue");
            // -1 is an id no order has, so both rounds must end in the same failure toast.
            Intent open = new Intent(app, PayActivity.class).putExtra("type", "order").putExtra("order_id", -1);
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, open).setup().get();
            // The wait indicator hides once the backend has answered.
            waitUntil("the answer", () -> pay.findViewById(R.id.wait).getVisibility() == View.INVISIBLE);
            assertEquals("更新订单信息失败正在重新加載,也可退出稍后从订单列表进入查看", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void orderTabSignedOutShowsTheEmptyState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_order);
        assertEquals(View.VISIBLE, main.findViewById(R.id.order_img).getVisibility());
        // Signed out, the list gets no adapter at all, not just an empty one.
        assertNull(((RecyclerView) main.findViewById(R.id.recycler)).getAdapter());
    }

    @Test
    public void vipPlanNeedsSignInAndUnpaidLeavesVipAsItWas() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.vip);
        ActivityController<MemberActivity> controller = Robolectric.buildActivity(MemberActivity.class,
                next(main, MemberActivity.class)).setup();
        MemberActivity member = controller.get();
        member.findViewById(R.id.quick_pay).performClick();
        next(member, LoginActivity.class);
        String id = signIn("", "");
        controller.pause().resume();
        RecyclerView plans = member.findViewById(R.id.recycler);
        // Four plans are listed, and the second one is picked.
        assertEquals(4, rows(plans));
        plans.getChildAt(1).performClick();
        member.findViewById(R.id.quick_pay).performClick();
        waitUntil("the unpaid answer", () -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid result leaves the user's vip field empty.
        assertEquals("", StubServer.USERS.get(id).get("vip"));

        setPaid(true);
        member.findViewById(R.id.quick_pay).performClick();
        waitUntil("the paid answer", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second plan sets vip to 1. The default plan, bought in
        // permanentVipShowsAsNeverExpiring, sets 13.
        assertEquals("1", StubServer.USERS.get(id).get("vip"));
        controller.pause().resume();
        TextView vipTime = member.findViewById(R.id.vip_time);
        String expiry = StubServer.USERS.get(id).get("vipexpiretime");
        // The member page shows the first 10 characters of vipexpiretime, the date part, followed
        // by the expiry suffix.
        waitUntil("the VIP expiry", () -> (expiry.substring(0, 10) + "到期").contentEquals(vipTime.getText()));
    }

    @Test
    public void permanentVipShowsAsNeverExpiring() throws Exception {
        String id = signIn("", "");
        setPaid(true);
        ActivityController<MemberActivity> controller = Robolectric.buildActivity(MemberActivity.class).setup();
        // No plan is picked, so the default one is bought.
        controller.get().findViewById(R.id.quick_pay).performClick();
        waitUntil("the paid answer", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13", StubServer.USERS.get(id).get("vip"));
        controller.pause().resume();
        TextView vipTime = controller.get().findViewById(R.id.vip_time);
        waitUntil("permanent on the member page", () -> "永不到期".contentEquals(vipTime.getText()));
    }

    // ---- helpers ----

    /** The billing stand-in set to paid, pay and sure, then back from the payment app: export is offered. */
    private static void payPaidAndComeBack(ActivityController<PayActivity> controller, TextView button) throws Exception {
        // Set before the click so this payment ends paid.
        setPaid(true);
        button.performClick();
        sureInPayDialog();
        waitUntil("the paid answer", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().resume();
        waitUntil("the export", () -> EXPORT.contentEquals(button.getText()));
    }

    private static void sureInPayDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The pay dialog must already be showing; its sure button confirms the payment.
        assertTrue(dialog.isShowing());
        click(dialog, R.id.sure);
    }

    private void installPayApps() {
        // Registers two payment app package names with the shadow package manager, so PayActivity
        // finds one installed.
        for (String name : new String[]{"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** PayActivity as SelectColorActivity.lastDeal opens it for the 一寸 photo just made on blue. */
    private ActivityController<PayActivity> madePhoto(byte[] left) throws Exception {
        // Fills photo_img and color as the made-photo step leaves them, then opens PayActivity
        // with type show.
        prefs("photo_img").edit()
                .putString("leftImg", Base64.getEncoder().encodeToString(left))
                .putString("rightImg", Base64.getEncoder().encodeToString(jpeg(180, 120))).commit();
        prefs("color").edit().putString("selectColor", "blue").commit();
        PhotoInfo spec = new PhotoInfo(1, "一寸", "295x413px", "25x35mm", "无要求", "300DPI", "蓝、红、白",
                "免冠", "常用寸照", "1");
        Intent intent = new Intent(app, PayActivity.class).putExtra("type", "show").putExtra("photo", spec);
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    /** The user's orders as the backend lists them (passport.getPicOrder through UserData), newest first. */
    private static List<OrderInfo.Order> orders(String id) {
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        try {
            // Waits through await for the backend's answer. Any failure, including a reply that is
            // not an OrderInfo, is rethrown as an AssertionError.
            return new Gson().fromJson(await(cb -> UserData.getInstance().doGetPicOrder(params, cb)), OrderInfo.class).getList();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An order made as PayActivity.createOrder makes it (passport.uploadOrder through UserData). */
    private void addOrder(String id, String desc) throws Exception {
        File picture = new File(app.getCacheDir(), "order.jpg");
        Files.write(picture.toPath(), jpeg(60, 80));
        Map<String, Object> params = new TreeMap<>();
        params.put("id", Integer.parseInt(id));
        params.put("type", 1);
        params.put("price", 2);
        params.put("desc", desc);
        // The colour is the text after DPI: a desc ending in 350DPIred gives red.
        params.put("color", desc.substring(desc.lastIndexOf("DPI") + 3));
        String reply = await(cb -> UserData.getInstance().doAddOrder(params, picture.getPath(), cb));
        // A successful upload answers with an order_id.
        assertTrue(reply, reply.contains("order_id"));
    }

    private static String await(java.util.function.Consumer<Callback<ResponseBody>> request) throws Exception {
        // A one-element array lets the anonymous callback set a value the method reads after
        // waiting.
        String[] body = new String[1];
        request.accept(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for an error response. The resulting exception
                    // text becomes the reply, so the wait still ends.
                    body[0] = response.body().string();
                } catch (Exception e) {
                    body[0] = e.toString();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures also end the wait, with the throwable's text as the reply.
                body[0] = t.toString();
            }
        });
        waitUntil("the backend", () -> body[0] != null);
        return body[0];
    }

    private static int rows(RecyclerView list) {
        // No adapter, as when signed out, counts as zero rows.
        if (list.getAdapter() == null) {
            return 0;
        }
        // Measures and lays out at a fixed 1080x2400 so RecyclerView creates its child views;
        // without this layout pass getChildCount stays 0. Only rows that fit on that screen are
        // counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list.getChildCount();
    }

    private static String row(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        StringBuilder text = new StringBuilder();
        // Joins the four texts with a space before each, and trim drops the leading one. For
        // example: 语言考试 1050x1499px 89x127 350DPI.
        for (int viewId : new int[]{R.id.tip, R.id.left_text, R.id.middle_text, R.id.right_text}) {
            text.append(' ').append(((TextView) row.findViewById(viewId)).getText());
        }
        return text.toString().trim();
    }

    /**
     * A finger pulling the list down past the refresh distance. The spinner then animates to its place and
     * calls the fragment's OnRefreshListener when the animation ends; the host draws no frames to run that
     * animation, so the end of it is stood in for by calling that listener.
     */
    private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down at y 20, moves in 40 px steps to 600, and up at 600: a 580 px pull, each event
        // stamped later than the one before.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The pull must already have set the spinner refreshing before the listener is called by
        // hand.
        assertTrue("the pull starts a refresh", swipe.isRefreshing());
        // mListener is the layout's private field holding the fragment's listener, so reflection
        // fetches it to call onRefresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
