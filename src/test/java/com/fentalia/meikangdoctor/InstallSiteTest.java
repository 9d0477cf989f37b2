/*
 * Tests step three of installing a device: choosing the site from the located place, a hospital
 * picked by region, or an address picked on a map, and what the step leaves in SystemConst.
 * openChooser builds step three, opens its hospital chooser and waits for a given number of
 * hospitals. pickHospital then passes the chooser's result back with receiveResult. setUp empties
 * the static marker and address, and tearDown clears the location system properties a test may
 * set. Tests that add broken or malformed hospital records to the server's table remove them in
 * finally.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static com.fentalia.meikangdoctor.TestSupport.server;
import static com.fentalia.meikangdoctor.TestSupport.signedInDoctor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.ChoiceHospitalActivity;
import com.fentalia.meikangdoctor.activity.InstallFourthActivity;
import com.fentalia.meikangdoctor.activity.InstallThirdActivity;
import com.fentalia.meikangdoctor.activity.MapActivity;
import com.fentalia.meikangdoctor.bean.HospitalInfos;
import com.fentalia.meikangdoctor.bean.provinceInfo;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Installing a device, step 3: the site (location, hospital by region, address on the map). */
@RunWith(RobolectricTestRunner.class)
public class InstallSiteTest {

    @Before
    public void setUp() throws Exception {
        server();
        signedInDoctor();
        // These SystemConst fields are static and outlive a test, so they are emptied so no check
        // can pass on values left by an earlier test.
        SystemConst.marker = "";
        SystemConst.installAddress = "";
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so any location override is cleared before the next test
        // runs.
        for (String key : new String[]{"lat", "lng", "province", "city", "district", "address"}) {
            System.clearProperty("standin.location." + key);
        }
    }

    /** Step 3 located, its hospital chooser open and showing the located district's hospitals. */
    private InstallThirdActivity third;
    /**
     * Kept so pickHospital can hand the chooser's result back under the intent of the original
     * request.
     */
    private ShadowActivity.IntentForResult toChooser;

