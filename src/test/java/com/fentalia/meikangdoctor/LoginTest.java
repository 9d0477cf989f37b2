/*
 * Walks the first-run, login and auto-login flows and the main screen under Robolectric, against
 * TestSupport's server. Screens are chained by reading the intent the current activity started.
 * next() takes a start that has already happened, while startedBy() waits for one that follows a
 * server reply. Both build the target activity from that same intent. The state the app writes is
 * read back from the "config" and "ReferenceValue" shared preferences, from medical.db, from the
 * app's data directory and from SystemConst's static fields. grid() and tap() check which screens
 * the home grid opens for a given role JSON.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentalia.meikangdoctor.activity.GuideActivity;
import com.fentalia.meikangdoctor.activity.LoginActivity;
import com.fentalia.meikangdoctor.activity.MainTab;
import com.fentalia.meikangdoctor.activity.WelcomeActivity;
import com.fentalia.meikangdoctor.utils.SqliteDBGetter;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J1 first run, J2 log in, J3 auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The application context, set in setUp and used to open preferences, the database and files.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Nothing is waited for here, so the start must already be queued. A null intent fails with a
     * NullPointerException rather than an assertion.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The class is loaded from the intent's name, so callers can check which screen opened, for
     * example MainTab after a good auto-login or LoginActivity after a refused one.
     */
    private Activity startedBy(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup().get();
    }

    private SharedPreferences config() {
        return app.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Shared by the login tests, so each one starts from the welcome screen and the guide, not
     * from a LoginActivity built directly.
     */
    private LoginActivity firstRunToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GuideActivity guide = next(welcome, GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(3);
        // Time is moved on in two steps after the swipe to page 3, and the enter button only
        // counts once isShown is true.
        TestSupport.idleFor(100);
        TestSupport.idleFor(600);
        View enter = guide.findViewById(R.id.tvInNew);
        assertTrue(enter.isShown());
        enter.performClick();
        return next(guide, LoginActivity.class);
    }

    private Activity logIn(LoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_edit_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return startedBy(login);
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheLoginScreen() {
        LoginActivity login = firstRunToLogin();
        // With "yes" as the default, the check fails if the guide never wrote the first-run flag.
        assertEquals("no", config().getString("isFirstUse20151223", "yes"));
        assertTrue(login.findViewById(R.id.login_edit_account).isShown());
        assertTrue(login.findViewById(R.id.login_edit_password).isShown());
        assertTrue(login.findViewById(R.id.login_btn).isShown());
        // the screen opens with no field focused, so the links stay until a field is tapped
        assertTrue(login.findViewById(R.id.forget_password_btn).isShown());
        // The item table exists but is empty before any login; the login test below finds rows in
        // it.
        Cursor c = SqliteDBGetter.newInstance().openDatabase(app, "medical.db").rawQuery("SELECT * FROM testProjectItem", null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void logInStoresTheAccountAndReferenceValuesAndOpensTheMainScreen() throws Exception {
        Activity main = logIn(firstRunToLogin(), "13800000001", "123456");
        assertTrue(main instanceof MainTab);
        // The doctor's id and name are read back from static fields, which the login reply fills
        // in.
        assertEquals("1", SystemConst.doctorId);
        assertEquals("王医生", SystemConst.realName);
        assertEquals("13800000001", config().getString("PHONELOGIN", ""));
        // The reference values are written after the main screen opens, so the test waits for one
        // key before reading its value.
        await(() -> app.getSharedPreferences("ReferenceValue", Context.MODE_PRIVATE).contains("20101High"));
        assertEquals("140", app.getSharedPreferences("ReferenceValue", Context.MODE_PRIVATE).getString("20101High", ""));
        // Item code 20201 must be stored in medical.db with the name 血糖 once the login has
        // completed.
        Cursor c = SqliteDBGetter.newInstance().openDatabase(app, "medical.db")
                .rawQuery("SELECT testItemName FROM testProjectItem WHERE testItemCode = ?", new String[]{"20201"});
        assertTrue(c.moveToFirst());
        assertEquals("血糖", c.getString(0));
        c.close();
        // the doctor's QR image saved at login shows on 我的
        File qr = new File(app.getFilesDir().getParent(), "qr_docimg.jpg");
        // The file only counts once it is non-empty, meaning the download has been written out.
        await(() -> qr.length() > 0);
        main.findViewById(R.id.rb_me).performClick();
        // Lets the tab switch run before the image view is checked.
        TestSupport.idleFor(100);
        assertNotNull(((ImageView) main.findViewById(R.id.iv_qr_me)).getDrawable());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessage() throws Exception {
        LoginActivity login = firstRunToLogin();
        login.findViewById(R.id.login_btn).performClick();
        // The empty-field check runs before any request is made, so the toast can be read right
        // away without waiting.
        assertEquals("账号输入为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_edit_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        // This message comes from the server's reply, so the test waits for it, and the assertion
        // after it checks that no screen was started.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** A later start with the account that an earlier login saved: the screen the start opens. */
    private Activity startWithSavedAccount(String phone, String password) throws Exception {
        // commit() writes the values at once, so the WelcomeActivity built on the next line
        // already sees the saved account. The password value is stored exactly as the caller
        // passes it.
        config().edit().putString("isFirstUse20151223", "no").putString("PHONELOGIN", phone)
                .putString("PASSWORDLOGIN", password).commit();
        return startedBy(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    @Test
    public void startLogsInWithTheSavedAccount() throws Exception {
        // A good saved login opens MainTab and fills SystemConst.PHONENUM with the saved phone.
        assertTrue(startWithSavedAccount("13800000001", "e14fcd72fc01736928c70c08a0328de5") instanceof MainTab);
        assertEquals("13800000001", SystemConst.PHONENUM);
    }

    @Test
    public void startSignsAnAccountOfAnotherKindIntoImWithTheSavedPhone() throws Exception {
        assertTrue(startWithSavedAccount("13900000001", "e14fcd72fc01736928c70c08a0328de5") instanceof MainTab);
        // For this account the IM login user is the saved phone number, 13900000001.
        assertEquals("13900000001", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void startOpensTheLoginScreenWhenTheServerRefuses() throws Exception {
        // When the server refuses the saved password, the start ends on the login screen instead
        // of MainTab.
        assertTrue(startWithSavedAccount("13800000001", "stale") instanceof LoginActivity);
    }

    private RecyclerView grid(String roles) {
        // The role JSON goes into SystemConst.roleInfoJson before MainTab is built, which is what
        // the grid is filled from.
        TestSupport.signedInDoctor();
        SystemConst.roleInfoJson = roles;
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        TestSupport.idleFor(100);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_main);
        // The 1080×1920 layout makes view holders for the grid, so
        // findViewHolderForAdapterPosition has something to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private String tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A start may be recorded on the activity or, if made from the application context, on the
        // application, so both are checked.
        Intent intent = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // An explicit intent gives a short name relative to the package, such as
        // ".activity.LeaseActivity". An implicit one is resolved through the package manager,
        // which gives a full name such as the report screen in another package.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void homeGridFollowsTheRoles() {
        // Role 12 alone gives five entries, checked in the order of the screens array.
        RecyclerView single = grid("[{\"role_id\":12}]");
        String[] screens = {".activity.MySigningPeopleSetActivity", ".activity.LeaseActivity", ".activity.TestingEquipment",
                ".activity.DataReportActivity", "com.fentalia.reporquerymodule.ReportListActivity"};
        assertEquals(5, single.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], tap(single, i));
        }
        // Adding role 20 after 12 puts the install screen at index 4, ahead of the report list at
        // index 5.
        RecyclerView several = grid("[{\"role_id\":12},{\"role_id\":20}]");
        assertEquals(6, several.getAdapter().getItemCount());
        assertEquals(".activity.InstallEquipmentActivity", tap(several, 4));
        assertEquals("com.fentalia.reporquerymodule.ReportListActivity", tap(several, 5));
        RecyclerView installer = grid("[{\"role_id\":20}]");
        assertEquals(1, installer.getAdapter().getItemCount());
        assertEquals(".activity.InstallEquipmentActivity", tap(installer, 0));
        // With role 20 listed first, only the install entry appears, even though role 12 follows
        // it.
        RecyclerView installerFirst = grid("[{\"role_id\":20},{\"role_id\":12}]");
        assertEquals(1, installerFirst.getAdapter().getItemCount());
        assertEquals(".activity.InstallEquipmentActivity", tap(installerFirst, 0));
    }

    @Test
    public void mainTabsHoldTheirPages() {
        TestSupport.signedInDoctor();
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        int[] tabs = {R.id.rb_info, R.id.rb_news, R.id.rb_me, R.id.rb_home};
        String[] pages = {"InformationActivity", "ConversationFragment", "MeFragment", "MainFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestSupport.idleFor(100);
            // On each tab exactly one fragment must be visible, and it must be that tab's page.
            int shown = 0;
            for (android.support.v4.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page.isVisible()) {
                    shown++;
                    assertEquals(pages[i], page.getClass().getSimpleName());
                }
            }
            assertEquals(1, shown);
        }
        // After all four tabs have been visited there are four fragments. Each page is made once
        // and kept, not added again on every switch.
        assertEquals(tabs.length, main.getSupportFragmentManager().getFragments().size());
    }
}
