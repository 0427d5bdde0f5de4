package com.velvarix.android.abilectsp.PermissionManager;

/**
 * Callbacks for the outcomes of a permission request: granted, denied, and permanently denied.
 */
public interface PermissionResult {
    /*
    * This method will be called on Permission granted
    *
    * */
    void permissionGranted();

    /*
     * This method will be called on Permission denied
     * */
    void permissionDenied();

    /*
  * This method will be called on Permission permanently denied
  * */
    void permissionForeverDenied();


}