    private ChoiceHospitalActivity openChooser(int hospitals) throws Exception {
        third = Robolectric.buildActivity(InstallThirdActivity.class).setup().get();
        // Runs work posted while step three was set up before the hospital row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        third.findViewById(R.id.ll_choice_hosp).performClick();
        toChooser = shadowOf(third).getNextStartedActivityForResult();
        ChoiceHospitalActivity chooser = Robolectric.buildActivity(ChoiceHospitalActivity.class, toChooser.intent).setup().get();
        await(() -> list(chooser, R.id.listview).getCount() == hospitals);
        return chooser;
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static void clickItem(ListView list, int position) {
        // The row view comes straight from the adapter with no convert view, because the chooser's
        // list is never laid out; the position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the chooser's answer back to step 3. */
    private void pickHospital(ChoiceHospitalActivity chooser, int position) {
        clickItem(list(chooser, R.id.listview), position);
        // Choosing a hospital must finish the chooser before its result is handed back.
        assertTrue(chooser.isFinishing());
        shadowOf(third).receiveResult(toChooser.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Another district of the located city: its hospitals replace the list. */
    private static void pickFutian(ChoiceHospitalActivity chooser) {
        chooser.findViewById(R.id.ll_area).performClick();
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup);
        int futian = -1;
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            // Remembers the index of the area with that name, the last one if there are several;
            // it stays -1 if none matches.
            futian = "福田区".equals(((provinceInfo) areas.getAdapter().getItem(i)).getName()) ? i : futian;
        }
        clickItem(areas, futian);
    }

    @Test
    public void chooseHospitalThroughRegionListsThenNext() throws Exception {
        ChoiceHospitalActivity chooser = openChooser(2);
        pickFutian(chooser);
        // Waiting on both the count and the name keeps the old list of two from satisfying the
        // check.
        await(() -> list(chooser, R.id.listview).getCount() == 1
                && "福田区中医院".equals(((HospitalInfos) list(chooser, R.id.listview).getItemAtPosition(0)).getHospName()));
        assertEquals("福田区", text(chooser, R.id.tv_area));

        pickHospital(chooser, 0);
        assertEquals("福田区中医院", text(third, R.id.ch_hosp));
        // Choosing the hospital also fills the address field with that hospital's address.
        assertEquals("广东省深圳市福田区北环大道6001号", text(third, R.id.et_scan));

        third.findViewById(R.id.bt_next).performClick();
        // The marker is longitude first, then latitude, and 1003 is the id of the chosen
        // hospital's record, the same record the malformed-reply test copies.
        assertEquals("114.066,22.555", SystemConst.marker);
        assertEquals("广东省深圳市福田区北环大道6001号", SystemConst.installAddress);
        assertEquals(1003, SystemConst.id);
        assertEquals("com.fentalia.meikangdoctor.activity.InstallFourthActivity",
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedHospitalRequestLeavesNoOldRows() throws Exception {
        ChoiceHospitalActivity chooser = openChooser(2);
        JsonObject broken = new JsonObject(); // the hospital list of 福田区 fails while it is there
        broken.addProperty("areaCode", 440304);
        // isDel is an object instead of a plain value.
        broken.add("isDel", new JsonObject());
        server().table("hospitals").add(broken);
        try {
            pickFutian(chooser);
            // The failed request is expected to show the connection error toast.
            await(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server().table("hospitals").remove(broken);
        }
        // After the failure the list is empty, not left with the two hospitals of the first
        // district.
        assertEquals(0, list(chooser, R.id.listview).getCount());
    }

    @Test
    public void malformedHospitalReplyShowsTheEntriesBeforeIt() throws Exception {
        ChoiceHospitalActivity chooser = openChooser(2);
        // A copy of hospital 1003 without townCode is added after the original, so the reply lists
        // the good entry first.
        JsonObject malformed = StandInServer.find(server().table("hospitals"), "id", "1003").deepCopy();
        malformed.remove("townCode");
        server().table("hospitals").add(malformed);
        try {
            pickFutian(chooser);
            // Only the entry before the malformed one is expected in the list.
            await(() -> list(chooser, R.id.listview).getCount() == 1);
        } finally {
            server().table("hospitals").remove(malformed);
        }
        assertEquals("福田区中医院", ((HospitalInfos) list(chooser, R.id.listview).getItemAtPosition(0)).getHospName());
    }

    @Test
    public void otherSiteAfterAHospitalInstallSendsNoHospital() throws Exception {
        pickHospital(openChooser(2), 0);
        third.findViewById(R.id.bt_next).performClick();
        // The first install leaves SystemConst.id at 1001, the chosen hospital's id, when the next
        // install starts.
        assertEquals(1001, SystemConst.id);
        // the next install, at another site
        InstallThirdActivity other = Robolectric.buildActivity(InstallThirdActivity.class).setup().get();
        ((RadioButton) other.findViewById(R.id.rb_other)).setChecked(true);
        ((TextView) other.findViewById(R.id.et_scan)).setText("深圳市南山区海月花园3栋");
        other.findViewById(R.id.bt_next).performClick();
        // Steps one and two are skipped by setting their SystemConst values directly.
        SystemConst.mkMedicalInstrumenId = "SN2017101";
        SystemConst.ids = "101";
        SystemConst.simCode = "";
        InstallFourthActivity fourth = Robolectric.buildActivity(InstallFourthActivity.class).setup().get();
        ((TextView) fourth.findViewById(R.id.et_contactman)).setText("陈先生");
        ((TextView) fourth.findViewById(R.id.et_contact_phone)).setText("13800138001");
        fourth.findViewById(R.id.bt_next).performClick();
        // the reply opens the activation result (the steps started before it are passed over)
        await(() -> {
            // Each poll takes one started intent off the list, so earlier steps are consumed until
            // the last step's intent turns up.
            Intent started = shadowOf(fourth).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().endsWith(".InstallLastActivity");
        });
        JsonObject record = TestSupport.currentInstall("SN2017101");
        assertEquals("陈先生", record.get("contactMan").getAsString());
        // A site other than a hospital is sent with installType "2" and a null hosId, so the
        // earlier install's 1001 does not leak into it.
        assertEquals("2", record.get("installType").getAsString());
        assertTrue(record.get("hosId").isJsonNull());
    }

    @Test
    public void regionChainFollowsTheLocatedPlace() throws Exception {
        // These overrides move the located place to another city and district, and the chooser
        // then shows that district's one hospital.
        System.setProperty("standin.location.lat", "23.13");
        System.setProperty("standin.location.lng", "113.36");
        System.setProperty("standin.location.city", "广州市");
        System.setProperty("standin.location.district", "天河区");
        ChoiceHospitalActivity chooser = openChooser(1);
        assertEquals("广州市", SystemConst.city);
        assertEquals("天河区人民医院", ((HospitalInfos) list(chooser, R.id.listview).getItemAtPosition(0)).getHospName());
        // The three region labels must follow the located place, joined here with single spaces.
        assertEquals("广东省 广州市 天河区", text(chooser, R.id.tv_province) + " " + text(chooser, R.id.tv_city) + " " + text(chooser, R.id.tv_area));
    }

    @Test
    public void hospitalWithoutMarkerIsFoundBySuggestion() throws Exception {
        ChoiceHospitalActivity chooser = openChooser(2);
        // Position 1 is a hospital with no marker, so its coordinates arrive later from a
        // suggestion search, hence the await.
        pickHospital(chooser, 1);
        assertEquals("蛇口社区健康服务中心", text(third, R.id.ch_hosp));
        await(() -> "113.915,22.486".equals(SystemConst.marker));
        assertEquals("蛇口社区健康服务中心", text(third, R.id.et_scan));
    }

    @Test
    public void mapAddressComesBack() throws Exception {
        third = Robolectric.buildActivity(InstallThirdActivity.class).setup().get();
        // Work posted during setup runs before the map row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        third.findViewById(R.id.v_map).performClick();
        ShadowActivity.IntentForResult toMap = shadowOf(third).getNextStartedActivityForResult();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap.intent).setup().get();
        // the located point, described by the nearest known place
        await(() -> text(map, R.id.tv_add).startsWith("南山区政府附近"));

        ((SearchView) map.findViewById(R.id.sv)).setQuery("海岸城", true);
        RecyclerView results = (RecyclerView) map.findViewById(R.id.lv_search);
        // The query should produce exactly one result row.
        await(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        // Tapping the result sets the marker at once, before the map is described again.
        assertEquals("113.936,22.517", SystemConst.marker);
        // the map moved there: its centre is described again
        await(() -> text(map, R.id.tv_add).equals("海岸城购物中心附近0米"));
        map.findViewById(R.id.tv_ok).performClick();
        // The map's result is handed back under the request's intent, and step three puts the
        // described address into its address field.
        shadowOf(third).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("海岸城购物中心附近0米", text(third, R.id.et_scan));
    }
}
