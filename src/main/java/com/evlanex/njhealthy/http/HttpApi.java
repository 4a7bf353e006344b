/*
 * Declares the REST surface the app talks to, as a Retrofit service interface: each abstract
 * method binds one server path and HTTP verb to a typed result. GET methods carry their inputs in
 * the URL through single @Query values or a whole @QueryMap, POST methods send a prebuilt
 * RequestBody, and the @Multipart methods send a file part. Nearly every result is wrapped in
 * HttpData, with ListResponse added for paged lists, while getImageCode returns the raw
 * ResponseBody. The interface holds no state. Because the results are RxJava Observables, no
 * request leaves the device until something subscribes, and each new subscription sends a fresh
 * request.
 */
package com.evlanex.njhealthy.http;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AddressBean;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.Bank;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.BloodCenterBean;
import com.evlanex.njhealthy.http.response.BodyAndSymptom;
import com.evlanex.njhealthy.http.response.BuildingBean;
import com.evlanex.njhealthy.http.response.CertificateBean;
import com.evlanex.njhealthy.http.response.CommentBean;
import com.evlanex.njhealthy.http.response.DepartmentBean;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.response.DoctorEvaluate;
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;
import com.evlanex.njhealthy.http.response.ExamBean;
import com.evlanex.njhealthy.http.response.ExamInfoBean;
import com.evlanex.njhealthy.http.response.ExamOrderBean;
import com.evlanex.njhealthy.http.response.ExamOrderDetailBean;
import com.evlanex.njhealthy.http.response.ExamReportBean;
import com.evlanex.njhealthy.http.response.FeedbackBean;
import com.evlanex.njhealthy.http.response.GuidanceBean;
import com.evlanex.njhealthy.http.response.HealthEducationBean;
import com.evlanex.njhealthy.http.response.HealthRecordBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.HospitalBillBean;
import com.evlanex.njhealthy.http.response.HospitalIntroduce;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.response.HospitalizationOrderBean;
import com.evlanex.njhealthy.http.response.InspectionDepartmentBean;
import com.evlanex.njhealthy.http.response.InspectionOrganBean;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.NewsBean;
import com.evlanex.njhealthy.http.response.NotificationOperationBean;
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PayTypeBean;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;
import com.evlanex.njhealthy.http.response.PlatformInfoBean;
import com.evlanex.njhealthy.http.response.PreregisterBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.http.response.ProjectBean;
import com.evlanex.njhealthy.http.response.QuestionnaireBean;
import com.evlanex.njhealthy.http.response.QueueUpBean;
import com.evlanex.njhealthy.http.response.RegionBean;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.http.response.ReportDetailBean;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SelfPermitOrderBean;
import com.evlanex.njhealthy.http.response.SelfPermitOrderDetailBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.response.TestStationBean;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UnreadMessageBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.http.response.WaitTreatmentBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime from the annotations, parameter annotations and
 * generic return types, so each method signature must stay fully typed. A path beginning with a
 * slash resolves against the host root of the base URL and drops any path segment the base URL
 * carries.
 */
public interface HttpApi {
    //--------------登录相关------------------

    /**
     * 手机验证码登录
     */
    @POST("/app/user/login")
    Observable<HttpData<LoginBean>> toLogin(@Body RequestBody body);

    /**
     * 微信账号登录
     */
    @POST("/app/user/wechat/login")
    Observable<HttpData<LoginBean>> toWXLogin(@Body RequestBody body);

    /**
     * 手机号账号登录
     */
    @POST("/app/user/register")
    Observable<HttpData<LoginBean>> register(@Body RequestBody body);

    /**
     * 绑定手机号、
     */
    @POST("/app/user/bind_mobile")
    Observable<HttpData<String>> bindPhone(@Body RequestBody body);

    /**
     * 注销账号
     */
    @POST("/app/user/destroy")
    Observable<HttpData<String>> logoff();

    /**
     * 绑定其他账号
     */
    @POST("/app/user/bind_other_account")
    Observable<HttpData<String>> bindOtherAccount(@Body RequestBody body);

    /**
     * 重置密码
     */
    @POST("/app/user/reset/password")
    Observable<HttpData<String>> resetPwd(@Body RequestBody body);

