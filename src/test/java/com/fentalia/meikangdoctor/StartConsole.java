package com.fentalia.meikangdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * The start: plays the phone's part for the app under Robolectric. Launches the manifest's
 * launcher activity against the stand-in server, then reads commands from standard input:
 * tap <id>, type <id> <text>, row <listId> <n> (for a pager: turn to page n), back, quit. After each it runs the main looper
 * (advancing the clock for delayed posts, waiting for HTTP replies) and prints the top window.
 * Not a test: surefire skips it; the README's start command runs it in its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StartConsole {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(launcher);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        settle();
        print();
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("quit")) {
                break;
            }
            try {
                command(words);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
    }

    private void command(String[] words) {
        switch (words[0]) {
            case "tap":
                find(words[1]).performClick();
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "row": {
                View list = find(words[1]);
                int n = Integer.parseInt(words[2]);
                if (list instanceof ViewPager) {
                    ((ViewPager) list).setCurrentItem(n);
                } else if (list instanceof AdapterView) {
                    AdapterView<?> adapterView = (AdapterView<?>) list;
                    View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
                    adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
                } else {
                    RecyclerView recycler = (RecyclerView) list;
                    for (int i = 0; i < recycler.getChildCount(); i++) {
                        if (recycler.getChildAdapterPosition(recycler.getChildAt(i)) == n) {
                            recycler.getChildAt(i).performClick();
                        }
                    }
                }
                break;
            }
            case "back":
                if (dialog() != null) {
                    dialog().dismiss();
                } else {
                    top().onBackPressed();
                }
                break;
            default:
                System.out.println("? commands: tap <id>, type <id> <text>, row <listId> <n>, back, quit");
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("! nothing handles " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("! " + e);
        }
    }

    /** Runs the looper for about two seconds of app time, following started and finished activities. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            TestSupport.idleFor(200);
            Intent started;
            while ((started = nextStarted()) != null) {
                open(started);
            }
            for (ActivityController<? extends Activity> done : new ArrayList<>(stack)) {
                if (done.get().isFinishing()) {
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
                    done.pause().stop().destroy();
                }
            }
            Thread.sleep(100);
        }
    }

    private Intent nextStarted() {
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
        return latest != null && latest.isShowing() ? latest : null;
    }

    private View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        }
        View found = null;
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (dialog() != null) {
            found = dialog().getWindow().getDecorView().findViewById(id);
        }
        if (found == null && popup != null && popup.isShowing()) {
            found = popup.getContentView().findViewById(id);
        }
        if (found == null) {
            found = top().getWindow().getDecorView().findViewById(id);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return found;
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== (the app has closed)");
            return;
        }
        System.out.println("== " + top().getClass().getName());
        dump(top().getWindow().getDecorView(), "  ");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("-- popup");
            dump(popup.getContentView(), "  ");
        }
        if (dialog() != null) {
            System.out.println("-- dialog");
            dump(dialog().getWindow().getDecorView(), "  ");
        }
        System.out.println("> ");
    }

    private void dump(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String name = view.getId() > 0 ? name(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (name != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (name == null ? "-" : name) + " " + view.getClass().getSimpleName()
                    + (text == null ? "" : " \"" + text.replace('\n', ' ') + "\"")
                    + (view instanceof Button || view.isClickable() ? " [tap]" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean list = view instanceof AdapterView || view instanceof RecyclerView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (list) {
                    int position = view instanceof AdapterView ? ((AdapterView<?>) view).getFirstVisiblePosition() + i
                            : ((RecyclerView) view).getChildAdapterPosition(group.getChildAt(i));
                    System.out.println(indent + "  row " + position + ":");
                }
                dump(group.getChildAt(i), indent + (list ? "    " : "  "));
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
