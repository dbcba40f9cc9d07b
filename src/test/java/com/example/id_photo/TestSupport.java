package com.example.id_photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.ad.config.PagerEnum;
import com.example.id_photo.bean.LoginBean;
import com.example.id_photo.utils.PayUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/** Test helpers: the stand-ins of stubs/server at BuildConfig.SERVER_URL, the launcher, and the steps tests share. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Robolectric's runner. It starts the stand-ins once per process, outside the sandboxes and before any app
     * starts, and shares their classes with every sandbox: a test class in another sandbox (another @Config or
     * graphics mode) sees the state of the server that is serving.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            int port = URI.create(BuildConfig.SERVER_URL).getPort();
            try {
                StubServer.start(port);
            } catch (IOException e) {
                throw new InitializationError(e);
            }
            // start() keeps a port it could not bind, registering no service: another process holds it.
            if (StubServer.API.isEmpty()) {
                throw new InitializationError("port " + port + " is taken by another process: the stand-ins can't serve");
            }
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver").build();
        }
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp threads), 30 s at most. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long start = System.nanoTime();
        while (System.nanoTime() - start < 30_000_000_000L) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The config the app asked for at its start (AndroidApplication → ServiceAdConfig.askADConfig). */
    static void waitForAdConfig() throws Exception {
        // the request this test's Application sent: OkHttp counts a call done after its callback stored the answer
        java.lang.reflect.Field client = com.example.id_photo.ad.config.ServiceAdConfig.class.getDeclaredField("client$delegate");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ((kotlin.Lazy<?>) client.get(null)).getValue()).dispatcher();
        waitUntil("the ad config", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && PagerEnum.start_page.getAdConfig() != null
                && PagerEnum.exit_page.getAdConfig() != null && PagerEnum.setting_page.getAdConfig() != null);
    }

    /** Starts the activity the manifest's launcher entry names, as the home screen does. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher entry in the manifest", info);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(cls, main.setClassName(app, info.activityInfo.name)).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last: of this class and declared in the manifest. */
    static Intent next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertNotNull(cls.getSimpleName() + " not in the manifest", from.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    /** That screen, started as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /** Sets home up and opens its Mine tab; answers the tab's view. */
    static View openMine(ActivityController<MainActivity> home) {
        home.setup();
        click(home.get(), R.id.main_tab_mine);
        Fragment mine = home.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertNotNull("Mine tab not shown", mine);
        return mine.getView();
    }

    static View openMine() {
        return openMine(Robolectric.buildActivity(MainActivity.class));
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A user the backend keeps with this VIP ("" none), signed in by code as LoginActivity leaves it; answers the id. */
    static String signIn(String vip, String vipExpiry) {
        int n = 70000;
        while (StubServer.USERS.containsKey(String.valueOf(n))) n++;
        String id = String.valueOf(n);
        Map<String, String> user = new ConcurrentHashMap<>();
        user.put("id", id);
        user.put("mobile", "1390007" + id.substring(1));
        user.put("password", "");
        user.put("openid", "");
        user.put("vip", vip);
        user.put("vipexpiretime", vipExpiry);
        StubServer.USERS.put(id, user);
        String json = "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":" + id + ",\"mobile\":\"" + user.get("mobile")
                + "\",\"vip\":\"" + vip + "\",\"vipexpiretime\":\"" + vipExpiry + "\"}}";
        prefs("code").edit().putString("userInfo", json).putInt("userId", n).commit();
        LoginBean.Companion.updateUserInfo(json);
        return id;
    }

    /** Sets the billing stand-in's answer (its private field paid): only test code may make it answer paid. */
    static void setPaid(boolean paid) throws ReflectiveOperationException {
        Field field = PayUtils.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /**
     * The file as a picker hands it on from the system's Downloads on newer systems: a document of the
     * Downloads provider (registered here) whose id is "raw:" and the path.
     */
    static Uri downloadsDocument(File file) {
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = "com.android.providers.downloads.documents";
        provider.providerInfo.packageName = "com.android.providers.downloads";
        provider.providerInfo.name = "DownloadStorageProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        return DocumentsContract.buildDocumentUri(provider.providerInfo.authority, "raw:" + file.getPath());
    }

    /** A gallery app's provider that answers its pictures without a file-path column. */
    public static class PathlessGallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture of that gallery, as its picker hands it on. */
    static Uri pathlessGalleryPicture() {
        Robolectric.setupContentProvider(PathlessGallery.class, "gallery.pathless");
        return Uri.parse("content://gallery.pathless/pictures/1");
    }

    /** A w x h colour-gradient JPEG. */
    static byte[] jpeg(int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x80);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
