/*
 * Opens a URL in a Custom Tab over the given activity with default builder settings, parsing the
 * string without checking it.
 */
package com.bralerex.pokemontcgl;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

@SuppressWarnings("unused")
public class OpenInAppBrowser
{
    public static void OpenLockedBrowserTab(Activity activity, String URL)
    {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        CustomTabsIntent customTabsIntent = builder.build();

        customTabsIntent.launchUrl(activity, Uri.parse(URL));
    }
}
