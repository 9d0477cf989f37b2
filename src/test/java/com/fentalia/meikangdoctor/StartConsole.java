/*
 * Runs the app interactively under Robolectric: it launches the launcher activity, reads one
 * command per line from standard input, acts on views of the top window and prints the screen
 * after each command. It keeps its own stack of activity controllers. settle() idles the main
 * looper, runs computeScroll over the shown windows, opens started activities and destroys
 * finishing ones, handing a result to the screen below. Views are named by resource id and
 * searched in window order, dialog, popup, then activity. print() dumps shown views with an id or
 * text, list rows by position, chart data sets and toasts not yet printed.
 */
package com.fentalia.meikangdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start: plays the phone's part for the app under Robolectric. Launches the manifest's
 * launcher activity against the stand-in server, then reads commands from standard input:
 * tap <id> [k], type <id> <text>, row <listId>|dialog <n>, scroll <listId> <n>, ime <id>, date <yyyy-mm-dd>,
 * pick <file>, back, launch, quit (see the README). After each it runs the main looper (advancing the clock for
 * delayed posts, waiting for HTTP replies) and prints the top window and the toasts shown since.
 * Not a test: surefire skips it; the README's start command runs it in its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StartConsole {
    /**
     * Open activities, top first: push and peek both work on the head of the deque.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * A GET_CONTENT intent no activity handles, held until a pick command answers it.
     */
    private Intent pendingChooser;
    /**
     * How many of the application's shown toasts are already printed, so each toast prints once.
     */
    private int toastsPrinted;

    @Test
    public void run() throws Exception {
        TestSupport.server();
        // the user's taps and swipes are touches: the phone is in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Launching before the loop gives the first print a screen to show.
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        settle();
        print();
        for (String line; (line = in.readLine()) != null; ) {
            // A limit of 3 keeps the rest of the line whole: "type note a b c" gives type, note
            // and "a b c"; an empty line gives one empty word and the help text.
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("quit")) {
                break;
            }
            try {
                // A failing command prints its exception and the loop goes on; the screen is still
                // settled and printed.
                command(words);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
    }

    private void command(String[] words) throws Exception {
        switch (words[0]) {
            case "tap":
                // The optional k picks the k-th shown view with that id, 0 by default.
                find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0).performClick();
                break;
            case "type":
                ((EditText) find(words[1], 0)).setText(words.length > 2 ? words[2] : "");
                break;
            case "row":
                // "row dialog n" searches the shown dialog or popup instead of looking up an id.
                row(words[1].equals("dialog") ? dialogList() : find(words[1], 0), Integer.parseInt(words[2]));
                break;
            case "scroll":
                scroll(find(words[1], 0), Integer.parseInt(words[2]));
                break;
            case "ime": {
                TextView field = (TextView) find(words[1], 0);
                // Masking with IME_MASK_ACTION keeps only the action part of the field's IME
                // options, the action its keyboard's enter key would send.
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "date": {
                String[] date = words[1].split("-");
                DatePicker picker = (DatePicker) first(topWindows(), DatePicker.class);
                // DatePicker months count from 0, so month 3 is passed as 2.
                picker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                break;
            }
            case "pick":
                if (pendingChooser == null) {
                    throw new IllegalStateException("no picture chooser is open");
                }
                // the gallery answers with the chosen picture's uri
                shadowOf(top()).receiveResult(pendingChooser, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(words[1]).getAbsoluteFile())));
                // Cleared so each chooser is answered once; a second pick throws.
                pendingChooser = null;
                break;
            case "back":
                pressBack();
                break;
            case "launch":
                launch();
                break;
            default:
                System.out.println("? commands: tap <id> [k], type <id> <text>, row <listId>|dialog <n>, scroll <listId> <n>,"
                        + " ime <id>, date <yyyy-mm-dd>, pick <file>, back, launch, quit");
        }
    }

    /** As tapping the app's icon: starts the launcher activity. */
    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's launcher activity.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    /** Picks row n: of a list or spinner, a pager's page, the picker's wheel. */
    private void row(View list, int n) {
        if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(n);
        } else if (list instanceof NumberPicker) {
            ((NumberPicker) list).setValue(n);
        } else if (list instanceof Spinner) {
            ((Spinner) list).setSelection(n);
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // getChildAt counts from the first visible row: n 12 with first visible 10 gives child
            // 2.
            View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
        } else {
            // RecyclerView rows are found by adapter position among the bound children; null when
            // row n is not bound.
            View row = recyclerRow((RecyclerView) list, n);
            if (row == null) {
                throw new IllegalArgumentException("row " + n + " is not shown (scroll to it)");
            }
            row.performClick();
        }
    }

    /** The list (or the picker's wheel) of the shown dialog or popup. */
    private View dialogList() {
        List<View> windows = topWindows();
        // The activity's window is removed, so only the dialog or popup is searched: an
        // AdapterView first, then a RecyclerView, then a NumberPicker.
        windows.remove(top().getWindow().getDecorView());
        View list = first(windows, AdapterView.class);
        if (list == null) {
            list = first(windows, RecyclerView.class);
        }
        return list != null ? list : first(windows, NumberPicker.class);
    }

    /** Scrolls until row n is laid out and shown (on a ScrollView: to its child n), as a swipe does. */
    private void scroll(View view, int n) throws InterruptedException {
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            View content = scrollView.getChildAt(0);
            // Child n of the ScrollView's content, or the content itself when that is a single
            // view.
            View child = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(n) : content;
            scrollView.smoothScrollTo(0, child.getTop());
            return;
        }
        // Each step is a third of the view's height, at least 1 pixel so a zero-height view still
        // moves.
        int step = Math.max(view.getHeight() / 3, 1);
        // At most 300 steps, so a row that never shows cannot loop forever.
        for (int i = 0; i < 300; i++) {
            View row = view instanceof AbsListView
                    ? ((AbsListView) view).getChildAt(n - ((AbsListView) view).getFirstVisiblePosition())
                    : recyclerRow((RecyclerView) view, n);
            int direction;
            if (row == null) {
                // A row not laid out is above or below the first shown position, which gives the
                // direction.
                direction = n < firstPosition(view) ? -1 : 1;
            } else if (row.getTop() < view.getPaddingTop()) {
                direction = -1;
            } else if (row.getBottom() > view.getHeight() - view.getPaddingBottom()) {
                direction = 1;
            } else {
                return;
            }
            // at the end, the list may still grow: the next page is loading
            for (int wait = 0; wait < 10 && !view.canScrollVertically(direction); wait++) {
                // Up to 10 rounds of 200 ms of looper time plus 50 ms of real time let an HTTP
                // reply add rows.
                TestSupport.idleFor(200);
                Thread.sleep(50);
            }
            if (!view.canScrollVertically(direction)) {
                // Still at the end after waiting: the row cannot be shown, so scrolling stops.
                return;
            }
            if (view instanceof AbsListView) {
                ((AbsListView) view).scrollListBy(direction * step);
            } else {
                view.scrollBy(0, direction * step);
            }
            TestSupport.idleFor(100);
            Thread.sleep(20);
        }
    }

    private static int firstPosition(View list) {
        if (list instanceof AdapterView) {
            return ((AdapterView<?>) list).getFirstVisiblePosition();
        }
        RecyclerView recycler = (RecyclerView) list;
        // The first child's adapter position, or 0 while nothing is bound.
        return recycler.getChildCount() == 0 ? 0 : recycler.getChildAdapterPosition(recycler.getChildAt(0));
    }

    private static View recyclerRow(RecyclerView recycler, int n) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAdapterPosition(recycler.getChildAt(i)) == n) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    /** The back key, as a key event to the top window: a shown dialog or popup first, else the activity. */
    private void pressBack() {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        // An up event copied from the down event, so both share key code and time, as one key
        // press.
        KeyEvent up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP);
        PopupWindow popup = popup();
        // Back on a closed app is an error; a shown dialog takes the key first, then a popup, else
        // the top activity.
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app has closed");
        } else if (dialog() != null) {
            dialog().dispatchKeyEvent(down);
            dialog().dispatchKeyEvent(up);
        } else if (popup != null) {
            popup.getContentView().getRootView().dispatchKeyEvent(down);
            popup.getContentView().getRootView().dispatchKeyEvent(up);
        } else {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
    }

    private Activity top() {
        // The head of the deque is the top screen; callers check the stack is not empty first.
        return stack.peek().get();
    }

    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            // An unhandled GET_CONTENT is the picture chooser: it is kept for a later pick command
            // instead of being dropped.
            if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                pendingChooser = intent;
                System.out.println("! picture chooser open: pick <file>");
            } else {
                System.out.println("! nothing handles " + intent);
            }
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() runs the activity's create, start and resume before it is pushed on top.
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("! " + e);
        }
    }

    /** Runs the looper for about two seconds of app time, following started and finished activities. */
    private void settle() throws InterruptedException {
        // 15 rounds, each idling 200 ms through TestSupport.idleFor and sleeping 100 ms of real
        // time for background replies.
        for (int i = 0; i < 15; i++) {
            TestSupport.idleFor(200);
            for (View window : topWindows()) {
                frame(window);
            }
            Intent started;
            // Drains every started intent, since one screen can start another in the same round.
            while ((started = nextStarted()) != null) {
                open(started);
            }
            // A copy is walked so finished controllers can be removed from the stack inside the
            // loop.
            for (ActivityController<? extends Activity> done : new ArrayList<>(stack)) {
                if (done.get().isFinishing()) {
                    // Only a finished top screen hands back a result, and only to the screen that
                    // is top after it goes.
                    boolean wasTop = done == stack.peek();
                    stack.remove(done);
                    if (wasTop && !stack.isEmpty()) {
                        try {
                            // hands the result back when the screen below started this one for a result
                            shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                                    shadowOf(done.get()).getResultIntent());
                        } catch (RuntimeException notForResult) {
                        }
                    }
                    // Drives the finished activity through the rest of its lifecycle so its
                    // onPause, onStop and onDestroy run.
                    done.pause().stop().destroy();
                }
            }
            Thread.sleep(100);
        }
    }

    /** A drawn frame's part that moves views: drawers, pagers and scrollers settle by computeScroll. */
    private static void frame(View view) {
        // Called on every view of the tree, since any of them can be mid-scroll.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private Intent nextStarted() {
        // Each open activity's shadow is checked first, then the application's, for intents
        // started from a context.
        for (ActivityController<? extends Activity> controller : stack) {
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while showing; a dismissed one is ignored.
        return latest != null && latest.isShowing() ? latest : null;
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The shown windows' roots, the top one first: dialog, popup, activity. */
    private List<View> topWindows() {
        // Windows are listed top first, so searches find a dialog's views before the activity's.
        List<View> windows = new ArrayList<>();
        if (dialog() != null) {
            windows.add(dialog().getWindow().getDecorView());
        }
        if (popup() != null) {
            windows.add(popup().getContentView());
        }
        if (!stack.isEmpty()) {
            windows.add(top().getWindow().getDecorView());
        }
        return windows;
    }

    private static View first(List<View> windows, Class<?> type) {
        for (View window : windows) {
            List<View> found = new ArrayList<>();
            collect(window, type, 0, found);
            // Returns the first match of the first window that has any, so the top window wins.
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /** The shown views of a type, or with an id, in the printed order. */
    private static void collect(View view, Class<?> type, int id, List<View> found) {
        // Hidden views and all their children are skipped.
        if (!view.isShown()) {
            return;
        }
        // A null type means the view is matched by id instead.
        if (type != null ? type.isInstance(view) : view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, id, found);
            }
        }
    }

    /** The k-th shown view with that id, the top window's first. */
    private View find(String idName, int k) {
        // The app's own ids are looked up first, then the platform's, as for views in platform
        // dialogs.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (View window : topWindows()) {
            collect(window, null, id, found);
        }
        // id 0 means the name is found in neither package.
        if (id == 0 || found.size() <= k) {
            throw new IllegalArgumentException("no view " + idName + (k > 0 ? " " + k : ""));
        }
        return found.get(k);
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== (the app has closed)");
        } else {
            System.out.println("== " + top().getClass().getName());
            dump(top().getWindow().getDecorView(), "  ");
            if (popup() != null) {
                System.out.println("-- popup");
                dump(popup().getContentView(), "  ");
            }
            if (dialog() != null) {
                System.out.println("-- dialog");
                dump(dialog().getWindow().getDecorView(), "  ");
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            // The toast's text is read from its shadow's "text" field by reflection.
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsPrinted)), "text");
            System.out.println("toast \"" + text + "\"");
        }
        System.out.println("> ");
    }

    private void dump(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        // getId() > 0 skips views without an id, whose id is -1.
        String name = view.getId() > 0 ? name(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // Only views with a name or some text are printed; their children are still walked.
        if (name != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (name == null ? "-" : name) + " " + view.getClass().getSimpleName()
                    + (text == null ? "" : " \"" + text.replace('\n', ' ') + "\"")
                    + (view instanceof ImageView ? picture((ImageView) view) : "")
                    + (view instanceof Button || view.isClickable() ? " [tap]" : ""));
        }
        if (view instanceof Chart && ((Chart<?>) view).getData() != null) {
            // Each data set prints as label=value pairs, its x index mapped to the chart's x
            // labels.
            List<String> xVals = ((Chart<?>) view).getData().getXVals();
            for (DataSet set : ((Chart<?>) view).getData().getDataSets()) {
                StringBuilder values = new StringBuilder();
                for (Entry entry : set.getYVals()) {
                    int x = entry.getXIndex();
                    values.append(values.length() == 0 ? "" : ", ")
                            .append(xVals != null && x < xVals.size() ? xVals.get(x) : String.valueOf(x)).append('=').append(entry.getVal());
                }
                System.out.println(indent + "  set \"" + set.getLabel() + "\": " + values);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean list = view instanceof AdapterView || view instanceof RecyclerView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (list) {
                    // An AdapterView row's position is first visible plus child index; a
                    // RecyclerView child's comes from the RecyclerView.
                    int position = view instanceof AdapterView ? ((AdapterView<?>) view).getFirstVisiblePosition() + i
                            : ((RecyclerView) view).getChildAdapterPosition(group.getChildAt(i));
                    System.out.println(indent + "  row " + position + ":");
                }
                dump(group.getChildAt(i), indent + (list ? "    " : "  "));
            }
        }
    }

    /** Whether the image view holds a picture (its image, else its background) and the picture's size. */
    private static String picture(ImageView view) {
        // The view's image, else its background, as the picture the view shows.
        Drawable drawable = view.getDrawable() != null ? view.getDrawable() : view.getBackground();
        if (drawable == null) {
            return " (no picture)";
        }
        // Drawables without a size, such as a plain color, report an intrinsic width of -1, so
        // only "(picture)" prints.
        return drawable.getIntrinsicWidth() > 0
                ? " (picture " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + ")" : " (picture)";
    }

    private static String name(View view) {
        try {
            // An id that is not a resource throws, and the view prints with no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
