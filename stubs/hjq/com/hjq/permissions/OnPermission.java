package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions result callback.
 */
public interface OnPermission {

    /** granted: the permissions given; all: whether every requested one was given */
    void hasPermission(List<String> granted, boolean all);

    /** denied: the permissions refused; quick: whether one of them was refused for good */
    void noPermission(List<String> denied, boolean quick);
}