    /**
     * 忘记密码
     */
    @POST("/app/user/sms/reset/pwd")
    Observable<HttpData<String>> resetPwdSms(@Body RequestBody body);

    /**
     * 退出登录
     */
    @POST("/app/user/logout")
    Observable<HttpData> loginOut();

    //--------------------------------------
    @GET("/app/user/get/info")
    Observable<HttpData<Boolean>> isNeedImproveData();

    //--------------就诊人相关------------------

    /**
     * 完善资料
     */
    @POST("/app/user/update/patient/info")
    Observable<HttpData<String>> userImproveData(@Body RequestBody body);

    /**
     * 更新就诊人信息
     */
    @POST("/app/user/update/patient/info")
    Observable<HttpData<String>> updatePatient(@Body RequestBody body);

    /**
     * 添加就诊人
     */
    @POST("/app/user/patient/add")
    Observable<HttpData<String>> addPatient(@Body RequestBody body);

    /**
     * 修改就诊人资料
     */
    @POST("/app/user/save/patient/info")
    Observable<HttpData<String>> savePatientInfo(@Body RequestBody body);

    /**
     * 删除就诊人
     */
    @POST("/app/user/patient/del")
    Observable<HttpData<String>> deletePatient(@Body RequestBody body);

    /**
     * 获取就诊人列表
     */
    @GET("/app/user/patient/list")
    Observable<HttpData<List<PatientBean>>> getPatientList();

    /**
     * 获取就诊人信息
     */
    @GET("/app/user/info")
    Observable<HttpData<UserInfoBean>> getPatientInfo(@Query("patientId") String patientId);

    /**
     * 获取用户信息
     */
    @GET("/app/user/info")
    Observable<HttpData<UserInfoBean>> getUserInfo();
    //--------------HomeFragment------------------

    @GET("/app/home/config")
    Observable<HttpData<List<TypeBean>>> getTypeList(@Query("type") String code);

    @GET("/app/home/app/menu/location_config")
    Observable<HttpData<List<MenuBean>>> getMenu(@Query("location") String location);

    /**
     * Each map entry becomes one query parameter, so a map holding two entries yields a URL such
     * as /app/banner/list?a=1&b=2. Retrofit rejects a null map, a null key or a null value with an
     * exception when it builds the request, so callers must drop empty entries first.
     */
    @GET("/app/banner/list")
    Observable<HttpData<List<BannerBean>>> getBanner(@QueryMap Map<String, String> param);

    /**
     * Takes no parameters, so each subscription fetches the same unfiltered news list.
     */
    @GET("/app/home/news")
    Observable<HttpData<List<NewsBean>>> getNewsList();

    /**
     * Takes no parameters and returns the whole site list in one response, with no paging wrapper.
     */
    @GET("/app/home/inoculate_site/info")
    Observable<HttpData<List<TestStationBean>>> getTestStationList();

    /**
     * The payload is an untyped map of string keys to plain objects. Callers must check each
     * value's runtime type before they cast it, because the declared type gives no shape to the
     * config.
     */
    @GET("/app/home/start_page/config")
    Observable<HttpData<Map<String, Object>>> getDialogConfig();

    //--------------使用平台获取到的信息------------------

    /**
     * 使用平台获取到的信息
     */
    @GET("/app/home/get/platform_info")
    Observable<HttpData<PlatformInfoBean>> getPlatformInfo();

    //------------- 菜单配置 ---------------

    /**
     * 获取首页菜单
     */
    @GET("/app/home/app/menu/config2")
    Observable<HttpData<List<ParentMenuBean>>> getHomeMenu();

    /**
     * 获取医院菜单
     */
    @GET("/app/home/app/menu/config2")
    Observable<HttpData<List<ParentMenuBean>>> getHospitalMenu(@Query("hospitalCode") String hospitalCode);

    //------------- 证件类型 --------------

    /**
     * 获取证件类型
     */
    @GET("/app/user/find/Certificates/code")
    Observable<HttpData<List<CertificateBean>>> getCertificates(@Query("type") String type);

    //--------------健康档案------------------

