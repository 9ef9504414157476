/*
 * Robolectric tests drive DataManager's static calls against a local WebApiServer, and each checks
 * what reached the Callback and which fields the server received. setUp grants READ_PHONE_STATE,
 * fixes the device id, stores the application context, clears the signed-in user and points
 * api.host at the server; tearDown stops the server and clears the property. run and nothingSent
 * pump the main Looper, because results are delivered there. Responses are compared as Gson JSON
 * strings, so field order and omitted nulls matter.
 */
package com.ch.smp.datamodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ch.smp.datamodule.bean.BaseUserInfo;
import com.ch.smp.datamodule.bean.FaceToGroupRequestBean;
import com.ch.smp.datamodule.bean.ResponseBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralmerex.SocialNetwork.library.core.ContextManager;
import com.ralmerex.SocialNetwork.library.http.callback.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * Default Gson leaves out null fields, and the expected strings rely on that.
     */
    private final Gson gson = new Gson();
    private Application context;
    private WebApiServer server;

    /** Records what reached the Callback, and whether on the main thread. */
    private static class Result implements Callback {
        /**
         * Stays null unless onSuccess ran; run's polling loop stops as soon as this or fail is
         * set.
         */
        Object success;
        ResponseBean fail;
        /**
         * Set by whichever callback method ran; false if neither ran.
         */
        boolean onMainThread;

        @Override
        public void onSuccess(Object o) {
            success = o;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFail(ResponseBean responseBean) {
            fail = responseBean;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /**
     * Lets each test hand over a DataManager call as a lambda that takes the Callback and may
     * throw.
     */
    private interface Call {
        void run(Callback callback) throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Needed before the device id can be read; the face registration test expects device-1 as
        // deviceId.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("device-1");
        // Must come before any request, because RetrofitHelper builds its shared client's cache
        // from this context.
        ContextManager.setApplicationContext(context);
        // UserManager is a process-wide singleton, so a user signed in by an earlier test would
        // otherwise carry over.
        UserManager.getInstance().setUser(null);
        // A new server per test, so server.received starts empty.
        server = new WebApiServer("AES_KEY_16_BYTES");
        // RetrofitHelper reads this each time a service is created, which sends requests to this
        // server.
        System.setProperty("api.host", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        // Later tests then run without the redirect.
        System.clearProperty("api.host");
    }

    private Result run(Call call) throws Exception {
        Result result = new Result();
        call.run(result);
        // Up to 500 rounds of 10 ms, about 5 seconds, idling the paused main Looper each round so
        // queued onNext or onError work runs.
        for (int i = 0; i < 500 && result.success == null && result.fail == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Also fails when nothing arrived in time, since onMainThread then stays false.
        assertTrue("reached the Callback on the main thread", result.onMainThread);
        return result;
    }

    /** A call that must send nothing and never reach the Callback. */
    private void nothingSent(Call call) throws Exception {
        Result result = new Result();
        call.run(result);
        // A fixed 200 ms wait, as there is no callback to poll for, then any queued main-thread
        // work is run.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.success);
        assertNull(result.fail);
        // The server saw no request at all, so the call had to stop before sending.
        assertTrue(server.received.isEmpty());
    }

    /** The data of a successful response, as JSON. */
    private String data(Call call) throws Exception {
        Result result = run(call);
        // A failure ends the test with the envelope's message.
        if (result.fail != null) {
            fail(result.fail.getMessage());
        }
        // Cast because Callback passes Object; the data is serialized again so assertions compare
        // JSON text.
        return gson.toJson(((ResponseBean) result.success).getData());
    }

    /** A field of the request that the stand-in received at path, or null when none came. */
    private String sent(String path, String field) {
        JsonObject request = server.received.get(path);
        // received holds one request per path, so after two calls to a path the assertions expect
        // the later request's fields.
        return request == null || !request.has(field) ? null : request.get(field).getAsString();
    }

    private BaseUserInfo signIn(String user) throws Exception {
        // Stores the returned user in UserManager for the user-dependent calls that follow.
        BaseUserInfo info = (BaseUserInfo) ((ResponseBean) run(cb -> DataManager.login(context, user, "secret", DataManager.LOGIN_TYPE_CAS, cb)).success).getData();
        UserManager.getInstance().setUser(info);
        return info;
    }

    private String file(String name, String content) throws Exception {
        // Written under the cache dir; the face tests tell faces apart by these bytes, so
        // different content means a different face.
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file.getPath();
    }

    @Test
    public void loginGivesTheUserWithThePasswordAndRefusalReachesOnFail() throws Exception {
        // The returned user carries the password that was sent.
        assertEquals("{\"staffId\":\"staff-10001\",\"staffCode\":\"10001\",\"password\":\"secret\"}",
                gson.toJson(signIn("10001")));
        assertEquals("secret", sent("/interfaces/login", "password"));
        assertEquals("cas", sent("/interfaces/login", "fromSystem"));

        // The server refuses the empty password rather than the client, since fromSystem hr is
        // still recorded as received.
        Result refused = run(cb -> DataManager.login(context, "10001", "", DataManager.LOGIN_TYPE_HR, cb));
        assertNull(refused.success);
        assertFalse(refused.fail.isSuccess());
        assertEquals("password is empty", refused.fail.getMessage());
        assertEquals("hr", sent("/interfaces/login", "fromSystem"));
    }

    @Test
    public void faceRegisteredOrBoundSignsInWithTheSameBytes() throws Exception {
        String face = file("face.jpg", "face of 10001");
        // registerFace ties these bytes to 10001 and sends the device id; loginFace with the same
        // bytes then returns that user.
        data(cb -> DataManager.registerFace(context, "10001", face, cb));
        assertEquals("device-1", sent("/interfaces/registerFace", "deviceId"));
        assertEquals("{\"staffId\":\"staff-10001\",\"staffCode\":\"10001\"}", data(cb -> DataManager.loginFace(context, face, cb)));

        String other = file("other.jpg", "face of 10002");
        // Unknown bytes are refused until bindDevice ties them to 10002.
        assertEquals("face not recognised on this device", run(cb -> DataManager.loginFace(context, other, cb)).fail.getMessage());
        data(cb -> DataManager.bindDevice(context, "10002", other, cb));
        assertEquals("{\"staffId\":\"staff-10002\",\"staffCode\":\"10002\"}", data(cb -> DataManager.loginFace(context, other, cb)));
    }

    @Test
    public void faceSettingReadsWhatWasUpdated() throws Exception {
        data(cb -> DataManager.updateFaceSetting(context, "10001", "1", cb));
        // getFaceSetting returns the faceEnable value 1 stored for 10001.
        assertEquals("{\"psncode\":\"10001\",\"faceEnable\":\"1\"}", data(cb -> DataManager.getFaceSetting(context, "10001", cb)));
    }

    @Test
    public void accountCallsAndHccCheckNeedingAUser() throws Exception {
        // With no signed-in user, checkIsHcc sends nothing and calls neither callback method.
        nothingSent(cb -> DataManager.checkIsHcc(context, cb));

        signIn("10001");
        assertEquals("{\"psncode\":\"10001\"}", data(cb -> DataManager.checkIsHcc(context, cb)));
        // checkIsHCC is received under /groundservice/, not /interfaces/.
        assertNotNull(server.received.get("/groundservice/checkIsHCC"));
        data(cb -> DataManager.checkAccountAuth(cb));
        assertEquals("10001", sent("/interfaces/checkAccountAuth", "psncode"));
        data(cb -> DataManager.resetPwd(context, "10001", "old", "new", DataManager.LOGIN_TYPE_CAS, cb));
        // repeatPassword carries the new password and oldPassword the old one.
        assertEquals("new", sent("/interfaces/resetPwd", "repeatPassword"));
        assertEquals("old", sent("/interfaces/resetPwd", "oldPassword"));
    }

    @Test
    public void chatGroupsKeepMembersAndAnnouncement() throws Exception {
        data(cb -> DataManager.joinGroup(context, "s1", "crew", "g1", cb));
        data(cb -> DataManager.joinGroupBatch(context, "s1", "crew", "g1", "s2,s3", cb));
        // The batch list s2,s3 is expected wrapped in commas, as ,s2,s3,.
        assertEquals(",s2,s3,", sent("/interfaces/joinGroupBatch", "listStaffId"));
        data(cb -> DataManager.quitGroup(context, "s2", "crew", "g1", cb));
        // After s2 quits, the members are s1 and s3 in joining order.
        assertEquals("[{\"staffId\":\"s1\"},{\"staffId\":\"s3\"}]", data(cb -> DataManager.getGroupStaff("g1", cb)));

        String g1 = "[{\"chatGroupId\":\"g1\",\"chatGroupName\":\"crew\"}]";
        assertEquals(g1, data(cb -> DataManager.getGroupList(context, "s3", cb)));
        // s2 has quit, so its list is the empty JSON array.
        assertEquals("[]", data(cb -> DataManager.getGroupList(context, "s2", cb)));
        // The search text cre still finds crew, so getGroup matches part of the name.
        assertEquals(g1, data(cb -> DataManager.getGroup(context, "s1", "cre", "0", cb)));

        data(cb -> DataManager.saveGroupAnnounce("g1", "boarding 9:00", "10001", cb));
        String info = "{\"chatGroupId\":\"g1\",\"chatGroupName\":\"crew\",\"announce\":\"boarding 9:00\"}";
        assertEquals(info, data(cb -> DataManager.getChatGroupInfo("g1", cb)));
        // The top notice carries the same announcement with only the id and text.
        assertEquals("{\"chatGroupId\":\"g1\",\"announce\":\"boarding 9:00\"}", data(cb -> DataManager.getGroupTopNotice(context, "g1", cb)));
    }

    @Test
    public void groundGroupsByBase() throws Exception {
        BaseUserInfo user = signIn("10001");
        data(cb -> DataManager.joinGroup(context, user.getStaffId(), "PEK ramp", "p1", cb));
        data(cb -> DataManager.joinGroup(context, "s9", "PEK gate", "p2", cb));
        data(cb -> DataManager.joinGroup(context, user.getStaffId(), "SHA ramp", "s1", cb));

        assertEquals("[{\"chatGroupId\":\"p1\",\"chatGroupName\":\"PEK ramp\"},{\"chatGroupId\":\"p2\",\"chatGroupName\":\"PEK gate\"}]",
                data(cb -> DataManager.getGroundGroup(context, "PEK", cb)));
        // Only the PEK group the signed-in user joined, so p2 of s9 is left out.
        assertEquals("[{\"chatGroupId\":\"p1\",\"chatGroupName\":\"PEK ramp\"}]", data(cb -> DataManager.getEnterGroundGroup(context, "PEK", cb)));
        assertEquals("{\"psncode\":\"10001\"}", data(cb -> DataManager.getAllBase(context, cb)));
        // getAllBase is received under /groundservice/.
        assertNotNull(server.received.get("/groundservice/getAllBase"));
    }

    @Test
    public void faceToFaceGroupIsEnteredThenDeleted() throws Exception {
        signIn("10001");
        FaceToGroupRequestBean request = new FaceToGroupRequestBean();
        request.setStaffId("staff-10002");
        request.setChatGroupName("4711");
        // The group id comes from the name: 4711 gives f2f-4711.
        assertEquals("{\"groupId\":\"f2f-4711\"}", data(cb -> DataManager.queryF2FGroup(request, cb)));
        data(cb -> DataManager.f2fEnterGroup("f2f-4711", cb));
        // Requester first, then the signed-in user who entered.
        assertEquals("[{\"staffId\":\"staff-10002\"},{\"staffId\":\"staff-10001\"}]", data(cb -> DataManager.getGroupStaff("f2f-4711", cb)));
        data(cb -> DataManager.f2fGroupDelete("f2f-4711", cb));
        // After deletion, entering fails with the message no group f2f-4711.
        assertEquals("no group f2f-4711", run(cb -> DataManager.f2fEnterGroup("f2f-4711", cb)).fail.getMessage());
    }

    @Test
    public void messageSettingsAndReportOrDoubt() throws Exception {
        signIn("10001");
        data(cb -> DataManager.saveIgnoreMsgType(context, "2,5", cb));
        // The comma-separated types 2,5 come back as one SpecialMessageBean each.
        assertEquals("[{\"msgType\":\"2\"},{\"msgType\":\"5\"}]", data(cb -> DataManager.getIgnoreMsg(context, cb)));

        data(cb -> DataManager.signUpOrDoubtMsg(context, null, "m1", "2", cb));
        assertEquals("0", sent("/interfaces/signUpOrDoube", "type"));
        // Null content gives type 0 and no content field; with content, type is 1.
        assertNull(sent("/interfaces/signUpOrDoube", "content"));
        data(cb -> DataManager.signUpOrDoubtMsg(context, "wrong gate", "m1", "2", cb));
        assertEquals("1", sent("/interfaces/signUpOrDoube", "type"));
        assertEquals("wrong gate", sent("/interfaces/signUpOrDoube", "content"));
        assertEquals("m1", sent("/interfaces/signUpOrDoube", "msgId"));
    }

    @Test
    public void adBannerPreferenceReadsWhatWasChanged() throws Exception {
        data(cb -> DataManager.changeADStutas("10001", "0", cb));
        // blockingFirst waits on the calling thread for the Observable form, without Callback or
        // main Looper.
        assertEquals("0", DataManager.getShowAdEnable("10001").blockingFirst().getData());
        // The data is a JSON string, so its JSON form is quoted.
        assertEquals("\"0\"", data(cb -> DataManager.getShowAdEnable("10001", cb)));
    }

    @Test
    public void launcherHotfixMeetingAndVoice() throws Exception {
        // With no signed-in user the voice message is not sent.
        nothingSent(cb -> DataManager.postVoiveMessage(context, "hello", cb));
        assertEquals("{\"version\":\"0\"}", data(cb -> DataManager.getSlogan(context, cb)));
        // The converter callback logged the raw body under its tag before Gson parsed it.
        assertTrue(ShadowLog.getLogsForTag("HttpConverterCallback").get(0).msg.contains("\"version\":\"0\""));
        assertEquals("{\"patch\":\"3\"}", data(cb -> DataManager.hotfix(context, "{\"patch\":\"3\"}", cb)));
        // The expected data is the sent meeting JSON plus version 0.
        assertEquals("{\"version\":\"0\",\"meetingId\":\"7\"}", data(cb -> DataManager.validMeeting(context, "{\"meetingId\":\"7\"}", cb)));

        signIn("10001");
        data(cb -> DataManager.postVoiveMessage(context, "hello", cb));
        // The text goes out as the words field.
        assertEquals("hello", sent("/interfaces/postVoiceMessage", "words"));
    }

    @Test
    public void serverGoneReachesOnFail() throws Exception {
        // Stopped before the call, so the connection error reaches onFail as an unsuccessful
        // envelope carrying a message.
        server.stop();
        Result result = run(cb -> DataManager.getFaceSetting(context, "10001", cb));
        assertFalse(result.fail.isSuccess());
        assertNotNull(result.fail.getMessage());
    }
}
