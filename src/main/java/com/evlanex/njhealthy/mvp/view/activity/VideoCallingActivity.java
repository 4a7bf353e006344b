/*
 * Runs a one-to-one video consultation over the TRTC SDK. initData reads the user id, room id and
 * signature from the intent, puts a TextureView in each of the two video containers, sizes the
 * main one, and then asks for storage, microphone and camera permissions. enterRoom runs only when
 * all four are granted. The TRTCCloud instance it creates is shared by the click handlers and the
 * listener; when the other party joins, the listener moves the local preview into the small view
 * and the remote stream into the large one. The exit button, the end-of-call dialog and activity
 * destruction all lead to exitRoom, which stops capture and destroys the SDK instance.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.view.widget.dialog.SingleBtnDialog;

import java.lang.ref.WeakReference;
import java.util.List;


public class VideoCallingActivity extends MyActivity {

    private static final String TAG = "VideoCallingActivity";

    /**
     * These three are read from the intent extras user_id, room_id and sign in initData, and are
     * used only to build the room parameters in enterRoom.
     */
    private String mUserId;
    private String mRoomId;
    private String sign;


    /**
     * Passed to startLocalPreview and flipped on each camera switch, so it tracks which camera is
     * active.
     */
    private boolean mIsFrontCamera = true;
    private TRTCCloud mTRTCCloud; //SDK核心类
    private TXDeviceManager mTXDeviceManager;
    @BindView(R.id.videoView)
    TXCloudVideoView videoView;
    @BindView(R.id.video_view_1)
    TXCloudVideoView videoView1;
    @BindView(R.id.iv_change)
    AppCompatImageView ivChange;
    @BindView(R.id.iv_exit)
    AppCompatImageView ivExit;
    @BindView(R.id.iv_voice)
    AppCompatImageView ivVoice;
    /**
     * 对方的id
     */
    private String mRemoteUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("user_id");
        mRoomId = intent.getStringExtra("room_id");
        sign = intent.getStringExtra("sign");
        getTitleBar().setTitle(intent.getStringExtra("doctorName"));
        TextureView textureView = new TextureView(this);
        videoView1.addVideoView(textureView);
        TextureView textureView1 = new TextureView(this);
        videoView.addVideoView(textureView1);
        // The main view takes the full screen width and a 640:360 height, matching the portrait
        // 640x360 encoder setting. For a 1080 px wide screen that is 1080 * 640 / 360 = 1920 px.
        // Multiplying before dividing avoids losing precision to integer division.
        int width = ScreenUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, width * 640 / 360);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(layoutParams);
        // Room entry happens later and asynchronously, inside the permission callback, not here.
        requestPermissions();

    }

    /**
     * isPauseVoice mutes both directions at once. remoteViewIsBig records whether the remote
     * stream is in videoView, the large centred view, so that a tap on videoView1 knows which way
     * to swap.
     */
    private boolean isPauseVoice = false;
    private boolean remoteViewIsBig = false;

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * The handlers here use mTRTCCloud, which is only set once enterRoom has run; until then
     * they do nothing.
     */
    @OnClick({R.id.iv_change, R.id.iv_exit, R.id.iv_voice, R.id.video_view_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_change://摄像头切换
                if (mTRTCCloud == null) break;
                mIsFrontCamera = !mIsFrontCamera;
                //切换前后置
                mTRTCCloud.getDeviceManager().switchCamera(mIsFrontCamera);
                break;
            case R.id.iv_exit://退出
                // finish leads to onDestroy, which calls exitRoom, so this branch needs no SDK
                // teardown of its own and also works before enterRoom.
                finish();
                break;
            case R.id.iv_voice://语音
                if (mTRTCCloud == null) break;
                isPauseVoice = !isPauseVoice;
                // One flag drives the icon and both mute calls, so local and remote audio are
                // muted or unmuted together.
                ivVoice.setImageResource(isPauseVoice ? R.mipmap.no_voice : R.mipmap.voice);
                //本地禁音
                mTRTCCloud.muteLocalAudio(isPauseVoice);
                //远端禁音
                mTRTCCloud.muteAllRemoteAudio(isPauseVoice);
                break;
            case R.id.video_view_1://切换画面大小
                if (mTRTCCloud == null) break;
                // When the remote stream is small, it moves into videoView and the local preview
                // into videoView1; otherwise the reverse happens. The flag flips only after both
                // views are rebound.
                if (!remoteViewIsBig) {
                    mTRTCCloud.updateRemoteView(mRemoteUserId,
                            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                            videoView);
                    mTRTCCloud.updateLocalView(videoView1);
                } else {
                    mTRTCCloud.updateRemoteView(mRemoteUserId,
                            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                            videoView1);
                    mTRTCCloud.updateLocalView(videoView);
                }
                remoteViewIsBig = !remoteViewIsBig;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exitRoom also copes with enterRoom never having run, for example when permissions were
        // denied.
        exitRoom();
    }

    private void requestPermissions() {
        XXPermissions.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.RECORD_AUDIO, Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Instead of relying on the all flag, each of the four permissions is
                        // checked in the granted list; if any one is missing, no room is entered.
                        if (granted.contains(Permission.WRITE_EXTERNAL_STORAGE)
                                && granted.contains(Permission.READ_EXTERNAL_STORAGE)
                                && granted.contains(Permission.RECORD_AUDIO)
                                && granted.contains(Permission.CAMERA)) {
                            enterRoom();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Denial only logs; the activity stays open without joining the room.
                        Log.e(TAG, "noPermission: ");
                    }
                });
    }

    /**
     * Called only from the permission callback. Integer.parseInt throws NumberFormatException when
     * room_id is absent or not a decimal number. Local preview and microphone capture are started
     * before enterRoom, so capture is already running when the room is joined.
     */
    private void enterRoom() {
        // exitRoom destroys the shared instance, so each visit to this screen obtains a fresh one
        // here.
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        //自己实现回调的监听器
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));
        //拿到SDK设备管理对象
        mTXDeviceManager = mTRTCCloud.getDeviceManager();
        //实例化视频通话的初始化参数
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        //应用身份(SDKAppID)
        trtcParams.sdkAppId = 0;
        //用户ID
        trtcParams.userId = mUserId;
        //房间号
        trtcParams.roomId = Integer.parseInt(mRoomId);
        //用户签名
        trtcParams.userSig = sign;
        //视频参数配置类
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        //分辨率
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
        //模式
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        //设置视频分辨率
        mTRTCCloud.setVideoEncoderParam(encParam);
        // Asks the SDK to report speaker volumes every 100 ms.
        mTRTCCloud.enableAudioVolumeEvaluation(100);

        // 主播采集本地画面
        mTRTCCloud.startLocalPreview(mIsFrontCamera, videoView);
        //启动麦克风采集
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        // 以视频通话模式进房
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);

    }

    private void exitRoom() {

        // The null check makes a second call harmless, for example onError followed by onDestroy.
        // Capture is stopped before leaving the room, and the listener is detached last.
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
            //清除事件监听
            mTRTCCloud.setListener(null);
        }
        // Clearing the field turns the click handlers that check it into no-ops from here on.
        mTRTCCloud = null;

        // 销毁SDK实例
        TRTCCloud.destroySharedInstance();

    }


    //自定义实现TRTC回调的监听器
    private class TRTCCloudImplListener extends TRTCCloudListener {
        /**
         * Lets onError reach the activity and skip its work once the activity has been collected.
         */
        private WeakReference<VideoCallingActivity> mContext;

        public TRTCCloudImplListener(VideoCallingActivity activity) {
            this.mContext = new WeakReference<VideoCallingActivity>(activity);
        }

        // 远端用户退出房间
        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
            // The dialog's button fires ivExit's click, which finishes the activity and so ends
            // the call.
            showDialog();
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            super.onRemoteUserEnterRoom(userId);
            // Stores the joining user's id for later view swaps; a second remote user would
            // replace it. The local preview moves to the small videoView1, and the remote big
            // stream renders in fill mode into videoView, which matches remoteViewIsBig = true.
            videoView1.setVisibility(View.VISIBLE);
            mRemoteUserId = userId;
            remoteViewIsBig = true;
            TRTCCloudDef.TRTCRenderParams trtcCloudRenderParam =
                    new TRTCCloudDef.TRTCRenderParams();
            trtcCloudRenderParam.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            mTRTCCloud.setRemoteRenderParams(userId,
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                    trtcCloudRenderParam);
            mTRTCCloud.updateLocalView(videoView1);
            mTRTCCloud.startRemoteView(userId,
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                    videoView);
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            super.onStatistics(statistics);
        }

        /**
         * 错误回调
         *
         * @param errCode 错误码
         * @param errMsg  错误信息
         * @param extInfo 扩展信息字段
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extInfo) {
            Log.e(TAG, "sdk callback onError");
            VideoCallingActivity activity = mContext.get();
            if (activity != null) {
                Toast.makeText(activity,
                        "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
                // Only a failed room entry tears the session down; other errors just show the
                // toast.
                if (errCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                    activity.exitRoom();
                }
            }
        }


        private void showDialog() {
            SingleBtnDialog.Builder build = new SingleBtnDialog.Builder(VideoCallingActivity.this);
            build.setContent("网络门诊已结束", "若医生为您开具了处方，您可以前往“我的->我的处方”查看并支付费用，我们会为您配送到家", "我知道了");
            build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    build.dismiss();
                    ivExit.performClick();
                }
            });
            build.build().show();
        }


    }
}