    /**
     * 获取健康档案首页地址
     */
    @GET("/app/health_record/toHealthIndex")
    Observable<HttpData<List<HealthRecordBean>>> getHealthRecord();

    //--------------地区相关------------------

    /**
     * 地区列表
     */
    @GET("/app/hospital/region/list")
    Observable<HttpData<List<RegionBean>>> regionList();

    //--------------挂号预约------------------

    /**
     * 发送验证码
     */
    @POST("/app/user/sms/register")
    Observable<HttpData<String>> getCode(@Body RequestBody body);

    /**
     * 添加地址
     */
    @POST("/app/user/address/insert")
    Observable<HttpData<String>> addAddress(@Body RequestBody body);

    /**
     * 查询地址列表
     */
    @GET("/app/user/address/list")
    Observable<HttpData<List<AddressBean>>> getAddressList();

    /**
     * 修改地址
     */
    @POST("/app/user/address/update")
    Observable<HttpData<String>> updateAddress(@Body RequestBody body);

    /**
     * 删除地址
     */
    @POST("/app/user/address/delete")
    Observable<HttpData> deleteAddress(@Body RequestBody body);

    /**
     * 医院列表
     */
    @GET("/app/hospital/list")
    Observable<HttpData<ListResponse<HospitalBean>>> getHospitalList(@QueryMap Map<String, Object> param);

    /**
     * 获取支持的医院数量
     */
    @GET("/app/hospital/statistics/num")
    Observable<HttpData<Map<String, String>>> getSupportHospitalCount();

    /**
     * 获取图片验证码
     */
    @GET("/app/user/validate_pic")
    Observable<ResponseBody> getImageCode(@QueryMap Map<String, String> param);

    /**
     * 获取发送绑定手机号验证码
     */
    @POST("/app/user/sms/bind_mobile")
    Observable<HttpData<Map<String, Boolean>>> getBindPhoneCode(@Body RequestBody body);

    /**
     * 获取活动体检列表
     */
    @GET("/app/exam/activity/list")
    Observable<HttpData<List<ExamBean>>> getActivityExamList();

    /**
     * 活动体检信息获取
     */
    @GET("/app/exam/activity/pre_confirm/data")
    Observable<HttpData<ExamInfoBean>> getExamInfo(@Query("activityId") String id);

    /**
     * 活动体检确认预约接口
     */
    @POST("/app/exam/activity/confirm")
    Observable<HttpData> confirmAppointExam(@Body RequestBody body);

    /**
     * Unlike getPhysicalExaminationList, this result comes inside ListResponse, so paging fields
     * travel with the items. All query values must be non-null strings.
     */
    @GET("/app/exam/activity/exam_report/list")
    Observable<HttpData<ListResponse<ExamReportBean>>> getExamReportList(@QueryMap Map<String, String> param);

    /**
     * 预约挂号/问题反馈
     */
    @POST("/app/opinion/add_feedback")
    Observable<HttpData> feedback(@Body RequestBody body);

    /**
     * 获取历史反馈/问题反馈记录
     */
    @GET("/app/opinion/find_feedback")
    Observable<HttpData<List<FeedbackBean>>> getHistoryFeedback();

    /**
     * 上传反馈图片
     */
    @Multipart
    @POST("/app/opinion/upload/image")
    Observable<HttpData<String>> uploadFeedbackImage(@Part MultipartBody.Part file);

    /**
     * 获取热门医院
     */
    @GET("/app/hospital/hot/hospital")
    Observable<HttpData<List<SimpleHospitalBean>>> getHotHospitalList();

    /**
     * 获取已开通医院
     */
    @GET("/app/hospital/name_info")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalList(@QueryMap Map<String, Object> param);

    /**
     * 获取支持排队的医院
     */
    @GET("/app/hospital/line_up")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalListByQueueUp(@QueryMap Map<String, Object> param);

    /**
     * 获取医院详情
     */
    @GET("/app/hospital/info")
    Observable<HttpData<HospitalBean>> getDoctorListHospitalInfo(@QueryMap Map<String, String> param);

    /**
     * 获取医院列表
     */
    @GET("/app/hospital/name_info")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalList();

