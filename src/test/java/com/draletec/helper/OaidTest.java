/*
 * Robolectric tests of the OAID lookup through OaidFetcher and DeviceOaidHelper. ShadowBuild picks
 * the phone maker, and the stub services, providers and system class all answer OaidServices.ID,
 * so every successful path must return that one value. Both lookups report through a callback. The
 * helpers collect that answer in a thread-safe list and wait with Await.until, which idles the
 * main looper so the answer can arrive. OaidStore keeps the last id in memory as a singleton, so
 * each test starts by clearing it.
 */
package com.draletec.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.OaidServices;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {

    /**
     * The Robolectric application: its shadow receives the bind-service mappings, and its
     * preferences hold the stored OAID.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this, an id remembered by an earlier test would answer load() from memory and hide
     * whether the device or the preferences were asked.
     */
    @Before
    public void forgetTheRememberedOaid() {
        OaidStore.getInstance().setOaid(null);
    }

    /**
     * Returns the first answer delivered to the callback. The copy-on-write list lets the waiting
     * test thread see a callback from any thread, and Await fails with "timed out" after about
     * five seconds if no answer comes.
     */
    private String load() throws InterruptedException {
        List<String> answers = new CopyOnWriteArrayList<>();
        OaidFetcher.loadOaid(app, answers::add);
        Await.until(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /**
     * Same wait as load(), but calls the maker-specific lookup directly.
     */
    private String getOaid() throws InterruptedException {
        List<String> answers = new CopyOnWriteArrayList<>();
        DeviceOaidHelper.getOaid(app, answers::add);
        Await.until(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /**
     * After this, binding with an intent equal to this one connects to an OaidBinder; the
     * component name given only labels the binding. A bind with a different intent is not served
     * by this mapping.
     */
    private void serve(Intent intent) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("stub", "OaidService"), new OaidServices.OaidBinder());
    }

    /**
     * Builds an explicit intent by component; the action may be null where the maker's intent
     * carries none, as for Samsung and Lenovo.
     */
    private static Intent service(String action, String packageName, String className) {
        return new Intent(action).setComponent(new ComponentName(packageName, className));
    }

    @Test
    public void loadOaidAsksTheDeviceThenServesMemoryBeforeTheStoredValue() throws Exception {
        // Xiaomi is answered by the stubbed system class, and a successful lookup is also written
        // to preferences under prefKey.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(OaidServices.ID, load());
        assertEquals(OaidServices.ID, OaidStore.getPref(app, OaidFetcher.prefKey));

        // An unlisted maker cannot answer from the device and the preference is overwritten, yet
        // the remembered id still wins: memory comes before the stored value.
        ShadowBuild.setManufacturer("Unlisted");
        OaidStore.putPref(app, OaidFetcher.prefKey, "stored");
        assertEquals(OaidServices.ID, load());
        // Once memory is cleared, the same unlisted maker falls back to the stored preference,
        // "stored".
        OaidStore.getInstance().setOaid(null);
        assertEquals("stored", load());
    }

    /**
     * Walks every supported maker. Vivo, Nubia and Meizu query the registered providers, Xiaomi
     * and BlackShark use the stubbed system class, and the rest bind to OaidBinder through the
     * intent in their row.
     */
    @Test
    public void eachMakerGetsTheIdFromItsService() throws Exception {
        for (String authority : new String[]{OaidServices.VIVO, OaidServices.NUBIA, OaidServices.MEIZU}) {
            // One provider class is registered under each maker's authority, so all three makers
            // reach the same answer.
            Robolectric.setupContentProvider(OaidServices.OaidProvider.class, authority);
        }
        // An installed app is signed; the heytap openid call sends the certificate's SHA-1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        // OPPO and OnePlus share this heytap intent, and Lenovo and Motorola share the zui one, so
        // each intent is built once and reused in the table.
        Intent openId = service("action.com.heytap.openid.OPEN_ID_SERVICE", "com.heytap.openid",
                "com.heytap.openid.IdentifyService");
        Intent lenovo = service(null, "com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        // Each row holds a maker name and the intent its helper binds to, or null where no binding
        // is needed.
        Object[][] makers = {
                {"Xiaomi", null}, {"BlackShark", null}, {"vivo", null}, {"nubia", null}, {"Meizu", null},
                {"HUAWEI", new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid")},
                {"samsung", service(null, "com.samsung.android.deviceidservice",
                        "com.samsung.android.deviceidservice.DeviceIdService")},
                {"LENOVO", lenovo}, {"motorola", lenovo},
                {"asus", service("com.asus.msa.action.ACCESS_DID", "com.asus.msa.SupplementaryDID",
                        "com.asus.msa.SupplementaryDID.SupplementaryDIDService")},
                {"OPPO", openId}, {"OnePlus", openId},
                {"ZTE", service("com.bun.msa.action.bindto.service", "com.mdid.msa",
                        "com.mdid.msa.service.MsaIdService")},
        };
        // Mappings from earlier rows stay registered. The maker name is the assertion message, so
        // a failure names the maker.
        for (Object[] maker : makers) {
            ShadowBuild.setManufacturer((String) maker[0]);
            if (maker[1] != null) {
                serve((Intent) maker[1]);
            }
            assertEquals((String) maker[0], OaidServices.ID, getOaid());
        }
    }

    /**
     * Koobee is not a listed maker; only the ROM properties route it to the ZTE (MSA) helper,
     * whose service is served here.
     */
    @Test
    public void freemeOsAndSsuiRomsGoToTheZteHelper() throws Exception {
        serve(service("com.bun.msa.action.bindto.service", "com.mdid.msa", "com.mdid.msa.service.MsaIdService"));
        ShadowBuild.setManufacturer("Koobee");
        ShadowSystemProperties.override("ro.build.freeme.label", "FreemeOS");
        assertEquals(OaidServices.ID, getOaid());

        // The Freeme label is blanked so that the second lookup can only succeed through
        // ro.ssui.product.
        ShadowSystemProperties.override("ro.build.freeme.label", "");
        ShadowSystemProperties.override("ro.ssui.product", "SSUI-1");
        assertEquals(OaidServices.ID, getOaid());
    }

    /**
     * No provider or binding is registered here, so the lookup fails. It must still answer, with
     * null, or Await would time out.
     */
    @Test
    public void aListedMakerWithoutItsServiceAnswersNull() throws Exception {
        for (String maker : new String[]{"samsung", "vivo"}) {
            ShadowBuild.setManufacturer(maker);
            assertNull(maker, getOaid());
        }
    }
}
