package com.veltanex.leyou_shop.feas.permissions;

/**
 * Result of RxPermissionManager.requestPermissions.
 */
public interface RxPermissionListener {

    /** Every permission asked for is granted. */
    void accept();

    /** At least one was refused. */
    void refuse();
}