    /**
     * 获取科室列表
     */
    @GET("/app/hospital/department/list")
    Observable<HttpData<List<DepartmentBean>>> getDepartmentList(@QueryMap Map<String, Object> param);

    /**
     * 获取医生列表
     */
    @GET("/app/hospital/doctor/list")
    Observable<HttpData<List<DoctorBean>>> getDoctorList(@QueryMap Map<String, String> param);

    /**
     * 智能分诊医生列表
     */
    @GET("/app/intelligent/doctor/list")
    Observable<HttpData<ListResponse<DoctorBean>>> getIntelligentDoctorList(@QueryMap Map<String, String> param);

    /**
     * 获取医生排班列表
     */
    @GET("/app/hospital/doctor/info")
    Observable<HttpData<List<SchedulBean>>> getDoctorSchedulList(@QueryMap Map<String, String> param);

    /**
     * 预约挂号
     */
    @POST("/app/register/registered")
    Observable<HttpData<String>> makeAppoint(@Body RequestBody body);

    /**
     * 获取可用支付方式
     */
    @GET("/api/v1/pay/support_way")
    Observable<HttpData<List<PayTypeBean>>> getPayTypeList(@Query("payNo") String payNo);

    /**
     * 微信支付
     */
    @GET("/api/v1/pay/wx/pre_consume")
    Observable<HttpData<WXPayInfo>> getWXPayInfo(@Query("payNo") String payNo);

    /**
     * 支付宝支付
     */
    @GET("/api/v1/pay/alipay/pre_pay/info")
    Observable<HttpData<String>> getAliPayInfo(@Query("payNo") String payNo);

    /**
     * 实名认证并开通金融
     */
    @POST("/api/v1/pay/consume_open")
    Observable<HttpData<String>> toPayAndOpen(@Body RequestBody body);

    /**
     * 获取支持的银行
     */
    @GET("/app/bank/list")
    Observable<HttpData<List<Bank>>> getSupportBankList();

    /**
     * 查询银行卡是否已有token
     */
    @GET("/app/bank/exist/token")
    Observable<HttpData<Boolean>> isHasToken(@Query("bankCardId") String bankCardId);

    /**
     * 添加银行卡
     */
    @POST("/app/user/bank_card/add")
    Observable<HttpData<String>> addBankCardFirst(@Body RequestBody body);

    /**
     * 解绑银行卡
     */
    @POST("/app/user/bank_card/del")
    Observable<HttpData<String>> unbindBankCard(@Body RequestBody body);

    /**
     * 获取用户绑定的银行卡列表
     */
    @GET("/app/user/bank_card/list")
    Observable<HttpData<List<BankCardBean>>> getMyBankCardList();

    /**
     * 查询指定支付订单结果
     */
    @GET("/api/v1/pay/check_pay_result")
    Observable<HttpData> goToBankQueryPayResult(@Query("payNo") String payNo);

    /**
     * 上报推送clientId
     */
    @POST("/app/user/update/clientId")
    Observable<HttpData> sendCId(@Body RequestBody body);

    /**
     * 判断当前用户是否关注该医生
     */
    @GET("/app/user/is_follow")
    Observable<HttpData<Map<String, Integer>>> isFollow(@QueryMap Map<String, String> param);

    /**
     * 关注/取消关注医生
     */
    @POST("/app/user/follow_doctor")
    Observable<HttpData> followDoctor(@Body RequestBody body);

    /**
     * 获取我关注的医生
     */
    @GET("/app/user/follow_doctor/list")
    Observable<HttpData<ListResponse<DoctorBean>>> getMyDoctorList(@QueryMap Map<String, String> param);

    /**
     * 获取医生评论列表
     */
    @GET("/app/doctor_evaluate/list")
    Observable<HttpData<ListResponse<CommentBean>>> getDoctorCommentList(@QueryMap Map<String, String> param);

    /**
     * 评价医生
     */
    @POST("/app/doctor_evaluate/add")
    Observable<HttpData<String>> commentDoctor(@Body RequestBody body);

