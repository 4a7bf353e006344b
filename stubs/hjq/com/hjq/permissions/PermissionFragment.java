package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the XXPermissions stand-in: an invisible fragment that asks Android for the permissions
 * once it is attached and hands the answer to the callback.
 */
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x5050;

    private List<String> mPermissions;
    private OnPermission mCallback;

    static void request(FragmentActivity activity, List<String> permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // 重建后回调已经丢失
            detach();
            return;
        }
        requestPermissions(mPermissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // 被拒绝且不再弹出说明，视为永久拒绝
                quick |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        OnPermission callback = mCallback;
        mCallback = null;
        detach();
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
    }

    private void detach() {
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
