/*
 * Drives the size catalogue under Robolectric: each test builds a screen with start or home, taps
 * rows, grid cells, buttons or dialog views through the shared click and row helpers, then reads
 * the Intent the screen started with next and, where it matters, builds the target screen from
 * that same Intent to check what it shows. The state the steps read back is the preference files
 * color and sp_history, the tables behind PhotoDAO, and the dialog ShadowDialog saw last. Taps
 * that open screens from home need camera and storage granted before home is built; without them
 * the category tap only asks.
 */
package com.example.id_photo;

import static com.example.id_photo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.activity.CommonPhotoActivity;
import com.example.id_photo.activity.DescriptionActivity;
import com.example.id_photo.activity.HotActivity;
import com.example.id_photo.activity.HotSearchActivity;
import com.example.id_photo.activity.KindActivity;
import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.activity.PassportPhotoActivity;
import com.example.id_photo.activity.SearchActivity;
import com.example.id_photo.activity.SelectColorActivity;
import com.example.id_photo.activity.StrategyActivity;
import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.customView.FlowLayOut;
import com.example.id_photo.dao.DBManager;
import com.example.id_photo.dao.impl.PhotoDAO;
import com.example.id_photo.dialog.SearchDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The size catalogue from the home tab to the spec page. */
@RunWith(TestSupport.Runner.class)
public class SizeCatalogueTest {

    /** The storage permission MainActivity asks for on this SDK (the album from Android 13 on). */
    private static final String STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Builds the activity through create, start and resume with the given Intent, then runs the
     * main looper so work the screen posted has finished before the test reads its views.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        // a screen built straight away counts as a cold start: the start ad it queues is not the user's
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Home with camera and storage granted, as after the first start. */
    private static MainActivity home() {
        // Granting before the activity is built means MainActivity finds both permissions already
        // held, so later taps open screens instead of asking; categoryAsksForThePermissionsFirst
        // skips this step on purpose.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, STORAGE);
        return start(MainActivity.class, new Intent());
    }

