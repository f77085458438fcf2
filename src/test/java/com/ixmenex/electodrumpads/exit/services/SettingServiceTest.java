/*
 * Tests SettingService against a local AppAdminServer that serves stubs/appadmin/apps.json on a
 * free port. Before each test, Common.PreviewURL points at that server and the shared Common lists
 * are emptied. The service finishes its work asynchronously, so await() alternates sleeping with
 * draining the main looper until the service stops itself. The tests cover the lists and database
 * rows the service stores, a view counted through Common.getDataSetDown, a server that is down,
 * and the market link from Common.getApp.
 */
package com.ixmenex.electodrumpads.exit.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.ixmenex.electodrumpads.activity.MainActivity;

import appadmin.AppAdminServer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingServiceTest {
    private AppAdminServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort() then reads back.
        server = new AppAdminServer(0, "stubs/appadmin/apps.json");
        Common.PreviewURL = "http://127.0.0.1:" + server.getPort() + "/appAdmin";
        // The Common lists are static, so clearing them keeps one test's results out of the next.
        Common.withBannersArrayList.clear();
        Common.commonAllAppsArrayList.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, or for at most ten seconds. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the ten-second limit. The looper is idled each round so that
        // responses posted to the main thread are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private static SettingService runService() {
        return Robolectric.buildService(SettingService.class).create().get();
    }

    @Test
    public void mainActivityStartsTheServiceWhichStoresTheDevelopersOtherApps() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // Starting MainActivity asks for SettingService, but Robolectric does not run a started
        // service, so the test creates one itself.
        assertEquals(SettingService.class.getName(), started.getComponent().getClassName());

        SettingService service = runService();
        assertTrue(await(() -> shadowOf(service).isStoppedBySelf()));
        // Two apps in the stub carry a promo banner; the first is Piano Keys, from account Pad
        // Studio, with 5 views.
        assertEquals(2, Common.withBannersArrayList.size());
        WithBanner first = Common.withBannersArrayList.get(0);
        assertEquals("Piano Keys", first.AppName);
        assertEquals("Pad Studio", first.AcName);
        assertEquals("5", first.Views);

        ArrayList<String> stored = new ArrayList<>();
        for (CommonAllApp entry : Common.commonAllAppsArrayList)
            stored.add(entry.getPackageName());
        assertEquals(5, stored.size());
        // Five packages are stored; neither this app's own package nor com.example.flashlight is
        // among them.
        assertFalse(stored.contains(activity.getPackageName()));
        assertFalse(stored.contains("com.example.flashlight"));
        assertTrue(stored.contains("com.example.metronome"));

        SQLiteDatabase db = app.openOrCreateDatabase(SettingDatabaseAdapter.DATABASE_NAME, 0, null);
        Cursor rows = db.rawQuery("SELECT COUNT(*) FROM CommonAllAppsMaster WHERE PackageName = ?", new String[] { "com.example.guitarchords" });
        rows.moveToFirst();
        // com.example.guitarchords appears in two rows of CommonAllAppsMaster.
        assertEquals(2, rows.getInt(0));
        rows.close();
        db.close();
    }

    @Test
    public void aViewIsCountedByTheServer() throws Exception {
        Common.getDataSetDown(RuntimeEnvironment.getApplication(), "com.example.pianokeys");
        // The view request must be answered before the service reads the list; otherwise the count
        // would still be 5.
        assertTrue(await(() -> Common.jsonObjRequest.hasHadResponseDelivered()));

        SettingService service = runService();
        assertTrue(await(() -> shadowOf(service).isStoppedBySelf()));
        // The server's view count for Piano Keys has risen from 5 to 6.
        assertEquals("6", Common.withBannersArrayList.get(0).Views);
    }

    @Test
    public void withTheServerDownTheListsStayEmpty() throws Exception {
        server.stop();
        SettingService service = runService();
        assertTrue(await(() -> shadowOf(service).isStoppedBySelf()));
        // With no server, both lists stay empty and the service still stops itself.
        assertTrue(Common.withBannersArrayList.isEmpty());
        assertTrue(Common.commonAllAppsArrayList.isEmpty());
    }

    @Test
    public void getAppOpensTheAppsMarketPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // getApp opens the market details page of the given package.
        Common.getApp(activity, "com.example.notes");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.notes", intent.getDataString());
    }
}