    /**
     * 获取挂号订单列表
     */
    @GET("/app/register/record/new_list")
    Observable<HttpData<ListResponse<AppointRecordBean>>> getAppointRecordList(@QueryMap Map<String, String> param);

    /**
     * 取消预约
     */
    @POST("/app/register/refund/order")
    Observable<HttpData<String>> cancelAppoint(@Body RequestBody body);

    /**
     * 挂号支付
     */
    @POST("/app/register/pay")
    Observable<HttpData<String>> registerPay(@Body RequestBody body);

    /**
     * 换号
     */
    @POST("/app/register/replace_no")
    Observable<HttpData<String>> replaceNo(@Body RequestBody body);

    /**
     * 获取候诊信息
     */
    @GET("/app/register/wait_treat/info")
    Observable<HttpData<List<WaitTreatmentBean>>> getWaitTreatmentList(@QueryMap Map<String, String> param);

    /**
     * 获取排队检查信息
     */
    @GET("/app/register/wait_inspect_info")
    Observable<HttpData<List<QueueUpBean>>> getQueueUpList(@QueryMap Map<String, String> param);

    /**
     * 获取等待就诊过号状态的时间
     */
    @GET("/app/register/record/info")
    Observable<HttpData<Map<String, String>>> getCountDownTime(@Query("orderNo") String orderNo);

    /**
     * 报告单列表
     */
    @GET("/app/report/get_report_list")
    Observable<HttpData<List<ReportBean>>> getReportList(@QueryMap Map<String, String> param);

    /**
     * 报告单详情
     */
    @GET("/app/report/get_report_id")
    Observable<HttpData<ReportDetailBean>> getReportDetail(@QueryMap Map<String, String> param);

    /**
     * 消息列表
     */
    @GET("/app/message/list")
    Observable<HttpData<ListResponse<MessageBean>>> getMessageList(@QueryMap Map<String, String> param);

    /**
     * 获取是否有未读消息
     */
    @GET("/app/message/unread_message")
    Observable<HttpData<Boolean>> isHaveUnreadMsg();

    /**
     * 获取是否有未读消息2
     */
    @GET("/app/message/unread_message2")
    Observable<HttpData<UnreadMessageBean>> isHaveUnreadMsg2();

    /**
     * Fetches one message by its id. Because this is a GET, the id shows up in the request URL
     * rather than in a body.
     */
    @GET("/app/message/find_message")
    Observable<HttpData<MessageBean>> readMsg(@Query("id") String id);

    /**
     * Takes no arguments and applies to the current session's whole message list. The reply data
     * is a plain string.
     */
    @GET("/app/message/message_read_all")
    Observable<HttpData<String>> readAllMsg();

    //-------------------智能机器人相关-----------------------

    /**
     * 问诊表单
     */
    @GET("/app/intelligent/guidance/information")
    Observable<HttpData<GuidanceBean>> getRobotQuestion(@QueryMap Map<String, String> param);

    /**
     * 智能分诊分组
     */
    @GET("/app/intelligent/symptom/site")
    Observable<HttpData<List<BodyAndSymptom>>> queryBodyAndSymptom(@Query("patientId") String patientId, @Query("patientPart") String patientPart);

    //-------------VisitFragment

    /**
     * 获取腾讯视频签名
     */
    @GET("/app/tspms/get/user/sig")
    Observable<HttpData<String>> getTXVideoSign(@Query("userId") String userId);

    //--------------筛查类型------------------

    /**
     * 筛查类型
     */
    @GET("/app/self_service_billing/list")
    Observable<HttpData<List<ProjectBean>>> getCheckList(@QueryMap Map<String, String> param);

    /**
     * 筛查类型(核酸)
     */
    @GET("app/nucleic_acid/list")
    Observable<HttpData<List<ProjectBean>>> getNucleicCheckList(@QueryMap Map<String, String> param);

    //--------------自费开单------------------

    /**
     * 预结算
     */
    @POST("/app/self_service_billing/create_order")
    Observable<HttpData<String>> selfPermitCreateOrder(@Body RequestBody body);

    /**
     * 预结算(核酸)
     */
    @POST("/app/nucleic_acid/create_order")
    Observable<HttpData<String>> nucleicAcidCreateOrder(@Body RequestBody body);

