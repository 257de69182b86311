package com.MineRix.QRReader;

import android.app.Activity;
import android.os.Bundle;

/**
 * Entry point of the Unity scripts' permission requests, and the listener types that they
 * implement and hand in to receive the results.
 */
public class UnityAndroidPermissions
{
  /**
   * Adds a PermissionFragment that requests the named permissions and reports each result to
   * the listener.
   */
  public static void RequestPermissions(Activity activity, String[] permissionNames, IPermissionRequestResult resultCallbacks)
  {
    PermissionFragment fragment = new PermissionFragment(activity, resultCallbacks);
    Bundle arguments = new Bundle();
    arguments.putStringArray(PermissionFragment.PERMISSION_NAMES, permissionNames);
    fragment.setArguments(arguments);
    activity.getFragmentManager().beginTransaction().add(fragment, null).commit();
  }

  public interface IPermissionRequestResult
  {
    void OnPermissionGranted(String permissionName);

    void OnPermissionDenied(String permissionName);
  }

  public interface IPermissionRequestResult2 extends IPermissionRequestResult
  {
    void OnPermissionDeniedAndDontAskAgain(String permissionName);
  }
}
