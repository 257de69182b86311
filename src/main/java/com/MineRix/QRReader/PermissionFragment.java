/*
 * Runs a runtime-permission request from a headless fragment and reports each result to a callback
 * before removing itself. The caller supplies the activity and the callback through the
 * two-argument constructor. It also supplies a string array of permission names in the arguments
 * bundle under PERMISSION_NAMES. onCreate issues the request, and the system later delivers the
 * results to onRequestPermissionsResult.
 */
package com.MineRix.QRReader;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionFragment extends Fragment{
  private final   UnityAndroidPermissions.IPermissionRequestResult m_ResultCallbacks;
  private final   Activity                                         m_Activity;

  public static final String PERMISSION_NAMES     = "PermissionNames";
  private static final int PERMISSIONS_REQUEST_CODE = 15887;

  /**
   * Leaves both fields null, so onCreate removes the fragment at once instead of requesting
   * anything.
   */
  public PermissionFragment()
  {
    m_ResultCallbacks = null;
    m_Activity        = null;
  }

  public PermissionFragment(Activity activity, UnityAndroidPermissions.IPermissionRequestResult listener)
  {
    m_ResultCallbacks = listener;
    m_Activity        = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The framework re-creates fragments through the no-argument constructor, and such an instance
    // has no callback to report to.
    if(m_ResultCallbacks == null)
      {
        getFragmentManager().beginTransaction().remove(this).commit();
        return;
      }

    // Precondition: arguments must be set before the fragment is added, holding the names under
    // PERMISSION_NAMES.
    requestPermissions(getArguments().getStringArray(PERMISSION_NAMES), PERMISSIONS_REQUEST_CODE);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if(requestCode != PERMISSIONS_REQUEST_CODE)
      {
        return;
      }

    // Bounded by both arrays; an empty result, as from a cancelled request, reports nothing but
    // still removes the fragment.
    for(int i = 0; i < permissions.length && i < grantResults.length; i++)
      {
        if(grantResults[i] == PackageManager.PERMISSION_GRANTED)
          {
            m_ResultCallbacks.OnPermissionGranted(permissions[i]);
          }
        else
          {
            // After a denial, a false rationale flag is taken as "don't ask again", but only
            // callbacks of the extended interface hear about it.
            if(m_Activity != null && !m_Activity.shouldShowRequestPermissionRationale(permissions[i])
               && m_ResultCallbacks instanceof UnityAndroidPermissions.IPermissionRequestResult2)
              {
                ((UnityAndroidPermissions.IPermissionRequestResult2)m_ResultCallbacks).OnPermissionDeniedAndDontAskAgain(permissions[i]);
              }
            else
              {
                m_ResultCallbacks.OnPermissionDenied(permissions[i]);
              }
          }
      }

    // Removal happens once per matching result, after every callback has run.
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.remove(this);
    transaction.commit();
  }
}