    /**
     * 就诊人自费预结算短信验证
     */
    @POST("/app/self_service_billing/consume_sms")
    Observable<HttpData<String>> selfPermitPrePaySms(@Body RequestBody body);

    /**
     * 就诊人自费预结算短信验证(核酸)
     */
    @POST("/app/nucleic_acid/consume_sms")
    Observable<HttpData<String>> nucleicAcidPrePaySms(@Body RequestBody body);

    /**
     * 就诊人自费支付
     */
    @POST("/app/self_service_billing/pay")
    Observable<HttpData<String>> selfPermitPay(@Body RequestBody body);

    /**
     * 就诊人自费支付(核酸)
     */
    @POST("/app/nucleic_acid/pay")
    Observable<HttpData<String>> nucleicAcidPay(@Body RequestBody body);

    /**
     * 就诊人自费账单
     */
    @GET("/app/self_service_billing/bill_list")
    Observable<HttpData<ListResponse<SelfPermitOrderBean>>> getSelfPermitOrdeList(@QueryMap Map<String, String> param);

    /**
     * 获取就诊人自费账单(核酸)
     */
    @GET("/app/nucleic_acid/order_list")
    Observable<HttpData<ListResponse<SelfPermitOrderBean>>> getNucleicAcidOrdeList(@QueryMap Map<String, String> param);

    /**
     * 获取就诊人自费账单详情
     */
    @GET("/app/self_service_billing/bill_info")
    Observable<HttpData<SelfPermitOrderDetailBean>> getSelfPermitOrderDetail(@QueryMap Map<String, String> param);

    /**
     * 获取就诊人自费账单详情(核酸)
     */
    @GET("/app/nucleic_acid/order_info")
    Observable<HttpData<SelfPermitOrderDetailBean>> getNucleicAcidOrderDetail(@QueryMap Map<String, String> param);

    /**
     * 医院验证码发送接口
     */
    @POST("/app/register/consume_sms")
    Observable<HttpData<String>> registerSms(@Body RequestBody body);

    /**
     * 获取体检报告列表
     */
    @GET("/app/exam/exam_report_list")
    Observable<HttpData<List<PhysicalExaminationBean>>> getPhysicalExaminationList(@QueryMap Map<String, String> param);

    /**
     * 检查报告
     */
    @GET("/app/exam/exam_department_report")
    Observable<HttpData<List<InspectionDepartmentBean>>> getInspectionDepartmentList(@QueryMap Map<String, String> param);

    /**
     * 检验报告
     */
    @GET("/app/exam/exam_report_detail")
    Observable<HttpData<List<InspectionOrganBean>>> getInspectionOrganList(@QueryMap Map<String, String> param);

    /**
     * 导航服务的查询楼层信息接口
     */
    @GET("/app/hospital_navigation/list")
    Observable<HttpData<List<BuildingBean>>> getHospitalFloorInfos(@QueryMap Map<String, String> param);

    /**
     * 获取预挂号信息
     */
    @GET("/app/hospital/pre_register/data")
    Observable<HttpData<PreregisterBean>> getPreregisterData(@Query("hospitalCode") String hospitalCode, @Query("scheduleId") String scheduleId);

    @Deprecated
    @Multipart
    @POST("/app/user/upload/cert")
    Observable<HttpData<String>> upload(@Part MultipartBody.Part file, @QueryMap Map<String, String> param);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/app/user/upload_analysis/cert")
    Observable<HttpData<UploadBean>> uploadNew(@Part MultipartBody.Part file, @QueryMap Map<String, String> param);

    /**
     * Uses the same path as regionList but deserializes the same response into Area objects. Both
     * element types must therefore match the server's field names.
     */
    @GET("/app/hospital/region/list")
    Observable<HttpData<List<Area>>> areaList();

    /**
     * Uses the raw HttpData type, so the data field is untyped, and callers usually read only the
     * status from it.
     */
    @POST("/app/blood_donation/submit_blood_donation")
    Observable<HttpData> donateBloodAppoint(@Body RequestBody body);