    /**
     * Scrolls first because a RecyclerView only binds holders for rows on screen; without the
     * scroll and the idle that lays the list out, findViewHolderForAdapterPosition returns null
     * for a far row and the assertion names that position.
     */
    private static RecyclerView.ViewHolder row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder;
    }

    /**
     * Counts the adapter's items, not bound views, so rows off screen count too; the list screens
     * this class counts keep their list under hot_recycler.
     */
    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.hot_recycler)).getAdapter().getItemCount();
    }

    /**
     * The spec travels as a Serializable PhotoInfo under the key description; if the Intent lacks
     * it this returns null and the caller's getter throws.
     */
    private static PhotoInfo spec(Intent intent) {
        return (PhotoInfo) intent.getSerializableExtra("description");
    }

    /**
     * The colour the spec screen stored in preference file color, or null while none has been
     * stored.
     */
    private static String selectedColour() {
        return prefs("color").getString("selectColor", null);
    }

    /**
     * Taps the first home row, checks the spec the Intent carries, then builds DescriptionActivity
     * from that Intent so the title, pixel size and print size shown come from the passed
     * PhotoInfo.
     */
    @Test
    public void homeListOpensTheSpecOfTheChosenSize() {
        MainActivity home = home();
        row(home, R.id.photo_recycler, 0).itemView.performClick();
        Intent intent = next(home, DescriptionActivity.class);
        assertEquals("一寸", spec(intent).getSpecification_title());

        DescriptionActivity description = start(DescriptionActivity.class, intent);
        assertEquals("一寸", text(description, R.id.top));
        assertEquals("295x413px", text(description, R.id.middle_text_size));
        assertEquals("25x35mm", text(description, R.id.left_text_size));
    }

    @Test
    public void categoryListsOnlyItsRows() {
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.different_photo);
        // performItemClick hands the grid's listener position 1; the child view is only the
        // clicked view, so which category opens rests on the position.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = next(home, KindActivity.class);
        assertEquals("公务员", intent.getStringExtra("type"));

        KindActivity kind = start(KindActivity.class, intent);
        assertEquals("公务员", text(kind, R.id.tip_title));
        // Six rows for this type, and the loop checks each carries that photo_type, so a row from
        // another category fails at its own position.
        assertEquals(6, rows(kind));
        for (int i = 0; i < 6; i++) {
            row(kind, R.id.hot_recycler, i).itemView.performClick();
            assertEquals("公务员", spec(next(kind, DescriptionActivity.class)).getPhoto_type());
        }
    }

    // Without camera and storage the tap asks first and opens nothing; allowing requests both
    @Test
    public void categoryAsksForThePermissionsFirst() {
        // Built with start rather than home, so no permission is granted and the tap must stop at
        // the dialog.
        MainActivity home = start(MainActivity.class, new Intent());
        GridView grid = home.findViewById(R.id.different_photo);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button leads to the runtime request; the shadow keeps the array it was
        // given, and the order CAMERA then STORAGE is part of the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void commonAndHotSizesListTheirRows() {
        MainActivity home = home();
        // The same home serves both entries; next pops each started Intent from the shadow's
        // queue, so the second next sees only the HotActivity one.
        click(home, R.id.first_photo);
        CommonPhotoActivity common = start(CommonPhotoActivity.class, next(home, CommonPhotoActivity.class));
        assertEquals("常用寸照", text(common, R.id.tip_title));
        assertEquals(12, rows(common));
        assertEquals("一寸", text(row(common, R.id.hot_recycler, 0).itemView, R.id.title_text));

        click(home, R.id.second_photo);
        HotActivity hot = start(HotActivity.class, next(home, HotActivity.class));
        assertEquals("热门寸照", text(hot, R.id.tip_title));
        assertEquals(12, rows(hot));
        row(hot, R.id.hot_recycler, 0).itemView.performClick();
        assertEquals("热门搜索", spec(next(hot, DescriptionActivity.class)).getPhoto_type());
    }

    // Typed text through the search button
    @Test
    public void typedSearchOpensTheResults() {
        MainActivity home = home();
        click(home, R.id.search_view);
        SearchActivity search = start(SearchActivity.class, next(home, SearchActivity.class));
        ((EditText) search.findViewById(R.id.edit)).setText("二寸");
        assertEquals("搜索", text(search, R.id.search_tip));
        click(search, R.id.search_tip);

        Intent intent = next(search, HotSearchActivity.class);
        // The typed text travels as extra method; only the first result row's title is checked to
        // contain it.
        assertEquals("二寸", intent.getStringExtra("method"));
        HotSearchActivity results = start(HotSearchActivity.class, intent);
        String title = text(row(results, R.id.hot_recycler, 0).itemView, R.id.title_text);
        assertTrue(title, title.contains("二寸"));
    }

    // A miss shows the not-found view (search key of the keyboard); an empty field offers the search way
    @Test
    public void missShowsNotFoundAndEmptyFieldShowsSearchWay() {
        SearchActivity search = start(SearchActivity.class, new Intent());
        EditText edit = search.findViewById(R.id.edit);
        edit.setText("没有这种规格");
        // IME_ACTION_SEARCH takes the keyboard's search-key path; a miss starts nothing and swaps
        // the history block for the not-found view.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(View.VISIBLE, search.findViewById(R.id.not_found).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.history_constraint).getVisibility());

        // Blank text counts as empty: the label turns to 搜索方式 and the tap opens SearchDialog
        // instead of searching.
        edit.setText("  ");
        assertEquals("搜索方式", text(search, R.id.search_tip));
        click(search, R.id.search_tip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SearchDialog);
        assertTrue(dialog.isShowing());
        // Confirming only closes the dialog; no screen follows.
        click(dialog, R.id.sure);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    // A preset chip searches and is kept in sp_history, shown again on the next visit
    @Test
    public void presetChipIsKeptInHistory() {
        SearchActivity search = start(SearchActivity.class, new Intent());
        // This preset passes rule some alongside its text as method, unlike typed searches.
        click(search, R.id.second_tv);
        Intent intent = next(search, HotSearchActivity.class);
        assertEquals("成人自考", intent.getStringExtra("method"));
        assertEquals("some", intent.getStringExtra("rule"));
        assertTrue(rows(start(HotSearchActivity.class, intent)) > 0);

        // A new SearchActivity reads sp_history on creation, so the chip tapped on the earlier
        // instance comes back as the single child.
        SearchActivity again = start(SearchActivity.class, new Intent());
        FlowLayOut history = again.findViewById(R.id.history_layout);
        assertEquals(1, history.getChildCount());
        assertEquals("成人自考", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_constraint).getVisibility());

        // Clearing empties both the layout and the stored count, so the next visit shows no chips.
        click(again, R.id.clear_history);
        assertEquals(0, history.getChildCount());
        assertEquals(0, prefs("sp_history").getInt("count", 0));
    }

    // PhotoDAO.selectBySomeTip: photo_type, then pixel, print and file size, then the title; null on a miss
    @Test
    public void someTipSearchFallsThroughTheColumns() {
        Context app = RuntimeEnvironment.getApplication();
        // Each query uses a new PhotoDAO; 公务 hits photo_type and gives the same six rows as the
        // category screen.
        List<PhotoInfo> byType = new PhotoDAO(app).selectBySomeTip("photo", "公务");
        assertEquals(6, byType.size());
        List<PhotoInfo> byPixel = new PhotoDAO(app).selectBySomeTip("photo", "358x441");
        assertFalse(byPixel.isEmpty());
        for (PhotoInfo info : byPixel) assertEquals("358x441px", info.getPixel_size());
        List<PhotoInfo> byPrint = new PhotoDAO(app).selectBySomeTip("photo", "33x48mm");
        assertFalse(byPrint.isEmpty());
        for (PhotoInfo info : byPrint) assertEquals("33x48mm", info.getPrint_size());
        // Every result must hold kb in its file size, so a match taken on an earlier column would
        // fail the loop below.
        List<PhotoInfo> byFile = new PhotoDAO(app).selectBySomeTip("photo", "kb");
        assertFalse(byFile.isEmpty());
        for (PhotoInfo info : byFile) assertTrue(info.getFile_size().contains("kb"));
        List<PhotoInfo> byTitle = new PhotoDAO(app).selectBySomeTip("photo", "护照");
        assertFalse(byTitle.isEmpty());
        for (PhotoInfo info : byTitle) assertEquals("护照", info.getSpecification_title());
        PhotoDAO miss = new PhotoDAO(app);
        SQLiteDatabase connection = DBManager.getInstance(app).getConnect(); // the one the DAO took
        assertNull(miss.selectBySomeTip("photo", "没有这种规格"));
        // A miss answers null rather than an empty list, and the shared connection must be closed
        // by then; the message is what a failure prints.
        assertFalse("a miss leaves the database open", connection.isOpen());
    }

    /**
     * Taps the screen's custom entry and returns the dialog ShadowDialog saw last, asserted
     * showing so a tap that opens nothing fails here rather than later in type.
     */
    private static Dialog openCustom(Activity activity, int entry) {
        click(activity, entry);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Casts without a check: id must name an EditText inside the dialog.
     */
    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    // Custom size from home
    @Test
    public void customSizeOpensTheSpecWithTheTypedSize() {
        // Fields in order are pixel width and height, file size low and high, then DPI; the spec
        // screen shows them as 295x413px, 10-30kb and 300DPI under the title 自定义.
        MainActivity home = home();
        Dialog dialog = openCustom(home, R.id.custom);
        type(dialog, R.id.first_left_edit, "295");
        type(dialog, R.id.first_right_edit, "413");
        type(dialog, R.id.second_left_edit, "10");
        type(dialog, R.id.second_right_edit, "30");
        type(dialog, R.id.third_edit, "300");
        click(dialog, R.id.sure);
        assertFalse(dialog.isShowing());

        DescriptionActivity description = start(DescriptionActivity.class, next(home, DescriptionActivity.class));
        assertEquals("自定义", text(description, R.id.top));
        assertEquals("295x413px", text(description, R.id.middle_text_size));
        assertEquals("10-30kb", text(description, R.id.file_tip_size));
        assertEquals("300DPI", text(description, R.id.right_text_size));
    }

    // From search, an empty file-size field is refused and the dialog stays
    @Test
    public void customSizeWithAnEmptyFieldIsRefused() {
        // Only three of five fields are filled, leaving second_right_edit and third_edit empty, so
        // sure keeps the dialog open and starts nothing.
        SearchActivity search = start(SearchActivity.class, new Intent());
        Dialog dialog = openCustom(search, R.id.add_custom);
        type(dialog, R.id.first_left_edit, "295");
        type(dialog, R.id.first_right_edit, "413");
        type(dialog, R.id.second_left_edit, "10");
        click(dialog, R.id.sure);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    // Three colours: the dialog stores the choice, then the camera screen opens
    @Test
    public void colourChosenInTheDialogIsStoredAndTheCameraOpens() {
        MainActivity home = home();
        row(home, R.id.photo_recycler, 0).itemView.performClick();
        DescriptionActivity description = start(DescriptionActivity.class, next(home, DescriptionActivity.class));
        // For this spec right_btn opens the colour dialog, and blue is stored as soon as it shows,
        // before any tap.
        click(description, R.id.right_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("blue", selectedColour());
        // A swatch tap overwrites the stored colour at once, before sure is pressed.
        dialog.findViewById(R.id.right_circle).performClick();
        assertEquals("white", selectedColour());
        click(dialog, R.id.sure);

        // The chosen spec goes on under extra photo, not description as the spec screen received
        // it.
        Intent intent = next(description, PassportPhotoActivity.class);
        assertEquals("一寸", ((PhotoInfo) intent.getSerializableExtra("photo")).getSpecification_title());
    }

    /**
     * Builds the spec screen from a made-up PhotoInfo so a test picks only the background field;
     * every other field stays fixed.
     */
    private static DescriptionActivity description(String background) {
        PhotoInfo info = new PhotoInfo(9, "身份证", "358x441px", "26x32mm", "无要求", "350DPI", background,
                "", "常用寸照", "7");
        return start(DescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class).putExtra("description", info));
    }

    // Two colours offer the two swatches, the first preselected
    @Test
    public void twoColourSpecPreselectsTheFirst() {
        DescriptionActivity description = description("红、白");
        click(description, R.id.right_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("red", selectedColour());
        // With two colours the middle swatch is hidden but keeps its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.middle_relative).getVisibility());
        dialog.findViewById(R.id.right_circle).performClick();
        assertEquals("white", selectedColour());
    }

    // One colour needs no dialog; the album's picture goes to SelectColorActivity
    @Test
    public void oneColourSpecSkipsTheDialogAndTheAlbumLeadsToSelectColor() {
        DescriptionActivity description = description("白");
        // With one colour left_btn stores white at once and goes straight to the album, so no
        // dialog is ever created.
        click(description, R.id.left_btn);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("white", selectedColour());

        // A file Uri's path is passed on as it stands.
        Intent intent = pickInAlbum(description, Uri.parse("file:///sdcard/DCIM/me.jpg"));
        assertEquals("/sdcard/DCIM/me.jpg", intent.getStringExtra("path"));
        assertEquals("身份证", ((PhotoInfo) intent.getSerializableExtra("photo")).getSpecification_title());

        // a picture from Downloads, as newer systems name it
        click(description, R.id.left_btn);
        File download = new File("/sdcard/Download/me.jpg");
        // The document id is raw: plus the path, and what follows raw: must reach
        // SelectColorActivity unchanged.
        assertEquals(download.getPath(), pickInAlbum(description, downloadsDocument(download)).getStringExtra("path"));

        // a gallery app that names no file path: no path is passed on
        click(description, R.id.left_btn);
        assertNull(pickInAlbum(description, pathlessGalleryPicture()).getStringExtra("path"));
    }

    /** The album the spec screen opened hands this picture back: the SelectColorActivity that follows. */
    private static Intent pickInAlbum(DescriptionActivity description, Uri picked) {
        // Pops the album request so the next left_btn tap is read fresh; receiveResult then
        // matches the result to that request by its Intent.
        Intent album = shadowOf(description).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The picked Uri goes back as the result's data with RESULT_OK, as a picker returns it.
        shadowOf(description).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        return next(description, SelectColorActivity.class);
    }

    // Leaving the spec screen ends the thread that turns its pages
    @Test
    public void leavingTheSpecScreenEndsItsPageTimer() throws Exception {
        // Counting first keeps threads left by earlier tests out of the sum; exactly one more must
        // appear after setup.
        long before = pageTimers();
        PhotoInfo info = new PhotoInfo(9, "身份证", "358x441px", "26x32mm", "无要求", "350DPI", "白", "", "常用寸照", "7");
        ActivityController<DescriptionActivity> screen = Robolectric.buildActivity(DescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class).putExtra("description", info)).setup();
        waitUntil("the page timer", () -> pageTimers() == before + 1);
        // Pause, stop and destroy in order run the screen's own teardown; the count must then fall
        // back to the earlier value.
        screen.pause().stop().destroy();
        waitUntil("the page timer to end", () -> pageTimers() == before);
    }

    /** Live threads running DescriptionActivity's code. */
    private static long pageTimers() {
        // A thread counts when any frame is in DescriptionActivity or a nested or anonymous class
        // of it, since their names begin with the outer name.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(DescriptionActivity.class.getName()))).count();
    }

    // The tips screen
    @Test
    public void tipsScreenShowsTheFourTips() {
        MainActivity home = home();
        click(home, R.id.id_photo);
        StrategyActivity tips = start(StrategyActivity.class, next(home, StrategyActivity.class));
        assertEquals("拍照技巧", text(tips, R.id.tip_title));
        // Counts adapter items, so all four tips count whether or not they are bound.
        assertEquals(4, ((RecyclerView) tips.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
