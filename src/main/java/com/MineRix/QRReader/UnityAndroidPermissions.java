package com.MineRix.QRReader;

/**
 * Listener types that the Unity scripts implement and hand in to receive permission results.
 */
public class UnityAndroidPermissions
{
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