    /**
     * Values are typed as Object. Retrofit turns each value into a query string through the
     * converter's string conversion, which by default calls toString, so an Integer 5 becomes "5".
     */
    @GET("/app/blood_donation/get_open_place")
    Observable<HttpData<List<BloodCenterBean>>> getBloodCenterList(@QueryMap Map<String, Object> query);

    /**
     * The reply is a string map, and callers look up the address under a key this interface does
     * not fix.
     */
    @GET("/app/home/blood/site")
    Observable<HttpData<Map<String, String>>> getBloodBankUrl();

    /**
     * Overloads the registration-record getAppointRecordList. Java picks the overload from the
     * argument type at compile time: passing a String patientId calls this blood-donation
     * endpoint, while passing a Map calls /app/register/record/new_list.
     */
    @GET("/app/blood_donation/get_blood_appoint_info")
    Observable<HttpData<List<DonateBloodAppointRecordBean>>> getAppointRecordList(@Query("patientId") String patientId);

    /**
     * The cancellation details go in the JSON or form body the caller builds. No query parameters
     * are added.
     */
    @POST("/app/blood_donation/cancel_blood_donation")
    Observable<HttpData<String>> cancelDonateBloodAppoint(@Body RequestBody body);

    /**
     * Takes no page arguments yet returns a ListResponse, so only the first page the server
     * chooses is ever requested.
     */
    @GET("/app/health_education/list")
    Observable<HttpData<ListResponse<HealthEducationBean>>> getHealthEducationList();

    /**
     * Takes no hospital code, so the server decides which guide entries to return.
     */
    @GET("/app/hospital/guide")
    Observable<HttpData<List<HospitalIntroduce>>> getHospitalIntroduceList();

    /**
     * A paged exam-order listing. Page and filter values go in as query strings, none of which may
     * be null.
     */
    @GET("/app/exam/activity/order/list")
    Observable<HttpData<ListResponse<ExamOrderBean>>> getExamOrderList(@QueryMap Map<String, String> param);

    /**
     * Returns a string map rather than a bare string, so callers must know the key that holds the
     * name.
     */
    @GET("/app/hospital/name")
    Observable<HttpData<Map<String, String>>>  getHospitalName(@Query("hospitalCode") String hospitalCode);

    /**
     * Takes the order id as a String, while the message-linked detail methods below take an int
     * id.
     */
    @GET("/app/exam/activity/order/info")
    Observable<HttpData<ExamOrderDetailBean>> getExamOrderDetail(@Query("id") String id);

    /**
     * Object-typed query values are stringified one at a time, so numeric filters can be passed
     * without converting them first.
     */
    @GET("/app/satisfy_survey/question_list")
    Observable<HttpData<List<QuestionnaireBean>>> getQuesttions(@QueryMap Map<String, Object> query);

    /**
     * Returns a string result. The answers themselves are serialized by the caller into the
     * request body.
     */
    @POST("/app/satisfy_survey/commit")
    Observable<HttpData<String>> submitQuestionnaire(@Body RequestBody body);

    @GET("/app/invoice/get_invoice")
    Observable<HttpData<String>> getInvoice(@Query("hospitalCode") String hospitalCode, @Query("settleNo") String settleNo);

    /**
     * Returns the per-user list of notification operations. setNotificationInfo writes the same
     * data back.
     */
    @GET("/app/message/get_user_operation")
    Observable<HttpData<List<NotificationOperationBean>>> getNotificationInfo();

    /**
     * Uses the raw HttpData type, so there is no typed payload and success is judged from the
     * wrapper alone.
     */
    @POST("/app/message/operation")
    Observable<HttpData> setNotificationInfo(@Body RequestBody body);

    /**
     * Returns a single string for the given hospital code. A null code omits the parameter
     * entirely.
     */
    @GET("/app/pingan/wechat/getUrl")
    Observable<HttpData<String>> getPingAnUrl(@Query("hospitalCode") String hospitalCode);

    /**
     * Looks up one evaluation through query parameters rather than a single id, and returns a
     * DoctorEvaluate object.
     */
    @GET("/app/doctor_evaluate/details")
    Observable<HttpData<DoctorEvaluate>> getDoctorEvaluate(@QueryMap Map<String, String> param);

