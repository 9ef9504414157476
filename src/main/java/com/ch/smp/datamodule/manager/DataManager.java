/*
 * Static entry points that turn app actions into encrypted calls against remote services and
 * report the outcome through a caller-supplied Callback. Most methods follow the same path: put
 * request fields into a JSONObject (or serialize a bean with Gson), encrypt that text with
 * ParamDigest.aesEncrpt under a fixed key, get a Retrofit service from
 * RetrofitHelper.remoteService for a base address, and call the endpoint with the ciphertext and
 * usually the app version. The resulting Observable is handed to RetrofitHelper.execute, with
 * WebSuccessAction and WebFailAction forwarding results and errors to the Callback. Several
 * methods read the logged-in user from the UserManager singleton, so they depend on a user having
 * been stored first. The face and device-binding calls send multipart form parts instead of an
 * encrypted string, and one getShowAdEnable overload returns its Observable for the caller to
 * subscribe to.
 */
package com.ch.smp.datamodule.manager;

import android.content.Context;

import com.ch.smp.datamodule.bean.BaseUserInfo;
import com.ch.smp.datamodule.bean.ChatGroupInfoBean;
import com.ch.smp.datamodule.bean.F2FResultBean;
import com.ch.smp.datamodule.bean.FaceSettingBean;
import com.ch.smp.datamodule.bean.FaceToGroupRequestBean;
import com.ch.smp.datamodule.bean.FlightTopNoticeBean;
import com.ch.smp.datamodule.bean.GroundGroupBean;
import com.ch.smp.datamodule.bean.GroupBeanDetail;
import com.ch.smp.datamodule.bean.GroupInfoBean;
import com.ch.smp.datamodule.bean.LauncherSlogan;
import com.ch.smp.datamodule.bean.LoginBean;
import com.ch.smp.datamodule.bean.ResponseBean;
import com.ch.smp.datamodule.bean.SpecialMessageBean;
import com.ch.smp.datamodule.bean.SubData;
import com.ch.smp.datamodule.bean.UserHCCBean;
import com.ch.smp.datamodule.http.HttpConverterCallback;
import com.ch.smp.datamodule.model.hotfix.IHotFix;
import com.ch.smp.datamodule.model.model.IValidatorModel;
import com.ch.smp.datamodule.model.model.VoiceModel;
import com.ch.smp.datamodule.model.user.IGroupModel;
import com.ch.smp.datamodule.model.user.ILauncherModel;
import com.ch.smp.datamodule.model.user.IMessageSettingModel;
import com.ch.smp.datamodule.model.user.IUpdateFaceSettingModel;
import com.ch.smp.datamodule.model.user.IUserModel;
import com.ch.smp.datamodule.utils.WebFailAction;
import com.ch.smp.datamodule.utils.WebSuccessAction;
import com.ralmerex.SocialNetwork.library.core.ContextManager;
import com.ralmerex.SocialNetwork.library.digest.DigestException;
import com.ralmerex.SocialNetwork.library.digest.ParamDigest;
import com.ralmerex.SocialNetwork.library.http.RetrofitHelper;
import com.ralmerex.SocialNetwork.library.http.callback.Callback;
import com.ralmerex.SocialNetwork.library.utils.Checker;
import com.ralmerex.SocialNetwork.library.utils.GsonFactory;
import com.ralmerex.SocialNetwork.library.utils.PictureUtil;
import com.ralmerex.SocialNetwork.library.utils.Utils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    /**
     * String values for the login type; login does not check its type argument and sends whatever
     * it receives as the bean's fromSystem field.
     */
    public static final String LOGIN_TYPE_CAS = "cas";
    public static final String LOGIN_TYPE_HR = "hr";
    private static Object groundGroup;

    /**
     * 登录
     */
    public static void login(final Context context,
                             final String userName, final String password,
                             final String type, final Callback callback) {
        // The service is built on every call, here with an HttpConverterCallback as the third
        // argument, as most of the JSON-based methods in this class do.
        IUserModel userModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IUserModel.class, new HttpConverterCallback());
        // The credentials travel in a LoginBean rather than a JSONObject, so the field names in
        // the request come from that bean's Gson serialization.
        LoginBean bean = new LoginBean();
        bean.setUserName(userName);
        bean.setPassword(password);
        bean.setFromSystem(type);
        // Appending "" turns the app version into the string the bean expects; the same version is
        // also passed unencrypted as the endpoint's second argument below.
        bean.setVersion(Utils.getAppVersion(context) + "");
        // Any exception thrown while serializing, encrypting or building the call is caught at the
        // bottom and dropped, so in that case the callback receives neither onSuccess nor onFail.
        try {
            String s = new Gson().toJson(bean);
            // Only the encrypted JSON is sent as the request data; the service must decrypt it
            // with the same key for the fields to be read.
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    s);
            Observable<ResponseBean<BaseUserInfo>> observable = userModel.login(data, Utils.getAppVersion(context));
            // Unlike the other methods, login uses its own raw Consumer instead of
            // WebSuccessAction, so it decides success from the response body itself; transport
            // errors still go through WebFailAction.
            RetrofitHelper.execute(observable, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                            // The untyped object is cast to ResponseBean, and isSuccess chooses
                            // the branch: a success goes to onSuccess, while any other body goes
                            // to onFail with the whole ResponseBean.
                            if (((ResponseBean) o).isSuccess()) {
                                //登录成功保存密码
                                ((BaseUserInfo) ((ResponseBean) o).getData()).setPassword(password);
                                callback.onSuccess(o);
                            } else {
                                callback.onFail((ResponseBean) o);
                            }
                }
            }, new WebFailAction(callback));
        } catch (Exception e) {
        }
    }

    /**
     * 获取聊天群组列表
     *
     * @param chatGroupName 群组名称
     * @param chatGroupType 群组类型
     */
    public static void getGroup(Context context, String staffId, String chatGroupName, String chatGroupType, Callback callback) {
        // Looks up chat groups for a staff member, filtered by name and type, and delivers a list
        // of GroupBeanDetail to the callback.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            json.put("staffId", staffId);
            json.put("chatGroupName", chatGroupName);
            json.put("chatGroupType", chatGroupType);
            // Here the version is sent twice: once inside the encrypted body and once as the
            // separate endpoint argument.
            json.put("version", Utils.getAppVersion(context) + "");
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean<List<GroupBeanDetail>>> observable =
                    groupModel.getGroup(data,Utils.getAppVersion(context));
            // WebSuccessAction and WebFailAction wrap the caller's Callback, so this method never
            // touches the response itself.
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请加入群组
     *
     * @param chatGroupName 群名称
     * @param chatGroupId   群id
     */
    public static void joinGroup(
            Context context,
            String staffId,
            String chatGroupName,
            String chatGroupId, Callback callback) {
        // Sends a request to join one group, identified by both its name and its id; the response
        // carries no typed data payload.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            json.put("staffId", staffId);
            json.put("chatGroupName", chatGroupName);
            json.put("chatGroupId", chatGroupId);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean> observable =
                    groupModel.jionGroup(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 群组列表集合
     */
    public static void getGroupList(
            Context context,
            String staffId, Callback callback) {
        // Fetches every group for the given staff id; the body holds only staffId.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            json.put("staffId", staffId);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean<List<GroupBeanDetail>>> observable =
                    groupModel.getGroupList(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取免打扰信息
    public static void getIgnoreMsg(Context context, Callback callback) {
        // Reads the current user's do-not-disturb message settings as a list of
        // SpecialMessageBean.
        IMessageSettingModel messageSettingModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IMessageSettingModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        // The staff code is read outside the try, so if UserManager has no user, the
        // NullPointerException reaches the caller instead of being caught below.
        String staffCode = UserManager.getInstance().getUser().getStaffCode();
        try {
            // This endpoint's key is lowercase psncode, whereas saveIgnoreMsgType and
            // signUpOrDoubtMsg send psnCode; the keys go out exactly as written.
            json.put("psncode", staffCode);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean<List<SpecialMessageBean>>> observable =
                    messageSettingModel.getIgnoreMsg(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //保存免打扰消息类型

    /**
     * @param msgTypes 免打扰消息类型
     */
    public static void saveIgnoreMsgType(Context context,
                                         String msgTypes, Callback callback) {
        IMessageSettingModel messageSettingModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IMessageSettingModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        // As in getIgnoreMsg, a missing user throws before the try block and propagates to the
        // caller.
        String staffCode = UserManager.getInstance().getUser().getStaffCode();
        try {
            json.put("psnCode", staffCode);
            // msgTypes is forwarded as a single string, so any joining of several types must
            // already have been done by the caller.
            json.put("msgTypes", msgTypes);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean> observable =
                    messageSettingModel.saveIgnoreMsgType(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报和报疑

    /**
     * @param content 异常内容
     * @param msgId   消息Id
     * @param msgType 消息类型
     */
    public static void signUpOrDoubtMsg(Context context, String content, String msgId
            , String msgType, Callback callback) {
        IMessageSettingModel messageSettingModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IMessageSettingModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        // Reading the user here also sits outside the try, so a missing user is not handled by
        // either catch block.
        String staffCode = UserManager.getInstance().getUser().getStaffCode();
        try {
            json.put("psnCode", staffCode);
            // The content key is left out entirely when content is null or empty, so the server
            // can only tell the two cases apart by the type field set below.
            if (!Checker.isEmpty(content)) {
                json.put("content", content);
            }
            // 无内容为上报（0），有内容为报疑（1）
            String type = "0";
            if (!Checker.isEmpty(content)) {
                type = "1";
            }
            json.put("type", type);
            json.put("msgId", msgId);
            json.put("msgType", msgType);
            // Encryption failures are handled by the inner catch and JSON errors by the outer
            // catch; any other exception, such as a runtime error from execute, is not caught and
            // reaches the caller.
            String data = null;
            try {
                data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                        json.toString());
                Observable<ResponseBean> observable =
                        messageSettingModel.signUpOrDoube(data,Utils.getAppVersion(context));
                RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
            } catch (DigestException e) {
                e.printStackTrace();
            }

        } catch (JSONException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * 获取群组成员集合
     */
    @Deprecated
    public static void getGroupStaff(String groupId, Callback callback) {
        // Fetches the members of a group as GroupInfoBean entries; unlike most methods, no app
        // version is passed to the endpoint.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            json.put("groupId", groupId);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean<List<GroupInfoBean>>> observable =
                    groupModel.getGroupStaff(data);
            // This method subscribes directly instead of calling RetrofitHelper.execute: the
            // request runs on RxJava's single shared background thread, and results are delivered
            // on the Android main thread.
            observable.subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询群组信息
     */
    public static void getChatGroupInfo(String groupId, Callback callback) {
        // Reads one group's details into a ChatGroupInfoBean; as with getGroupStaff, the endpoint
        // receives only the encrypted body and no version.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            json.put("groupId", groupId);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean<ChatGroupInfoBean>> observable =
                    groupModel.getChatGroupInfo(data);
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds several staff members to a group at once on behalf of staffId.
     */
    public static void joinGroupBatch(Context context,
                                      String staffId,
                                      String chatGroupName,
                                      String chatGroupId,
                                      String listStaffId,
                                      Callback callback) {
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            json.put("staffId", staffId);
            json.put("chatGroupName", chatGroupName);
            json.put("chatGroupId", chatGroupId);
            // The id list is wrapped in leading and trailing commas, so "a,b" is sent as ",a,b,";
            // a caller that already adds the outer commas would produce ",,a,b,,".
            json.put("listStaffId", "," + listStaffId + ",");
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean> observable =
                    groupModel.joinGroupBatch(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出群组
     */
    public static void quitGroup(Context context, String staffId, String chatGroupName, String chatGroupId, Callback callback) {
        // Leaves a group, sending the same three fields as joinGroup.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            json.put("staffId", staffId);
            json.put("chatGroupName", chatGroupName);
            json.put("chatGroupId", chatGroupId);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean> observable =
                    groupModel.quitGroup(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //加载全部基地
    public static void getAllBase(Context context,Callback callback) {
        // This call goes to the second service host, the same one checkIsHcc uses, rather than the
        // one used by most other methods.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "http://api-ground.example:7001/groundservice/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        BaseUserInfo user = UserManager.getInstance().getUser();
        String staffCode = null;
        try {
            // When no user is logged in, psncode is omitted and the encrypted body is just an
            // empty JSON object "{}".
            if (!Checker.isEmpty(user)) {
                staffCode = user.getStaffCode();
                json.put("psncode", staffCode);
            }
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean<SubData>> observable =
                    groupModel.getAllBase(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据基地获取地面直通车群组
    public static void getGroundGroup(Context context,String fCode,Callback callback) {
        // Lists the ground groups for one base code, with the current user's staffId when one is
        // available.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        BaseUserInfo user = UserManager.getInstance().getUser();
        try {
            if (!Checker.isEmpty(user)) {
                String staffId = user.getStaffId();
                json.put("staffId", staffId);
            }
            // base is always put; if fCode is null, JSONObject.put removes the key instead of
            // sending a null value.
            json.put("base", fCode);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean<List<GroundGroupBean>>> observable =
                    groupModel.getGroundGroup(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取已加入的地面直通车群组
    public static void getEnterGroundGroup(Context context, String fCode, Callback callback) {
        // Same body as getGroundGroup, but the endpoint returns only the ground groups the user
        // has already joined.
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IGroupModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        BaseUserInfo user = UserManager.getInstance().getUser();
        try {
            if (!Checker.isEmpty(user)) {
                String staffId = user.getStaffId();
                json.put("staffId", staffId);
            }
            json.put("base", fCode);

            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                    json.toString());
            Observable<ResponseBean<List<GroundGroupBean>>> observable =
                    groupModel.getJoinedGroundGroup(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The json argument must already be a JSON string; it is encrypted as-is, with no fields
     * added.
     */
    public static void hotfix(Context context,String json, Callback callback) {
        try {
            // This service is created with a null converter callback, unlike most other methods,
            // and the endpoint receives no app version.
            IHotFix hotFix = RetrofitHelper.remoteService(
                    "https://api-primary.example/interfaces/", IHotFix.class,null);

            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json);
            Observable<ResponseBean> observable =
                    hotFix.fix(data);
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (DigestException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the launcher slogan with no request body at all; since nothing is encrypted, there
     * is no try block and no exception handling.
     */
    public static void getSlogan(Context context, Callback callback){
        ILauncherModel launcherModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",ILauncherModel.class,new HttpConverterCallback());
        Observable<ResponseBean<LauncherSlogan>> observable = launcherModel.getSlogan(Utils.getAppVersion(context));
        RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
    }
    /**
     * dataJson is encrypted exactly as given; the service uses a null converter callback, as
     * hotfix does.
     */
    public static void validMeeting(Context context,String dataJson,Callback callback){
        IValidatorModel validatorModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IValidatorModel.class,null);
        try {
            // If encryption throws a DigestException, it is caught and nothing is sent to the
            // callback.
            Observable<ResponseBean> observable = validatorModel.validMeeting(
                    ParamDigest.aesEncrpt("AES_KEY_16_BYTES",dataJson),
                    Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (DigestException e) {
        }
    }
    /**
     * 人脸登录
     */
    public static void loginFace(Context context, String facePath, Callback callback) throws Exception {
        IUserModel userModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IUserModel.class, new HttpConverterCallback());
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The image part is added only when facePath is non-empty, so an empty path sends just the
        // deviceId part.
        if (!Checker.isEmpty(facePath)) {
            File f = new File(facePath);
            byte[] bytes = PictureUtil.getByteArrayFromPath(facePath);
            MultipartBody.Part face = MultipartBody.Part.createFormData("faceFile", f.getName(),
                    MultipartBody.create(MediaType.parse("image/*"), bytes));
            parts.add(face);
        }
        // The device identifier always comes from the application context, whatever context was
        // passed in.
        MultipartBody.Part imeiId = MultipartBody.Part.createFormData("deviceId",
                Utils.getIMEI(ContextManager.getApplicationContext()));
        parts.add(imeiId);
        Observable<ResponseBean<BaseUserInfo>> observable = userModel.loginFace(parts,Utils.getAppVersion(context));

        RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
    }

    /**
     * 人脸注册
     */
    public static void registerFace(Context context, String psncode, String facePath, Callback callback) throws Exception {
        // Registration uses the same multipart layout as loginFace, plus a plain psncode form
        // field that ties the face to a person.
        IUserModel userModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IUserModel.class, new HttpConverterCallback());
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (!Checker.isEmpty(facePath)) {
            File f = new File(facePath);
            byte[] bytes = PictureUtil.getByteArrayFromPath(facePath);
            MultipartBody.Part face = MultipartBody.Part.createFormData("faceFile", f.getName(),
                    MultipartBody.create(MediaType.parse("image/*"), bytes));
            parts.add(face);
        }
        MultipartBody.Part imeiIdPart = MultipartBody.Part.createFormData("deviceId",
                Utils.getIMEI(ContextManager.getApplicationContext()));
        parts.add(imeiIdPart);
        // psncode is added last; the parts list keeps insertion order, so the request holds an
        // optional faceFile, then deviceId, then psncode.
        MultipartBody.Part psncodePart = MultipartBody.Part.createFormData("psncode", psncode);
        parts.add(psncodePart);
        Observable<ResponseBean> observable = userModel.registerFace(parts,Utils.getAppVersion(context));

        RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
    }

    /**
     * Turns face login on or off for psncode; status is sent as the faceEnable value with no
     * checking, and any exception is caught and dropped without reaching the callback.
     */
    public static void updateFaceSetting(Context context, String psncode, String status, Callback callback){
        IUpdateFaceSettingModel updateFaceSettingModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUpdateFaceSettingModel.class,new HttpConverterCallback());
        try {
            JSONObject json = new JSONObject();
            json.put("psncode",psncode);
            json.put("faceEnable",status);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());

            Observable<ResponseBean> observable = updateFaceSettingModel.updateFaceSetting(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){

        }
    }

    /**
     * Reads the face-login setting for psncode into a FaceSettingBean; a failure while building
     * the request is dropped silently.
     */
    public static void getFaceSetting(Context context, String psncode, Callback callback){
        IUpdateFaceSettingModel updateFaceSettingModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUpdateFaceSettingModel.class,new HttpConverterCallback());
        try {
            JSONObject json = new JSONObject();
            json.put("psncode",psncode);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());

            Observable<ResponseBean<FaceSettingBean>> observable = updateFaceSettingModel.getFaceSetting(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){

        }
    }

    /**
     * Fetches the pinned top notice of a group; the group id is sent under the key chatGroupId.
     */
    public static void getGroupTopNotice(Context context, String groupId, Callback callback){
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IGroupModel.class,new HttpConverterCallback()
        );
        try {
            JSONObject json = new JSONObject();
            json.put("chatGroupId",groupId);

            Observable<ResponseBean<FlightTopNoticeBean>> observable = groupModel.getGroupTopNotice(
                    ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString()),Utils.getAppVersion(context));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){

        }
    }

    /**
     * This overload does not subscribe; it returns the cold Observable, so no request is made
     * until the caller subscribes and chooses its own schedulers.
     */
    public static Observable<ResponseBean<String>> getShowAdEnable(String psnCode){
        IUserModel iUserModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUserModel.class);
        Observable<ResponseBean<String>> observable = null;
        try {
            JSONObject json = new JSONObject();
            json.put("psncode",psnCode);
            String encrpt = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());

            observable = iUserModel.getAdShowEnable(encrpt,Utils.getAppVersion(ContextManager.getApplicationContext()));
        }catch (Exception e){}

        // The result is null if building the JSON or encrypting failed, so callers must check it
        // before subscribing.
        return observable;
    }

    /**
     * Same request as the Observable-returning overload, but it executes immediately and reports
     * through the callback.
     */
    public static void getShowAdEnable(String psnCode, Callback callback){
        IUserModel iUserModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUserModel.class);
        try {
            JSONObject json = new JSONObject();
            json.put("psncode",psnCode);
            String encrpt = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());

            Observable<ResponseBean<String>> observable = iUserModel.getAdShowEnable(encrpt,Utils.getAppVersion(ContextManager.getApplicationContext()));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){}

    }

    /**
     * Saves whether psnCode accepts banner ads; acceptAD is sent unchanged as isAcceptBanner.
     */
    public static void changeADStutas(String psnCode, String acceptAD, Callback callback){
        IUserModel iUserModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUserModel.class);
        try {
            JSONObject json = new JSONObject();
            json.put("psncode",psnCode);
            json.put("isAcceptBanner",acceptAD);
            String encrpt = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());

            Observable<ResponseBean> observable = iUserModel.changeADStutas(encrpt,Utils.getAppVersion(ContextManager.getApplicationContext()));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){}
    }

    public static void queryF2FGroup(FaceToGroupRequestBean requestBean,Callback callback){
        IUserModel iUserModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUserModel.class);
        try {
            // The whole request bean is serialized with the Gson instance from GsonFactory, not a
            // plain new Gson, so its field naming follows that factory's settings.
            String json = GsonFactory.create().toJson(requestBean);
            String encrpt = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json);

            Observable<ResponseBean<F2FResultBean>> observable = iUserModel.queryF2FGroup(encrpt,Utils.getAppVersion(ContextManager.getApplicationContext()));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){}
    }

    /**
     * Deletes a face-to-face group for the current user.
     */
    public static void f2fGroupDelete(String groupId, Callback callback){
        IUserModel iUserModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUserModel.class);
        try {
            JSONObject json = new JSONObject();
            // Here the user lookup is inside the try, so a missing user causes a
            // NullPointerException that the catch swallows, and the callback is never called.
            String staffId = UserManager.getInstance().getUser().getStaffId();
            json.put("staffId",staffId);
            json.put("groupId",groupId);
            String encrpt = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());

            Observable<ResponseBean> observable = iUserModel.f2fGroupDelete(encrpt,Utils.getAppVersion(ContextManager.getApplicationContext()));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){}
    }

    /**
     * Enters a face-to-face group, with the same body and the same silent handling of a missing
     * user as f2fGroupDelete.
     */
    public static void f2fEnterGroup(String groupId, Callback callback){
        IUserModel iUserModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUserModel.class);
        try {
            JSONObject json = new JSONObject();
            String staffId = UserManager.getInstance().getUser().getStaffId();
            json.put("staffId",staffId);
            json.put("groupId",groupId);
            String encrpt = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());

            Observable<ResponseBean> observable = iUserModel.f2fEnterGroup(encrpt,Utils.getAppVersion(ContextManager.getApplicationContext()));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){}
    }

    /**
     * Saves a group announcement; psncode comes from the caller rather than from UserManager.
     */
    public static void saveGroupAnnounce(String groupId, String announce,String psncode,Callback callback){
        IGroupModel groupModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IGroupModel.class);

        try {
            JSONObject json = new JSONObject();
            json.put("chatGroupId",groupId);
            json.put("announce",announce);
            json.put("psncode",psncode);
            String encrpt = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());
            Observable<ResponseBean> observable = groupModel.saveChatGroupAnnounce(encrpt,Utils.getAppVersion(ContextManager.getApplicationContext()));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){}
    }

    public static void checkAccountAuth(Callback callback){
        IUserModel userModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/",IUserModel.class);
        try {
            JSONObject json = new JSONObject();
            // The current user's staff code is read inside the try, so with no logged-in user the
            // check is skipped silently and the callback gets no result.
            json.put("psncode",UserManager.getInstance().getUser().getStaffCode());
            String encrpt = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",json.toString());
            Observable<ResponseBean> observable = userModel.checkAccountAuth(encrpt,Utils.getAppVersion(ContextManager.getApplicationContext()));
            RetrofitHelper.execute(observable,new WebSuccessAction(callback, null),new WebFailAction(callback));
        }catch (Exception e){}
    }

    /**
     * 重置密码
     */
    public static void resetPwd(Context context, String psncode, String oldPwd, String newPwd, String fromSystem, Callback callback) {
      try {
          IUserModel userModel = RetrofitHelper.remoteService(
                  "https://api-primary.example/interfaces/", IUserModel.class,new HttpConverterCallback());
          JSONObject json = new JSONObject();
          json.put("fromSystem", fromSystem);
          // The person code is sent under the key username, and fromSystem carries the login
          // system, as in login.
          json.put("username", psncode);
          json.put("oldPassword", oldPwd);
          json.put("newPassword", newPwd);
          // repeatPassword is always filled from newPwd, so any match between the two is settled
          // by the caller before this method is called.
          json.put("repeatPassword", newPwd);

          String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES",
                  json.toString());
          Observable<ResponseBean> observable = userModel.resetPwd(data, Utils.getAppVersion(context));
          RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
      }catch (Exception e){

      }
    }

    /**
     * Builds the same multipart parts as registerFace (optional faceFile, deviceId, psncode) but
     * sends them to the bindDevice endpoint.
     */
    public static void bindDevice(Context context, String psnCode, String imagePath, Callback callback) {
        IUserModel userModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", IUserModel.class, new HttpConverterCallback());
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (!Checker.isEmpty(imagePath)) {
            File f = new File(imagePath);
            byte[] bytes = PictureUtil.getByteArrayFromPath(imagePath);
            MultipartBody.Part face = MultipartBody.Part.createFormData("faceFile", f.getName(),
                    MultipartBody.create(MediaType.parse("image/*"), bytes));
            parts.add(face);
        }
        MultipartBody.Part imeiIdPart = MultipartBody.Part.createFormData("deviceId",
                Utils.getIMEI(ContextManager.getApplicationContext()));
        parts.add(imeiIdPart);
        MultipartBody.Part psncodePart = MultipartBody.Part.createFormData("psncode", psnCode);
        parts.add(psncodePart);
        Observable<ResponseBean> observable = userModel.bindDevice(parts,Utils.getAppVersion(context));
        // There is no try here; an unchecked exception from reading the image or building the
        // request propagates to the caller.
        RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));

    }


    /**
     * 查询用户是否属于hcc
     */
    public static void checkIsHcc(Context context, Callback callback) {
        // Checks whether the current user belongs to HCC, reading the result into a UserHCCBean.
        BaseUserInfo user = UserManager.getInstance().getUser();
        // With no user or an empty staff code, the method returns early without calling the
        // callback, so the caller must not wait for a response in that case.
        if (Checker.isEmpty(user) || Checker.isEmpty(user.getStaffCode())) {
            return;
        }
        // This call goes to the same second host as getAllBase.
        IUserModel userModel = RetrofitHelper.remoteService(
                "http://api-ground.example:7001/groundservice/", IUserModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            String staffCode = user.getStaffCode();
            // The body carries the version name from getAppVersionName, while the endpoint
            // argument below uses getAppVersion, so the two version values sent can differ in
            // form.
            String version = Utils.getAppVersionName(context);
            json.put("psncode", staffCode);
            json.put("version", version);
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES", json.toString());
            Observable<ResponseBean<UserHCCBean>> observable =
                    userModel.checkIsHCC(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (JSONException | DigestException e) {
        }
    }

    /**
     * 上传语音数据
     */
    public static void postVoiveMessage(Context context, String voiceBody, Callback callback) {
        // Like checkIsHcc, this method returns silently when there is no user or staff code.
        BaseUserInfo user = UserManager.getInstance().getUser();
        if (Checker.isEmpty(user) || Checker.isEmpty(user.getStaffCode())) {
            return;
        }
        VoiceModel voiceModel = RetrofitHelper.remoteService(
                "https://api-primary.example/interfaces/", VoiceModel.class, new HttpConverterCallback());
        JSONObject json = new JSONObject();
        try {
            String staffCode = user.getStaffCode();
            String version = Utils.getAppVersionName(context);
            json.put("psncode", staffCode);
            // The recognized speech text is sent under words, with psncode identifying the sender.
            json.put("words", voiceBody);
            // type is always the string "1" for this upload, built from the integer with
            // String.valueOf.
            json.put("type", String.valueOf(1));
            json.put("version", version);
            // As in checkIsHcc, the encrypted body carries the version name while the separate
            // argument carries getAppVersion.
            String data = ParamDigest.aesEncrpt("AES_KEY_16_BYTES", json.toString());
            Observable<ResponseBean> observable =
                    voiceModel.postVoiceMessage(data,Utils.getAppVersion(context));
            RetrofitHelper.execute(observable, new WebSuccessAction(callback, null), new WebFailAction(callback));
        } catch (JSONException | DigestException e) {
        }
    }
}