    /**
     * The int id is converted to text for the query, so 42 becomes ?id=42. Because the type is
     * int, a missing id cannot be sent as null.
     */
    @GET("/app/message/heal/get_register_order_detail")
    Observable<HttpData<AppointRecordBean>> getOrderDetailInfo(@Query("id") int id);

    /**
     * Returns OutpatientDetailBean, the same element type that getOutOrderList pages over, so one
     * detail view can render both.
     */
    @GET("/app/message/heal/get_outpatient_order_detail")
    Observable<HttpData<OutpatientDetailBean>> getOutPatientOrderDetailInfo(@Query("id") int id);

    /**
     * Returns a plain list with no paging wrapper, unlike getPrescriptionList and getOutOrderList.
     */
    @GET("/app/outpatient/cost/list")
    Observable<HttpData<List<OutpatientBean>>> getOutpatientPaymentList(@QueryMap Map<String, String> param);

    /**
     * A paged prescription list whose page and filter values all come from the caller's map.
     */
    @GET("/app/outpatient/get/prescription/list")
    Observable<HttpData<ListResponse<PrescriptionBean>>> getPrescriptionList(@QueryMap Map<String, String> param);

    /**
     * Returns only a string in the data field. Everything needed for the order must already be in
     * the body.
     */
    @POST("/app/outpatient/order/create")
    Observable<HttpData<String>> createOutpatientOrder(@Body RequestBody body);

    /**
     * A POST with a caller-built body. The reply data is a string.
     */
    @POST("/app/outpatient/refund")
    Observable<HttpData<String>> refund(@Body RequestBody body);

    /**
     * One of several parallel pay endpoints: outpatient, self-service billing, nucleic acid,
     * registration and hospital prepay each have their own pay path taking a RequestBody.
     */
    @POST("/app/outpatient/pay")
    Observable<HttpData<String>> outPatientPay(@Body RequestBody body);

    /**
     * Each billing area has its own consume_sms path next to its pay path. The outpatient flow
     * uses this pair rather than the self-service or prepay ones.
     */
    @POST("/app/outpatient/consume_sms")
    Observable<HttpData<String>> outPatientPrePaySms(@Body RequestBody body);

    /**
     * Returns paged OutpatientDetailBean items, which differ from the plain OutpatientBean list
     * that getOutpatientPaymentList returns.
     */
    @GET("/app/outpatient/all/cost/list")
    Observable<HttpData<ListResponse<OutpatientDetailBean>>> getOutOrderList(@QueryMap Map<String, String> param);

    //--------------住院预交金------------------

    @POST("/app/hospital_prepay/prepay_charge")
    Observable<HttpData<String>> prepayCharge(@Body RequestBody body);

    /**
     * Despite the list path, the result is one HospitalPrepayBean, so any collection lives inside
     * that object.
     */
    @GET("/app/hospital_prepay/list")
    Observable<HttpData<HospitalPrepayBean>> getHospitalPrepayInfo(@QueryMap Map<String, String> param);

    /**
     * The pay step of the prepay flow, sent to the hospital_prepay path. Its body shape is
     * distinct from the outpatient pay body.
     */
    @POST("/app/hospital_prepay/pay")
    Observable<HttpData<String>> hospitalPay(@Body RequestBody body);

    /**
     * The SMS step of the prepay flow, kept separate from registerSms and the other consume_sms
     * paths.
     */
    @POST("/app/hospital_prepay/consume_sms")
    Observable<HttpData<String>> hospitalPrepaySms(@Body RequestBody body);

    /**
     * Pages over all hospitalization prepay orders. The query map must hold non-null keys and
     * values.
     */
    @GET("/app/hospital_prepay/all/list")
    Observable<HttpData<ListResponse<HospitalizationOrderBean>>> getHospitalizationOrderList(@QueryMap Map<String, String> param);

    /**
     * Served from the hospital_report path rather than hospital_prepay, and returns a single bill
     * object selected by the query map.
     */
    @GET("/app/hospital_report/detail")
    Observable<HttpData<HospitalBillBean>> getHospitalBillInfo(@QueryMap Map<String, String> param);
}
